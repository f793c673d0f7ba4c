/*
 * Loads the subjects of one paper for a PaperPracticeCommonView and opens its practice pager. If
 * the paper id is missing or no subjects arrive, it shows a toast and finishes the screen.
 * Subjects and page indices live in static fields of PaperPracticeCommonView.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.content.Intent;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.entity.ListenSubject;

final class PaperPracticeLoadTask extends LoadingTask {
	private PaperPracticeCommonView view;
	
	public PaperPracticeLoadTask(PaperPracticeCommonView v, Context appContent) {
		super(appContent, R.string.loading_questions);	
		
		view = v;
	}	

	@Override
	public int runTask() {
		int result = -1;

		Intent intent = view.getIntent();
		view.paperId = intent.getIntExtra("PaperId", -1);
		// The PaperId extra defaults to -1, so -1 means no paper was passed and the result stays
		// -1.
		if(view.paperId != -1)
		{
			PaperPracticeCommonView.subjects = view.loadSubjects();
			
			result = 0;
		}
	
		return result;
	}

	@Override
	public void showError(int result) {
		CommonUtil.showToast(PaperPracticeCommonView.appContext, "您选择的套题不存在！");
		
		view.finish();
	}
	
	@Override
	public void onSuccess() {
		if (PaperPracticeCommonView.subjects == null || PaperPracticeCommonView.subjects.isEmpty()) {
			CommonUtil.showToast(PaperPracticeCommonView.appContext, "套题下载失败，请检测下您的网络设置。");
			
			view.finish();
		} else {
			PaperPracticeCommonView.currentSubjectIndex = 0;
			PaperPracticeCommonView.currentPageIndex = 1;
			// Two pages beyond the subjects, so 4 subjects give a limit of 6. The pager opens on
			// page 1 while the subject index is 0.
			PaperPracticeCommonView.pageLimit = PaperPracticeCommonView.subjects.size();
			PaperPracticeCommonView.pageLimit += 2;
			
			view.loadPaper(view.paperId, ((ListenSubject) PaperPracticeCommonView.subjects.get(PaperPracticeCommonView.currentSubjectIndex)).iSubjectID);
			
			view.pagerAdapter = new PracticePagerAdapter(view.getSupportFragmentManager());
			view.viewPager.setAdapter(view.pagerAdapter);		
	        view.viewPager.setCurrentItem(PaperPracticeCommonView.currentPageIndex);
		}
	}
}
