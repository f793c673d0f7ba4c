/*
 * Passes a long press on any row to the list's handler. Returning true tells the list view the
 * press is consumed, so no ordinary item click follows it.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;
import android.widget.AdapterView;

/**
 * 条目长点击事件
 *
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    ItemLongClickListener(LeisureList list) {
        this.list = list;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position,
                                            long id) {
        list.onItemLongPressed(position);

        return true;
    }
}
