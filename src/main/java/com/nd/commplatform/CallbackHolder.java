/*
 * Wraps one ObjectCallback and forwards each dispatch to it, with the code mapped by
 * ResultCodeMapper.map; when no listener is set, dispatch does nothing.
 */
package com.nd.commplatform;

import com.nd.commplatform.cache.ResultCodeMapper;

public final class CallbackHolder {

    private ObjectCallback listener;

    public final void dispatch(int resultCode, Object data) {
        if (listener != null) {
            int mappedCode = ResultCodeMapper.map(resultCode);
            listener.onResult(mappedCode, data);
        }
    }

    public final void setListener(ObjectCallback listener) {
        this.listener = listener;
    }
}
