/*
 * Keeps static, process-wide slots for one ResultCallback and one Listener. notifyResult maps the
 * raw code with ResultCodeMapper.map and passes it to the callback, and does nothing when none is
 * set. Each setter simply replaces the previous value.
 */
package com.nd.commplatform;

import com.nd.commplatform.cache.ResultCodeMapper;

public final class CallbackRegistry {

    /**
     * Callback.
     */
    private static ResultCallback callback;

    /**
     * General listener.
     */
    private static Listener listener;

    public static void setCallback(ResultCallback callback) {
        CallbackRegistry.callback = callback;
    }

    public static void setListener(Listener listener) {
        CallbackRegistry.listener = listener;
    }

    public static void notifyResult(int result) {
        if (callback != null) {
            int mappedCode = ResultCodeMapper.map(result);
            callback.onResult(mappedCode);
        }
    }
}
