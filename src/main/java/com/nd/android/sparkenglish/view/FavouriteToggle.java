package com.nd.android.sparkenglish.view;

import com.nd.android.sparkenglish.entity.LocalWord;

/**
 * 生词索引
 *
 */
public interface FavouriteToggle {
	/**
	 * Adds the word to the favourites or takes it out: 0 on success, else a string resource id.
	 */
	int toggleFavourite(LocalWord word);
}
