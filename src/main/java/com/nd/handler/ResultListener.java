package com.nd.handler;

/** Receives message -1 of a request: its id and the failure status. */
public interface ResultListener {
    void onResult(int requestId, int status);
}
