/*
 * Applies leisure-screen updates on the handler's thread, chosen by the message code.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.os.Handler;
import android.os.Message;

/**
 * 休闲界面处理器
 *
 */
final class LeisureHandler extends Handler {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    LeisureHandler(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            leisure.contentAdapter.notifyDataSetChanged();
            break;
        case 1:
            // Jumps to currentPosition only when the screen reports a refresh.
            if (leisure.isRefresh()) {
                leisure.listView.setSelection(leisure.currentPosition);
            }
            break;
        case 2:
            leisure.scroll();
            break;
        // Codes 257 to 259 set the screen status. 257 sets 0, 258 uses arg1, and 259 passes arg2
        // then arg1 to setStatusFromUI.
        case 257:
            leisure.setStatus(0);
            break;
        case 258:
            leisure.setStatus(msg.arg1);
            break;
        case 259:
            leisure.setStatusFromUI(msg.arg2, msg.arg1);
            break;
        // Any other code is ignored.
        default:
            break;
        }
    }
}
