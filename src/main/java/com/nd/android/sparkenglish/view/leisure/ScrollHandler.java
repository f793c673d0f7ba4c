/*
 * Restores the list's scroll position on any message, using the first visible position and top
 * offset saved when an article was opened.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.os.Handler;
import android.os.Message;

/**
 * 定位处理器
 *
 */
final class ScrollHandler extends Handler {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    ScrollHandler(LeisureList list) {
        this.list = list;
    }

    @Override
    public final void handleMessage(Message msg) {
        list.listView.setSelectionFromTop(list.firstVisiblePosition, list.firstVisibleTop);
    }
}
