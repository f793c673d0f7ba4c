/*
 * Switches the subject detail screen to the forecast tab. It passes a label to ah.a, shows
 * forecastPanel, hides the other two panels, and gives forecastTab the l_page_button_2 background.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

final class ForecastTabListener implements View.OnClickListener {
	ForecastTabListener(SubjectDetailViews host) {
		this.host = host;
	}

	private SubjectDetailViews host;

	public final void onClick(View v) {
		com.flurry.android.ah.a("[听力][套题练习][听前预测]");
		host.forecastPanel.setVisibility(View.VISIBLE);
		host.originalPanel.setVisibility(View.GONE);
		host.exercisePanel.setVisibility(View.GONE);
		
		// Panels and tab backgrounds change together, the same way the Practice and Original
		// listeners do it.
		host.exerciseTab.setBackgroundResource(R.drawable.l_page_button_1);
		host.forecastTab.setBackgroundResource(R.drawable.l_page_button_2);
		host.originalTab.setBackgroundResource(R.drawable.l_page_button_1);
	}
}
