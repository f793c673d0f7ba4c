/*
 * Handles taps on the favourite button in each FavouritesAdapter row. It reads the LocalWord bound
 * to the tapped button's tag, changes its favourite state through favorite(), and shows the result
 * as a toast.
 */
package com.nd.android.sparkenglish.view.favorites;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.LocalWord;

 final class FavouriteClickListener implements View.OnClickListener {// 收藏按钮的监听
    private FavouritesAdapter adapter;

    FavouriteClickListener(FavouritesAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onClick(View view) {
		// 被点击按钮上绑定的单词
        LocalWord word1 = (LocalWord) view.getTag();
        // The message is picked from bFavorite as it stands after favorite() returns, so it
        // follows whatever state the call left.
        int resultCode = word1.favorite();
        int successStringID = word1.bFavorite ? R.string.collection_success : R.string.del_collection_success;
        if (resultCode == 0) {
            CommonUtil.showToastResource(adapter.context, successStringID);
            adapter.notifyDataSetChanged();
        } else {
            // A non-zero result code is passed straight to showToastResource, so each failure code
            // is used as a string resource ID.
            CommonUtil.showToastResource(adapter.context, resultCode);
        }		
	}
}
