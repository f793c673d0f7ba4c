/*
 * Deletes the checked articles as a loading task. runTask collects the IDs of the checked rows and
 * hands them to the study manager. onSuccess shows a toast, leaves edit mode if it is active, and
 * refreshes the list.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.StudyManager;

import java.util.ArrayList;

/**
 * 删除文章
 *
 */
final class DeleteArticlesTask extends LoadingTask {

    private LeisureList list;

    private Context context;

    /**
     * 构造函数
     *
     * @param list 文章列表
     * @param context 上下文
     */
    public DeleteArticlesTask(LeisureList list, Context context) {
        super(context, R.string.article_is_deleteing);
        this.list = list;
        this.context = context;
    }

    @Override
    public final int runTask() {
        ArrayList<Integer> deletes = new ArrayList<Integer>();
        int curr = 0;
        // i and curr always move together, and the loop ends at the shorter of the two lists. Rows
        // beyond the end of either list are ignored; for example, with 5 articles and 3 states
        // only the first 3 are considered.
        for (int i = 0; i < list.articles.size() && curr < list.checkedStates.size(); i++, curr++) {
            if (list.checkedStates.get(curr)) {
                deletes.add(list.articles.get(i).iArID);
            }
        }

        // The study manager's return value becomes the task's result code.
        return StudyManager.deleteArticleAudio(deletes);
    }

    @Override
    public final void onSuccess() {
        CommonUtil.showToastResource(context, R.string.article_deleted_success);
        // Edit mode is closed in a fixed order: dismiss the popup, reset the count to 0, show the
        // normal bar, clear the flag.
        if (list.editMode) {
            list.editPopup.dismiss();
            list.updateSelectedCount(0);
            list.showNormalBar(true);
            list.editMode = false;
        }
        list.refresh();
    }
}
