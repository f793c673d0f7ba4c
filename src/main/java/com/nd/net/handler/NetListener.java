package com.nd.net.handler;

import com.nd.handler.ResultListener;

/** A ResultListener under the name the request listeners use. */
public interface NetListener extends ResultListener {
    void onNetResult(int requestId, int status);

    default void onResult(int requestId, int status) {
        onNetResult(requestId, status);
    }
}
