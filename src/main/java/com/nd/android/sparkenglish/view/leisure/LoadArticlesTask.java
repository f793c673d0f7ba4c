/*
 * Loads the leisure groups as a loading task. runTask runs the list's query and passes the refresh
 * flag on. onSuccess copies the list's groups into the group adapter and sets that adapter on the
 * list view, which makes it redraw.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

/**
 * 加载文章分组
 *
 */
final class LoadArticlesTask extends LoadingTask {

    private LeisureList list;

    private boolean isRefresh;

    /**
     * 构造函数
     *
     * @param list 文章列表
     * @param context 上下文
     * @param isRefresh 是否刷新
     */
    public LoadArticlesTask(LeisureList list, Context context, boolean isRefresh) {
        super(context, R.string.querying_please_wait);
        this.list = list;
        this.isRefresh = isRefresh;
    }

    @Override
    public final int runTask() {
        return list.queryLeisureArticles(isRefresh);
    }

    @Override
    public final void onSuccess() {
        list.groupAdapter.setGroups(list.groups);
        list.listView.setAdapter(list.groupAdapter);
    }
}
