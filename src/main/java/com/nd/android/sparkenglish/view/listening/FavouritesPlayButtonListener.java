/*
 * On click, cancels the favourites view's audio helper and disables its operate button; with no
 * helper, the click does nothing.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class FavouritesPlayButtonListener implements View.OnClickListener  {
	private FavouritesCommonView view;

	FavouritesPlayButtonListener(FavouritesCommonView v) {
		view = v;
	}
	
	@Override
	public void onClick(View v) {
		if (view.audioHelper != null) {
			view.audioHelper.cancel();
			view.operateButton.setEnabled(false);
		}
	}
}
