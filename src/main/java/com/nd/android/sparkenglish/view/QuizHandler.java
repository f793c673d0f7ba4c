/*
 * Handles each message by applying the recall view's progress as the alpha of its front and rear
 * masks while progress is positive. Once progress is 0 or below, both masks are hidden and their
 * alpha is set back to 255.
 */
package com.nd.android.sparkenglish.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class QuizHandler extends Handler {
	
	private RecallQuestionView recallView;
	
	QuizHandler(RecallQuestionView view) {
		this.recallView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (recallView.progress > 0) {
			
				recallView.frontMask.setAlpha(recallView.progress);
				recallView.frontMask.invalidate();
				recallView.rearMask.setAlpha(recallView.progress);
				recallView.rearMask.invalidate();
				
		}
		else {
			recallView.frontMask.setVisibility(View.GONE);
			recallView.frontMask.setAlpha(255);
			recallView.rearMask.setVisibility(View.GONE);
			recallView.rearMask.setAlpha(255);
		}
	}
}
