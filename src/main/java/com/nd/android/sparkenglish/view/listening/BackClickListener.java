/*
 * Closes the owning SpecialPractice screen on any click by calling its finish(); the clicked view
 * is not used.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private SpecialPractice owner;

	BackClickListener(SpecialPractice paramSpecialPractice)
	{
		this.owner = paramSpecialPractice;
	}

	public final void onClick(View paramView) {
		this.owner.finish();
	}
}
