/*
 * Loads a group's contents as a loading task. runTask runs the list's query. onSuccess switches
 * the article adapter to article mode, gives it the loaded data and shows it in the list view.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

/**
 * 加载组内文章任务
 *
 */
final class LoadGroupsTask extends LoadingTask {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     * @param context 上下文
     */
    public LoadGroupsTask(LeisureList list, Context context) {
        super(context, R.string.querying_please_wait);
        this.list = list;
    }

    @Override
    public final int runTask() {
        return list.queryGroupCount();
    }

    @Override
    public final void onSuccess() {
        list.articleAdapter.articleMode = true;
        list.articleAdapter.setArticles(list.articleData);
        list.listView.setAdapter(list.articleAdapter);
        // Any edit state is dropped because the rows it referred to were just replaced.
        if (list.editMode) {
            list.editPopup.dismiss();
            list.updateSelectedCount(0);
            list.showNormalBar(true);
            list.editMode = false;
        }
    }
}
