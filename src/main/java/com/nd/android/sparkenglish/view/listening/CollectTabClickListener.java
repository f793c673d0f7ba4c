/*
 * Click handler that passes a label to ah.a and then has its PaperTestCommonView owner toggle the
 * favourite state.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;

final class CollectTabClickListener implements View.OnClickListener {
	private PaperTestCommonView owner;
	
	CollectTabClickListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		ah.a("[听力][套题测试][收藏]");
		owner.toggleFavorite();
	}
}
