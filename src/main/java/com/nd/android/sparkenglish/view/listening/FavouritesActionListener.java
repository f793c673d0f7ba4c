/*
 * Leaves the favourites page by calling exitPage on its view whenever the bound button is clicked.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class FavouritesActionListener implements View.OnClickListener {
	private FavouritesCommonView view;
	
	FavouritesActionListener(FavouritesCommonView v) {
		view = v;
	}
	
	@Override
	public void onClick(View v) {
		view.exitPage();
	}
}
