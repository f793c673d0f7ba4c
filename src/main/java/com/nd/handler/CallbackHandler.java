/*
 * Android Handler that routes each Message by its what code to a listener field, running on the
 * thread whose Looper it is bound to. Code -1 passes arg1 and arg2 to the ResultListener, 0 passes
 * both to the ProgressCallback, and 3 passes arg1 to the ProgressListener. When the matching
 * listener is null the message is dropped. Codes 2 and 4 look up an HttpClient2 connection for
 * arg1 when configListener or payListener is set.
 */
package com.nd.handler;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unused")
public final class CallbackHandler extends Handler {

    private RefreshListener refreshListener;
    private ErrorListener errorListener;

    private ResultListener resultListener;
    private ProgressCallback rsaCallback;

    private ProgressListener progressListener;
    /**
     * Public and assigned directly, while the private listeners are set through the methods below.
     */
    public HttpListener payListener;
    public HttpCallback configListener;

    public final void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public final void setRsaCallback(ProgressCallback rsaCallback) {
        this.rsaCallback = rsaCallback;
    }

    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    // The same three setters under the names the requests use.
    public final void setResultListener(ProgressListener listener) { setProgressListener(listener); }
    public final void setFailListener(ProgressCallback listener) { setRsaCallback(listener); }
    public final void setNetListener(ResultListener listener) { setResultListener(listener); }
    /**
     * setListener is resolved by the argument's static type, so a bare null argument is ambiguous
     * and does not compile; cast it to pick a field.
     */
    public final void setListener(ProgressListener listener) { setProgressListener(listener); }
    public final void setListener(ProgressCallback listener) { setRsaCallback(listener); }
    public final void setListener(ResultListener listener) { setResultListener(listener); }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (configListener != null) {
                    HttpClient2.getInstance();
                    if (HttpClient2.getConnection(msg.arg1) != null) {
                    }
                }
                return;
            case -1:
                if (this.resultListener != null) {
                    this.resultListener.onResult(msg.arg1, msg.arg2);
                    return;
                }
                return;
            case 0:
                if (rsaCallback != null) {
                    rsaCallback.onProgress(msg.arg1, msg.arg2);
                    return;
                }
                return;
            case 1:
                if (refreshListener != null) {
                }
                return;
            case 3:
                if (this.progressListener != null) {
                    this.progressListener.onProgress(msg.arg1);
                    return;
                }
                return;
            case 4:
                if (payListener != null) {
                    HttpClient2.getInstance();
                    if (HttpClient2.getConnection(msg.arg1) != null) {
                        // obj must be a Long[] with at least two entries, or ClassCastException or
                        // ArrayIndexOutOfBoundsException is thrown on the handler thread.
                        Long[] param = (Long[]) msg.obj;
                        long paid = param[0];
                        long total = param[1];
                    }
                }
                return;
            case -2:
                if (errorListener != null) {
                }
                return;
            default:
                return;
        }
    }
}
