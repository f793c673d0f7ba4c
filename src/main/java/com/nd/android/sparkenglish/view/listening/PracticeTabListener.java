/*
 * Switches the subject detail screen to the exercise tab. It passes a label to ah.a, shows
 * exercisePanel, hides the other two panels, and gives exerciseTab the l_page_button_2 background.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

final class PracticeTabListener implements View.OnClickListener {
	private SubjectDetailViews host;
	PracticeTabListener(SubjectDetailViews host) {
		this.host = host;
	}

	public final void onClick(View v) {
		com.flurry.android.ah.a("[听力][套题练习][练习题]");
		host.forecastPanel.setVisibility(View.GONE);
		host.originalPanel.setVisibility(View.GONE);
		host.exercisePanel.setVisibility(View.VISIBLE);
		
		// Panels and tab backgrounds change together, the same way the Forecast and Original
		// listeners do it.
		host.exerciseTab.setBackgroundResource(R.drawable.l_page_button_2);
		host.forecastTab.setBackgroundResource(R.drawable.l_page_button_1);
		host.originalTab.setBackgroundResource(R.drawable.l_page_button_1);
	}
}
