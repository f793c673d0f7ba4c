/*
 * Forwards radio-group check changes to a ListenQuestionView, recording the answer and reporting
 * it to the view's callback, but only while the view's ready flag is set.
 */
package com.nd.android.sparkenglish.view.listening;

import android.widget.RadioGroup;

/**
 * 答案选择响应监听，用于修改单选题的选项。
 */

final class AnswerCheckListener implements RadioGroup.OnCheckedChangeListener {

	private ListenQuestionView listenQuestionView;
	
	AnswerCheckListener(ListenQuestionView listenQuestionView) {
		this.listenQuestionView = listenQuestionView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {		
		if(listenQuestionView.ready) {
    		ListenQuestionView.updateAnswer(listenQuestionView, checkedId);
    	    if(listenQuestionView.callback != null) {
    	    	// Correctness is an exact, case-sensitive string match of answerLetter against the
    	    	// question's sAnswer.
    	    	listenQuestionView.callback.onChoiceMade(
    	    			listenQuestionView.question.iSubjectID, 
    	    			listenQuestionView.question.iQuestionID, 
    	    			listenQuestionView.answerIndex, listenQuestionView.answerLetter.equals(
    	    					listenQuestionView.question.sAnswer));
    		}
    	}		
	}
}
