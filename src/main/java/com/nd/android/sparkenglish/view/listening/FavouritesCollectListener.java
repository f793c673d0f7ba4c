/*
 * Toggles the favourite state of the favourites view when the collect button is clicked, after
 * first calling into the Flurry library with a label string.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class FavouritesCollectListener implements View.OnClickListener {
	private FavouritesCommonView view;
	
	FavouritesCollectListener(FavouritesCommonView v) {
		view = v;
	}
	
	/*
	 * 响应“收藏”按钮
	 */	
	@Override
	public void onClick(View v) {
		com.flurry.android.ah.a("[听力][收藏夹][收藏]");
		
		view.toggleFavourite();
	}
}
