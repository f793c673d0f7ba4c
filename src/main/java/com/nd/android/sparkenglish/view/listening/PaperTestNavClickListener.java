/*
 * Dispatches on the clicked view's id: bPrev goes to prevQuestion, bNext goes to nextQuestion, and
 * other ids do nothing. One listener can therefore be shared by both buttons.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

/**
 * Previous/Next navigation buttons click listener
 */
final class PaperTestNavClickListener implements View.OnClickListener {

	private PaperTestCommonView paperTestView;
	
	PaperTestNavClickListener(PaperTestCommonView currentView){
		this.paperTestView = currentView;
	}
	
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.bPrev:
            	paperTestView.prevQuestion();
                break;
            case R.id.bNext:
            	paperTestView.nextQuestion();
                break;
            default:
                break;
        }
    }
}
