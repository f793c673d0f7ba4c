/*
 * Queries the leisure screen's content as a loading task. On success, the screen's items go into
 * its content adapter and the adapter is set on the list view. The toggle label then follows the
 * adapter's show-all state, and ads are displayed.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

/**
 * 休闲文章查询任务
 *
 */
final class QueryLeisureTask extends LoadingTask {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure  休闲界面
     * @param context  上下文
     */
    public QueryLeisureTask(Leisure leisure, Context context) {
        super(context, R.string.querying_please_wait);
        this.leisure = leisure;
    }

    @Override
    public final int runTask() {
        return leisure.queryCount();
    }

    @Override
    public final void onSuccess() {
        leisure.contentAdapter.setData(leisure.items);
        leisure.listView.setAdapter(leisure.contentAdapter);
        leisure.setToggleText(leisure.contentAdapter.isShowAll());
        leisure.displayAds();
    }
}
