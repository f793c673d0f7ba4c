/*
 * Shows only the detail layout of the SubjectViewHolder, hiding the action and explain layouts. It
 * marks forecastView with l_page_button_2 and resets titleView and answerView to l_page_button_1.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;

final class ForecastTabClickListener implements View.OnClickListener {
	private SubjectViewHolder owner;

	ForecastTabClickListener(SubjectViewHolder owner) {
		this.owner = owner;
	}

	public final void onClick(View paramView)
	{
		ah.a("[听力][专项练习][听前预测]");
		this.owner.detailLayout.setVisibility(View.VISIBLE);
		this.owner.actionLayout.setVisibility(View.GONE);
		this.owner.explainLayout.setVisibility(View.GONE);
		this.owner.titleView.setBackgroundResource(R.drawable.l_page_button_1);
		this.owner.forecastView.setBackgroundResource(R.drawable.l_page_button_2);
		this.owner.answerView.setBackgroundResource(R.drawable.l_page_button_1);
	}
}
