/*
 * Flips a row's checkbox. It reads the row position stored as an Integer in the clicked view's
 * tag, looks up that row's state in the adapter, and reports the inverse to the adapter's
 * selection listener.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

/**
 * 多选按钮点击事件
 *
 */
final class CheckToggleClickListener implements View.OnClickListener {

    private ArtclAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    CheckToggleClickListener(ArtclAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        final int position = (Integer) view.getTag();
        final boolean isChecked = adapter.checkedStates.get(position);
        adapter.selectionListener.setItemChecked(position, !isChecked);
    }
}
