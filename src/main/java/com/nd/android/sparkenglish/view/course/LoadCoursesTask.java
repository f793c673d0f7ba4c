/*
 * Loading task that reloads the course list and then rebinds the screen. It fills Course.courses
 * through StudyManager, rebuilds the adapter rows, gives each running download without a handler a
 * fresh DownloadHandler, and starts any pending download.
 */
package com.nd.android.sparkenglish.view.course;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.DownloadController;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.DictGroup;

import java.util.ArrayList;

final class LoadCoursesTask extends LoadingTask {

	// load course list task
	public LoadCoursesTask(Course course, Context context) {
		super(context, R.string.querying_please_wait);
		this.course = course;
		// Handlers are detached before the reload because the existing DownloadHandlers hold list
		// entries that the rebuild replaces; onSuccess attaches new ones.
		AppState.dataStore.detachHandlers();
		this.forceRefresh = true;
	}

	public LoadCoursesTask(Course course, Context context,
			boolean forceRefresh) {
		super(context, R.string.querying_please_wait);
		this.course = course;
		AppState.dataStore.detachHandlers();
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final int runTask() {
		this.course.courses = new ArrayList();
		return StudyManager.loadDictGroups(this.course.courses,
				this.forceRefresh);
	}

	@Override
	public final void onSuccess() {
		this.course.refreshList();
		int count = this.course.adapter.getCount();
		for (int i = 0; i < count; i++) {
			Object entry = this.course.adapter.getItem(i);
			if (entry instanceof DictGroup) {
				int dictId = ((DictGroup) entry).lDictID;
				if (AppState.dataStore.isDownloading(dictId)) {
					DownloadController downloader = AppState.dataStore
							.getTask(dictId);
					if (downloader.getHandler() == null) {
						// The handler gets adapter position i, which counts header rows too, and
						// this matches how DownloadHandler looks up its entry.
						downloader.setHandler(new DownloadHandler(
								this.course, i));
					}
				}
			}
		}
		this.course.courseList.setAdapter(this.course.adapter);
		this.course.courseList
				.setOnItemClickListener(this.course.itemClickListener);
		// if there's any course waiting for download, do so
		if (this.course.pendingDictId > 0) {
			this.course.downloadDict(this.course.pendingDictId);
			this.course.pendingDictId = -1;
		}
	}

	private Course course;
	private boolean forceRefresh;
}
