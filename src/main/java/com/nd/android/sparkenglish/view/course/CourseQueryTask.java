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
        AppState.dataStore.clear();
        this.dictId = dictId;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.android.sparkenglish.common.LoadingTask#load()
     */
    @Override
    public int load() {
        return this.course.listCourses(true);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.common.LoadingTask#finishLoading()
     */
    @Override
    public void finishLoading() {
        // whether user bought this dictionary before the list was reloaded.
        boolean bought =
                this.course.courses != null
                        && this.dictId < this.course.courses.size()
                        && ((DictGroup) this.course.courses.get(this.dictId)).bBuied;
        // bought is false when courses is null or dictId is past the end of the reloaded list, so
        // the purchase is still attempted.
        this.course.refreshList();
        this.course.reloadTextView();
        if (!bought) {
            // buy this dictionary if it was not bought before.
            this.course.buyDict(this.dictId);
        }
    }

}
