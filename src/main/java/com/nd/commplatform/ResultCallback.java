package com.nd.commplatform;

/**
 * {@linkplain ResultCallback} provides api for
 * receiving result of action.
 */
public interface ResultCallback {

    /**
     * <p>
     * {@code onResult(int)} will be called when action finished.
     * </p>
     *
     * @param result result value of action.
     */
    void onResult(int result);
}
