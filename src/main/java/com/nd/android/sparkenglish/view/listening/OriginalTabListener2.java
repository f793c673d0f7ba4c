/*
 * Shows the original-text panel of a ListenTabHolder and hides the forecast and exercise panels,
 * after passing a label to ah.a.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;

final class OriginalTabListener2 implements View.OnClickListener {
	private ListenTabHolder owner;

	OriginalTabListener2(ListenTabHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		ah.a("[听力][收藏夹][听力原文]");
		owner.forecastPanel.setVisibility(View.GONE);
		owner.originalPanel.setVisibility(View.VISIBLE);
		owner.exercisePanel.setVisibility(View.GONE);

		// The chosen tab gets l_page_button_2 and the other two get l_page_button_1. Every click
		// sets all three, so no earlier state is left behind.
		owner.exerciseTab.setBackgroundResource(R.drawable.l_page_button_1);
		owner.forecastTab.setBackgroundResource(R.drawable.l_page_button_1);
		owner.originalTab.setBackgroundResource(R.drawable.l_page_button_2);
	}
}
