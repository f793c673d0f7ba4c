/*
 * Sends bPrev clicks to CommonView.goPrevious and bNext clicks to goNext, and ignores clicks from
 * any other view id.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

//上一题/下一题事件
final class PrevNextClickListener implements View.OnClickListener {

	private CommonView commonView;
	
	PrevNextClickListener(CommonView commonView) {
		this.commonView = commonView;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bPrev:
			commonView.goPrevious();
			break;
		case R.id.bNext:
			commonView.goNext();
			break;
		default:
			break;
		}
	}
	
}
