/*
 * Changes a word's favourite state for the Favourites screen through the FavouriteToggle
 * interface. It shows a success or failure toast and, on success, redraws the Favourites adapter.
 */
package com.nd.android.sparkenglish.view.favorites;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.LocalWord;
import com.nd.android.sparkenglish.view.FavouriteToggle;

/**
 * 切换单词的收藏状态，成功时刷新列表，并提示结果
 */
final class FavouriteResultHandler implements FavouriteToggle {
    private Favourites favourites;

    FavouriteResultHandler(Favourites favourites) {
        this.favourites = favourites;
    }
       
	@Override
	public int toggleFavourite(LocalWord word) {
		int resultCode = word.favorite();
        int successStringID = word.bFavorite ? R.string.collection_success : R.string.del_collection_success;
        if (resultCode == 0) {
            CommonUtil.showToastResource(favourites.context, successStringID);
            favourites.adapter.notifyDataSetChanged();
        } else {
            CommonUtil.showToastResource(favourites.context, resultCode);
        }
        // Returns favorite()'s code unchanged: 0 on success, otherwise the code that was also
        // shown as a string resource.
        return resultCode;
	}
}
