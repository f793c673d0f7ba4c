/*
 * Click handler for the words-number row that asks SetupMain to show the course plan dialog.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class CourseClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	CourseClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override
	public final void onClick(View v) {
		setupMain.showCoursePlanDialog();
	}
}
