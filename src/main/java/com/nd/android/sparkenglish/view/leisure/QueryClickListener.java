/*
 * Reloads the list when the query button is pressed. A group list reloads its groups with the
 * refresh flag set; any other list reloads its articles.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

import com.flurry.android.ah;

/**
 * Query 按钮点击事件
 *
 */
final class QueryClickListener implements View.OnClickListener {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    QueryClickListener(LeisureList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        ah.a("[休闲][查询文章列表]");
        if (list.isGroupList) {
            list.loadGroups(true);
        } else {
            list.loadArticles();
        }
    }
}
