/*
 * Receives an int result code plus an untyped data object; CallbackHolder calls it.
 */
package com.nd.commplatform;

public interface ObjectCallback {
    void onResult(int resultCode, Object data);
}
