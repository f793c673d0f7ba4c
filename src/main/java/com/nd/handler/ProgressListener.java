/*
 * Receives one int; CallbackHandler calls it for messages with what code 3.
 */
package com.nd.handler;

public interface ProgressListener {
    void onProgress(int progress);
}
