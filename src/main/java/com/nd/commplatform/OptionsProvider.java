/*
 * Declares an empty interface with no methods or constants.
 */
package com.nd.commplatform;

public interface OptionsProvider {
}
