/*
 * Activity that lists the user's books, grouped under parent headers. LoadCoursesTask fills
 * courses, and refreshList turns them into adapter rows, syncing each row with any live download
 * in AppState.dataStore. Results from child screens and dialogs arrive in onActivityResult and
 * onDialogResult, which reload the list, download or delete a book, or move on to learning.
 */
package com.nd.android.sparkenglish.view.course;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.download.DownloadController;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.TextHolder;
import com.nd.android.sparkenglish.view.learn.FirstLearn;

import java.util.ArrayList;

public class Course extends BaseDlgActivity {
	/**
	 * Adapter position to download once the next reload finishes; LoadCoursesTask acts on it only
	 * when it is above 0.
	 */
	int pendingDictId;
	int lastDictId;
	ArrayList courses = new ArrayList();
	CourseAdapter adapter;
	ListView courseList;
	private TextView titleText;
	private Button refreshButton;
	private Button backButton;

	private View.OnClickListener refreshListener = new CourseRefreshClickListener(
			this);

	private View.OnClickListener backListener = new CourseBackClickListener(this);

	@Override
	protected final void initContent() {
		super.initContent();
		this.setContentView(R.layout.course);
		// title bar
		this.titleText = (TextView) this.findViewById(R.id.tvCourse);
		this.courseList = (ListView) this.findViewById(R.id.lvCourse);
		this.backButton = (Button) this.findViewById(R.id.btnBack);
		this.backButton.setOnClickListener(this.backListener);
		this.refreshButton = (Button) this.findViewById(R.id.btnRefresh);
		this.refreshButton.setOnClickListener(this.refreshListener);
		this.showTitle();
		this.adapter = new CourseAdapter(this, new CourseDictActions(this));
		// The load forces a server refresh only while AppState.dictsSynced is false.
		new LoadCoursesTask(this, this, !AppState.dictsSynced).start();
	}

	@Override
	public final void onDialogResult() {
		super.onDialogResult();
		// Operators 2 and 3 open FirstLearn and close this screen, unless the result came from
		// operator 13. WordsPlanDialog.onSuccess posts operator 3.
		if ((this.params != null) && (this.getOperatorFrom() != 13)) {
			switch (this.getOperator()) {
			case 2:
			case 3:
				Intent intent = new Intent();
				intent.setClass(this, FirstLearn.class);
				this.startActivity(intent);
				this.finish();
				break;
			}
		}
	}

	final void reloadCourses() {
		new LoadCoursesTask(this, this).start();
		this.showTitle();
	}

	final void showTitle() {
		this.titleText.setText(this.getResources().getString(R.string.mycourse));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The IDICTID extras are adapter positions, as openBuy sends them. Request 1006 may queue
		// a download for after the reload, and any request code not listed finishes this activity.
		switch (requestCode) {
		case 1003:
			if (resultCode == RESULT_OK) {
				this.reloadCourses();
			}
			break;
		case 1004:
			if (resultCode == RESULT_OK) {
				this.deleteDict(data.getIntExtra("IDICTID", -1));
			}
			break;
		case 1005:
			if (resultCode == RESULT_OK) {
				this.downloadDict(data.getIntExtra("IDICTID", -1));
			}
			break;
		case 1006:
			if (resultCode == RESULT_OK) {
				// should we also download dict?
				if (data.getBooleanExtra("DOWNLOAD", false)) {
					this.pendingDictId = data.getIntExtra("IDICTID", -1);
				}
				this.reloadCourses();
			}
			break;
		case 1009:
			if (resultCode == RESULT_OK) {
				this.deleteDict(this.lastDictId);
			}
			break;
		default:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Handlers are detached first so running downloads stop posting to this screen.
		AppState.dataStore.detachHandlers();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.flurry.android.ah.a("[词汇][课程计划]");
	}

	// helper methods
	final int downloadDict(int dictId) {
		// dictId is an adapter position, not an lDictID; the task itself is keyed by lDictID.
		DictGroup dict = (DictGroup) this.adapter.getItem(dictId);
		// Only a stopped entry can start, and at the task limit a toast quotes 3 as the maximum.
		// Both refusals return R.string.error; otherwise startTask's code is returned.
		if (dict.downState == DownloadState.stop) {
			if (AppState.dataStore.canAddTask()) {
				DownloadHandler handler = new DownloadHandler(this, dictId);
				int iret = AppState.dataStore.startTask(dict.lDictID,
						handler);
				// The row switches to downloading only when startTask returns 0.
				if (iret == 0) {
					dict.bExist = false;
					dict.downState = DownloadState.downing;
					this.adapter.updateItem(dict);
				}
				return iret;
			}
			CommonUtil.showToast(
					this,
					String.format(
							this.getString(R.string.download_count_morethan_max),
							Integer.valueOf(3)));
		}
		return R.string.error;
	}

	// opens the buy screen for the list entry at the given position
	final void openBuy(int index) {
		DictGroup dict = (DictGroup) this.adapter.getItem(index);
		Intent intent = new Intent(this.context, BuyMain.class);
		intent.putExtra("DICT", dict);
		// The position goes along as IDICTID so the 1006 result can refer to the same row.
		intent.putExtra("IDICTID", index);
		this.startActivityForResult(intent, 1006);
	}

	// reloads the book list, from the server as well when sync is set (worker thread)
	final int listCourses(boolean sync) {
		this.courses = new ArrayList();
		return StudyManager.loadDictGroups(this.courses, sync);
	}

	private void deleteDict(int dictId) {
		new CourseQueryTask(this, this, dictId).start();
	}

	public final void refreshList() {
		// A header is added whenever sDictParent differs from the previous entry. Parents A, A, B
		// give header A, two books, header B, one book, and equal parents that aren't adjacent get
		// a second header.
		String lastParent = null;
		int count = this.courses.size();
		this.adapter.clear();
		for (int i = 0; i < count; i++) {
			DictGroup dict = (DictGroup) this.courses.get(i);
			if ((lastParent == null) || !lastParent.equals(dict.sDictParent)) {
				lastParent = dict.sDictParent;
				this.adapter.add(new TextHolder(dict.sDictParent));
			}
			DownloadController downloader = AppState.dataStore
					.getTask(dict.lDictID);
			if (downloader != null) {
				// Progress is copied only from downloads that are still running; any other task
				// for this book is removed from the store.
				if (downloader.getState() == DownloadState.downing) {
					dict.downState = downloader.getState();
					dict.lDownloadSize = downloader.getDownloaded();
					dict.lSize = downloader.getTotal();
				} else {
					AppState.dataStore.removeTask(dict.lDictID);
				}
			}
			this.adapter.add((Object) dict);
		}
		this.adapter.notifyDataSetChanged();
	}

	AdapterView.OnItemClickListener itemClickListener = new CourseItemClickListener(
			this);
}
