package com.nd.net.handler;

import com.nd.handler.ResultListener;

/** A ResultListener under the name the avatar download uses. */
public interface StatusListener extends ResultListener {
    void onStatus(int requestId, int status);

    default void onResult(int requestId, int status) {
        onStatus(requestId, status);
    }
}
