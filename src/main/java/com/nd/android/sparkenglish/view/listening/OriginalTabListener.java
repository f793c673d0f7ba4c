/*
 * Switches the subject detail screen to the original text tab. It passes a label to ah.a, shows
 * originalPanel, hides the other two panels, and gives originalTab the l_page_button_2 background.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

final class OriginalTabListener implements View.OnClickListener {
	OriginalTabListener(SubjectDetailViews host) {
		this.host = host;
	}

	private SubjectDetailViews host;
	public final void onClick(View v) {
		com.flurry.android.ah.a("[听力][套题练习][听力原文]");
		host.forecastPanel.setVisibility(View.GONE);
		host.originalPanel.setVisibility(View.VISIBLE);
		host.exercisePanel.setVisibility(View.GONE);
		
		// Panels and tab backgrounds change together, the same way the Forecast and Practice
		// listeners do it.
		host.exerciseTab.setBackgroundResource(R.drawable.l_page_button_1);
		host.forecastTab.setBackgroundResource(R.drawable.l_page_button_1);
		host.originalTab.setBackgroundResource(R.drawable.l_page_button_2);
	}
}
