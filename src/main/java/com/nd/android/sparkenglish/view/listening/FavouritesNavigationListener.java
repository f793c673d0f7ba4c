/*
 * Shares one click listener between the previous and next buttons and tells them apart by view id;
 * clicks from any other view are ignored.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

final class FavouritesNavigationListener implements View.OnClickListener  {
	private FavouritesCommonView view;

	FavouritesNavigationListener(FavouritesCommonView v) {
		view = v;
	}

	/*
	 * 响应“上一篇”、“下一篇”按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bPrev:
			view.goPrevious();	
			break;
		case R.id.bNext:
			view.goNext();
			break;
		}
	}
}
