/*
 * Maps the playback-control callbacks onto batch actions for the article list. Stop checks every
 * row, pause unchecks every row, and play deletes the checked articles. The list's checked-state
 * array and the adapter's own checked flags are both updated, so the two stay in step.
 */
package com.nd.android.sparkenglish.view.leisure;

import com.flurry.android.ah;
import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.view.listening.ListenPlaybackControl;

/**
 * 批量操作监听器：全选、全不选、批量删除
 *
 */
public final class BatchActionListenerImpl implements ListenPlaybackControl {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    public BatchActionListenerImpl(LeisureList list) {
        this.list = list;
    }

    @Override
    public final void stop() {
        // The list's flags are set first and the adapter second, so both agree on the selection.
        for (int i = 0; i < list.checkedStates.size(); i++) {
            list.checkedStates.set(i, true);
        }

        list.articleAdapter.setAllChecked(true);
    }

    @Override
    public final void pause() {
        for (int i = 0; i < list.checkedStates.size(); i++) {
            list.checkedStates.set(i, false);
        }

        list.articleAdapter.setAllChecked(false);
    }

    @Override
    public final void play() {
        boolean selected = false;
        ah.a("[休闲][查询文章列表][批量删除]");
        // Finds at least one checked row. The delete task runs only then; otherwise a toast asks
        // the user to pick an article.
        for (int i = 0; i < list.checkedStates.size(); i++) {
            if (list.checkedStates.get(i)) {
                selected = true;
                break;
            }
        }

        if (selected) {
            new DeleteArticlesTask(list, list).start();
        } else {
            CommonUtil.showToastResource(list, R.string.please_select_need_delete_article);
        }
    }
}
