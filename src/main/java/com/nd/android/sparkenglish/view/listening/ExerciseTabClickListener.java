/*
 * Switches the SubjectViewHolder to its explain panel. The detail and action layouts are hidden,
 * titleView gets the l_page_button_2 background, and forecastView and answerView get
 * l_page_button_1.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;

final class ExerciseTabClickListener implements View.OnClickListener {
	private SubjectViewHolder owner;

	ExerciseTabClickListener(SubjectViewHolder owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		ah.a("[听力][专项练习][练习题]");
		owner.detailLayout.setVisibility(View.GONE);
		owner.actionLayout.setVisibility(View.GONE);
		owner.explainLayout.setVisibility(View.VISIBLE);
		owner.titleView.setBackgroundResource(R.drawable.l_page_button_2);
		owner.forecastView.setBackgroundResource(R.drawable.l_page_button_1);
		owner.answerView.setBackgroundResource(R.drawable.l_page_button_1);
	}
}
