/*
 * Fetches the text of one classroom, chosen by the subjectid extra of the view's intent, and shows
 * either that text or the no-question layout. runTask stores the text in theaterContent and
 * returns -1 when it is empty, else 0, and onSuccess puts the text into contentView.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

final class ListenClassroomLoadTask extends LoadingTask {
	private ListenClassroomView view;
	
	public ListenClassroomLoadTask(ListenClassroomView activity, Context appContent) {
		super(appContent, R.string.querying_please_wait);
		
		view = activity;
	}	

	@Override
	public int runTask() {
		StringBuffer errorBuffer = new StringBuffer();
		
		Intent intent = view.getIntent();
		// A missing subjectid extra falls back to 0.
		int subjectId = intent.getIntExtra("subjectid", 0);		
		view.theaterContent = ListenDataService.getClassroomContent(subjectId, errorBuffer);
		
		if (view.theaterContent.equals("")) 
			return -1;
		
		return 0;
	}
	
	@Override
	public void showError(int result)	{
		view.bottomLayout.setVisibility(View.GONE);
		view.noQuestionLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onSuccess() {
		view.contentView.setText(view.theaterContent);				
	}
}
