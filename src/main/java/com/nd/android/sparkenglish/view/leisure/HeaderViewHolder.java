package com.nd.android.sparkenglish.view.leisure;

import android.widget.TextView;

/**
 * Header Holder
 *
 */
final class HeaderViewHolder {

    /**
     * Child views of one header row, filled through the owning HeaderAdapter.
     */
    TextView nameView;

    TextView countView;

    private HeaderAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 标题适配器
     */
    HeaderViewHolder(HeaderAdapter adapter) {
        this.adapter = adapter;
    }
}
