/*
 * Empty interface; CallbackRegistry keeps one instance in a static field.
 */
package com.nd.commplatform;

public interface Listener {
}
