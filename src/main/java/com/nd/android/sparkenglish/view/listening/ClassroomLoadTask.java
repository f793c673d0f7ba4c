/*
 * Loads the classroom list for a SelectListenClassroom screen behind a please-wait task: runTask
 * queries ListenDataService with the screen's parentCategoryId and stores the list on the screen,
 * onSuccess binds it to listView1 through a new ListenClassroomAdapter, and showError hides the
 * list and shows the no-data layout.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

/**
 * 加载课堂列表任务
 */
final class ClassroomLoadTask extends LoadingTask {

	private SelectListenClassroom classroom;
	private Context context;
	
	public ClassroomLoadTask(SelectListenClassroom ui, Context context) {
		super(context, R.string.querying_please_wait);
		this.classroom = ui;
		this.context = context;
	}

	@Override
	public int runTask() {
		
		StringBuffer msg = new StringBuffer();
		
		classroom.classroomList = ListenDataService.queryClassrooms(classroom.parentCategoryId, msg);

	    // A null list and an empty list are both reported as -1; 0 is returned only when at least
	    // one classroom came back.
	    return (classroom.classroomList == null || classroom.classroomList.size() == 0) ? -1 : 0;
	}

	@Override
	public void onSuccess() {	
		classroom.adapter = new ListenClassroomAdapter(context);			
		classroom.adapter.setList(classroom.classroomList);
		classroom.listView1.setAdapter(classroom.adapter);		
		classroom.listView1.setOnItemClickListener(classroom.itemClickListener);
		classroom.listView1.setDivider(null);		// 不显示分割条
	}

	@Override
	public void showError(int result) {	
		classroom.listView1.setVisibility(View.GONE);
		classroom.noDataLayout.setVisibility(View.VISIBLE);
	}
	
}
