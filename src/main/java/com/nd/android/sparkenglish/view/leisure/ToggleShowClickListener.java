/*
 * Flips the content adapter between showing all items and not. It then reads the new state back,
 * so the toggle label always matches the adapter.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

/**
 * 切换显示点击事件
 *
 */
final class ToggleShowClickListener implements View.OnClickListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    ToggleShowClickListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void onClick(View view) {
        leisure.contentAdapter.setShowAll(!leisure.contentAdapter.isShowAll());
        leisure.setToggleText(leisure.contentAdapter.isShowAll());
    }
}
