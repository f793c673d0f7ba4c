/*
 * Loads further questions for a CommonView screen and then rebuilds its question pager. runTask
 * asks ListenDataService to check subjects for the view's listening type and keeps the result
 * code. showError turns code 1 into either an all-finished toast or a VIP confirm dialog, and
 * turns any other code into a network toast. onSuccess appends the new subjects to CommonView's
 * static list, recomputes the page total and moves both the page and subject indices forward by
 * one.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

import java.util.HashMap;

final class CommonViewLoadTask extends LoadingTask {
	private CommonView view;
	private int result = -1;
	
	public CommonViewLoadTask(CommonView commonView, Context appContent) {
		super(appContent, R.string.loading_questions);
		view = commonView;
	}	

	@Override
	public int runTask() {
		int type = view.getListeningType();
		result = ListenDataService.checkSubjects(AppState.defaultPort, type);
		
		return result;
	}

	@Override
	public void showError(int result) {
		if (result == 1) {
			if (ListenDataService.isAllFinished(AppState.defaultPort)) {
				// 全部完成
				CommonUtil.showToastResource(view, R.string.finish_all_test);
			} else if (view.loginDialog == null || !view.loginDialog.isShowing()) {
				// 弹出VIP对话框
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("LISTENING_ANSWER_MODE", 110);
				
				FinishConfirmView confirmView = new FinishConfirmView(CommonView.appContext, hashMap, this.view);
				confirmView.setOkText(R.string.vip_ok);
				confirmView.setBackText(R.string.vip_no);
				confirmView.setTitleText(R.string.vip_title);
				confirmView.setMessageText(R.string.vip_string);
				
				view.loginDialog = new Dialog(CommonView.appContext, R.style.dialog);
				view.loginDialog.setContentView(confirmView.getContentView());        
				view.loginDialog.show();
			}
		} else {
			CommonUtil.showToastResource(view, R.string.please_enable_network);
		}		
	}
	
	@Override
	public void onSuccess() {
		CommonView.subjectList.addAll(view.loadSubjects(view.lastOrderId));
		view.stopPlayback();
		// Two pages beyond the subjects, so 5 subjects give 7 pages. This must be set before the
		// adapter is created, since QuestionPagerAdapter.getCount reads totalPages.
		CommonView.totalPages = CommonView.subjectList.size() + 2;
        view.pagerAdapter = new QuestionPagerAdapter(view.getSupportFragmentManager());
		view.viewPager.setAdapter(view.pagerAdapter);
        
        CommonView.curPageIndex++;
        CommonView.curSubjectIndex++;
        
        view.viewPager.setCurrentItem(CommonView.curPageIndex);
        view.pagerAdapter.notifyDataSetChanged();
        // The index was just incremented, so if no subject was added it can equal the size (3
        // subjects, index 3), and updatePlayState is skipped.
        if (CommonView.curSubjectIndex < CommonView.subjectList.size()) {
        	CommonView.subjectList.get(CommonView.curSubjectIndex);
        	CommonView.subjectList.get(CommonView.curSubjectIndex);

        	view.updatePlayState();
        }
        
		view.noQuestionLayout.setVisibility(View.GONE);
		view.bottomLayout.setVisibility(View.VISIBLE);
	}
}
