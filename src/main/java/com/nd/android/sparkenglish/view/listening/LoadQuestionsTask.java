/*
 * Loads the first batch of listening subjects for a CommonView and then sets up its pager. runTask
 * stores the subject count in the static totalPages and fills subjectList. onSuccess shows the
 * login dialog when there are no subjects; otherwise it adds two padding pages and opens the pager
 * on the first subject.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

final class LoadQuestionsTask extends LoadingTask {
	public LoadQuestionsTask(CommonView view, Context activity) {
		super(activity, R.string.loading_questions);
		this.view = view;
	}
	private CommonView view;

	public final int runTask() {
		CommonView.totalPages = ListenDataService.getSubjectCount(AppState.defaultPort, view.getListeningType());
		// With a zero count nothing is loaded, and onSuccess takes its empty branch.
		if (CommonView.totalPages != 0) {
			CommonView.subjectList.addAll(view.loadSubjects(0));
		}
		
		return 0;
	}

	public final void onSuccess() {
		if (CommonView.totalPages == 0) {
			CommonView.curSubjectIndex = -1;
			CommonView.curPageIndex = 0;

			view.showLoginDialog();

			view.bottomLayout.setVisibility(View.GONE);
		} 
		else {
			// 当前播放编号置位
			CommonView.curSubjectIndex = 0;
			// Page 1 is the first real page, because page 0 is blank padding.
			CommonView.curPageIndex = 1;
			// Adds the blank first and last pages that ListeningPageFragment expects; for example,
			// 3 subjects give 5 pages, and page 1 shows subject 0.
			CommonView.totalPages += 2;
			
			// 加载viewpager
			view.pagerAdapter = new QuestionPagerAdapter(view.getSupportFragmentManager());
			view.viewPager.setAdapter(view.pagerAdapter);
			view.viewPager.setCurrentItem(CommonView.curPageIndex);
			view.pagerAdapter.notifyDataSetChanged();
			
			CommonView.subjectList.get(CommonView.curSubjectIndex);
			CommonView.subjectList.get(CommonView.curSubjectIndex);
			view.updatePlayState();
		}
	}
}
