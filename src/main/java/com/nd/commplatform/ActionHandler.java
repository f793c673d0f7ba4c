/*
 * Declares an empty interface; ActionItem uses it as the type of its action field.
 */
package com.nd.commplatform;

public interface ActionHandler {
}
