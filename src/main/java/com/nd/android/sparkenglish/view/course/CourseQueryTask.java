package com.nd.android.sparkenglish.view.course;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.entity.DictGroup;

/**
 * Loads course list from server.
 * 
 */
final class CourseQueryTask extends LoadingTask {

    /**
     * Host Activity object.
     */
    private Course course;

    /**
     * Position of dictionary to buy.
     */
    private int dictId;

    /**
     * Constructor.
     * 
     * @param parent
     *            the host Activity.
     * @param context
     *            the display Context.
     * @param dictId
     *            position of dictionary to buy.
     */
    public CourseQueryTask(final Course parent, final Context context,
            final int dictId) {
        super(context, R.string.querying_please_wait);
        this.course = parent;
        // The shared data store is cleared when the task is built, before load fetches the course
        // list again.
        AppState.dataStore.detachHandlers();
        this.dictId = dictId;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.android.sparkenglish.common.LoadingTask#runTask()
     */
    @Override
    public int runTask() {
        return this.course.listCourses(true);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.common.LoadingTask#onSuccess()
     */
    @Override
    public void onSuccess() {
        this.course.refreshList();
        // whether user bought this dictionary, as the reloaded list says. dictId is a position in
        // the list, headers included.
        boolean bought = this.dictId < this.course.adapter.getCount()
                && ((DictGroup) this.course.adapter.getItem(this.dictId)).bBuied;
        this.course.showTitle();
        if (!bought) {
            // buy this dictionary if it was not bought before.
            this.course.openBuy(this.dictId);
        }
    }

}
