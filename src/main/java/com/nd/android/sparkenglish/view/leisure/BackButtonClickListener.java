/*
 * Handles the back button for the article list, which may be in edit mode.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

/**
 * 后退按钮点击事件
 *
 */
final class BackButtonClickListener implements View.OnClickListener {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    BackButtonClickListener(LeisureList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // While edit mode is on, back only leaves edit mode, so a second press is needed to close
        // the screen.
        if (list.editMode) {
            list.exitEditMode();
        } else {
            list.finish();
        }
    }

}
