package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;

/**
 * Tab listener for the original-text tab; it keeps the same one-visible-layout, one-marked-button
 * pattern as the other two tab listeners.
 */
final class OriginalTabClickListener implements View.OnClickListener {
	private SubjectViewHolder owner;

	OriginalTabClickListener(SubjectViewHolder owner) {
		this.owner = owner;
	}

	/**
	 * Shows only actionLayout and marks answerView with l_page_button_2, while the other two
	 * buttons get l_page_button_1.
	 */
	public final void onClick(View view) {
		ah.a("[听力][专项练习][听力原文]");
		owner.detailLayout.setVisibility(View.GONE);
		owner.actionLayout.setVisibility(View.VISIBLE);
		owner.explainLayout.setVisibility(View.GONE);
		owner.titleView.setBackgroundResource(R.drawable.l_page_button_1);
		owner.forecastView.setBackgroundResource(R.drawable.l_page_button_1);
		owner.answerView.setBackgroundResource(R.drawable.l_page_button_2);
	}
}
