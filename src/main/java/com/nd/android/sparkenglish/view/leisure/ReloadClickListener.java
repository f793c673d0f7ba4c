/*
 * Asks the leisure screen to reload when its button is clicked; the clicked view is not used.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

/**
 * 重载按钮点击事件
 *
 */
final class ReloadClickListener implements View.OnClickListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    ReloadClickListener(Leisure leisure) {
        this.leisure = leisure;
    }

    /**
     * View点击事件
     * @param view 触发事件的view号
     *
     */
    @Override
    public final void onClick(View view) {
        leisure.reload();
    }
}
