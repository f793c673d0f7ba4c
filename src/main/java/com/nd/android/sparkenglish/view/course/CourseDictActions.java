/*
 * Carries the course list's CourseActions calls through to the Course activity. Buy and download
 * first check StudyManager.hasLogon. When the user is not logged in, they open Login for a result,
 * passing the row position and user name with request code 1004 for buy and 1005 for download, so
 * the two returns can be told apart. cancelDownload acts only on a row that is currently
 * downloading. studyDict opens a WordsPlanDialog for the row's dictionary id.
 */
package com.nd.android.sparkenglish.view.course;

import android.content.Intent;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.view.Login;

import java.util.HashMap;

/**
 * Implementations for dictionary course operations. This class is an adaptor
 * between actual course operation implementations and interface
 * CourseActions.
 * 
 */
final class CourseDictActions implements CourseActions {

    /**
     * Host Activity object.
     */
    private Course course;

    /**
     * Constructor.
     * 
     * @param course
     *            host Activity object.
     */
    CourseDictActions(final Course course) {
        this.course = course;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.view.course.CourseActions#buyDict(int)
     */
    @Override
    public void buyDict(final int position) {
        com.flurry.android.ah.a("[词汇][课程计划][购买]"); // event
        if (StudyManager.hasLogon()) {
            this.course.openBuy(position);
        } else {
            Intent intent = new Intent(this.course, Login.class);
            // The extra named IDICTID carries the list position here, not a dictionary id.
            intent.putExtra("IDICTID", position);
            intent.putExtra("USERNAME", AppState.userInfo.USER_NAME);
            this.course.startActivityForResult(intent, 1004);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.view.course.CourseActions#downloadDict(int)
     */
    @Override
    public int downloadDict(final int position) {
        com.flurry.android.ah.a("[词汇][课程计划][下载]"); // event
        int ret;
        if (StudyManager.hasLogon()) {
            ret = this.course.downloadDict(position);
        } else {
            Intent intent = new Intent(this.course, Login.class);
            intent.putExtra("IDICTID", position);
            intent.putExtra("USERNAME", AppState.userInfo.USER_NAME);
            this.course.startActivityForResult(intent, 1005);
            // While login is shown, the method returns R.string.error as its non-zero code, so the
            // caller treats the download as not started.
            ret = R.string.error;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.view.course.CourseActions#cancelDownload(
     * int)
     */
    @Override
    public int cancelDownload(final int position) {
        DictGroup dictGroup = (DictGroup) this.course.adapter.getItem(position);
        int ret;
        // Only a row in the downing state can be cancelled; any other state, including one already
        // stopping, returns R.string.error.
        if (dictGroup.downState == DownloadState.downing) {
            AppState.dataStore.stopTask(dictGroup.lDictID);
            // Marking the row stoping before the task ends means a second click on it falls into
            // the error branch instead of stopping again.
            dictGroup.downState = DownloadState.stoping;
            // Redraws the row so it shows the stopping state.
            this.course.adapter.updateItem(dictGroup);
            ret = 0;
        } else {
            ret = R.string.error;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.view.course.CourseActions#studyDict(int)
     */
    @Override
    public void studyDict(final int position) {
        com.flurry.android.ah.a("[词汇][课程计划][学习]"); // event
        // Unlike buy and download, this reads the real lDictID from the adapter item and passes it
        // to the dialog under IDICTID.
        int dictId = ((DictGroup) this.course.adapter.getItem(position))
                .lDictID;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("IDICTID", dictId);
        WordsPlanDialog dialog =
                new WordsPlanDialog(this.course.context, data, this.course);
        this.course.showDialog(dialog);
    }

}
