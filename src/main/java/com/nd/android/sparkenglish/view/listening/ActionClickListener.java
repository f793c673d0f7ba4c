/*
 * Click handler that asks its PaperTestCommonView owner to confirm abandoning the current test; it
 * keeps no other state.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

/**
 * 放弃当前模拟考试的按钮事件
 */
final class ActionClickListener implements View.OnClickListener {
	ActionClickListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	private PaperTestCommonView owner;

	@Override
	public final void onClick(View v) {
		owner.confirmAbandonTest();
	}
}
