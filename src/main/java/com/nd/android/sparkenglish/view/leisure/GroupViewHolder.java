package com.nd.android.sparkenglish.view.leisure;

import android.widget.TextView;

/**
 * 元素视图 Holder
 *
 */
final class GroupViewHolder {

    /** 名称 */
    TextView nameView;

    /** 数量 */
    TextView countView;

    /** 新增数量 */
    TextView newView;

    /**
     * Owning adapter; GroupAdapter.getView fills the view fields once per inflated row.
     */
    private GroupAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 元素适配器
     */
    GroupViewHolder(GroupAdapter adapter) {
        this.adapter = adapter;
    }
}
