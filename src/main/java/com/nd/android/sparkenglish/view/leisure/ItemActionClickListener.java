package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

/**
 * 按钮点击事件
 *
 */
final class ItemActionClickListener implements View.OnClickListener {

    private ArtclAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    ItemActionClickListener(ArtclAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be an Integer row position, or the unboxing fails.
        adapter.selectionListener.onItemAction((Integer) view.getTag());
    }
}
