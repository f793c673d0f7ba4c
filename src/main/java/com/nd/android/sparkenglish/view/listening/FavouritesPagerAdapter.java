/*
 * Builds one SubjectPagerFragment per favourites page, passing the page index as "num"; the count
 * is read from FavouritesCommonView.totalNum on each call.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 收藏夹
 *
 */
public final class FavouritesPagerAdapter extends FragmentPagerAdapter {

	public FavouritesPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public int getCount() {
		return FavouritesCommonView.totalNum;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new SubjectPagerFragment();
		Bundle args = new Bundle();
		args.putInt("num", position);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
		return POSITION_NONE;
	}
}
