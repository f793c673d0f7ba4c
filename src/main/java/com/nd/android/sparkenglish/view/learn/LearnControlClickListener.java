/*
 * Forwards every click on the view it is attached to to LearnTypeSelector.notifyFinish, without
 * checking which view was clicked.
 */
package com.nd.android.sparkenglish.view.learn;

import android.view.View;

final class LearnControlClickListener implements View.OnClickListener {
    private LearnTypeSelector controller;

    LearnControlClickListener(LearnTypeSelector learntypeSelector1) {
        controller = learntypeSelector1;
    }

	@Override
	public void onClick(View view) {
        this.controller.notifyFinish();		
	}
      
}
