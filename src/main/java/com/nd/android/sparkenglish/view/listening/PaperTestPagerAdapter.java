/*
 * Supplies one new SubjectPageFragment per page and tells each one its position through the num
 * argument. The page count is read from the static pageCount on each call.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 试题页Adapter
 */
public final class PaperTestPagerAdapter extends FragmentPagerAdapter {
	
	public PaperTestPagerAdapter(FragmentManager fm) {
		super(fm);
		
	}
	
	/**
	 * Returning POSITION_NONE makes the pager drop and re-instantiate every page whenever
	 * notifyDataSetChanged is called.
	 */
	@Override
	public final int getItemPosition(Object object){
		return POSITION_NONE;
	}

	@Override
	public final int getCount() {
		return PaperTestCommonView.pageCount;
	}

	@Override
	public final Fragment getItem(int pos) {
		SubjectPageFragment fragment = new SubjectPageFragment();
		Bundle arg = new Bundle();
		arg.putInt("num", pos);
		fragment.setArguments(arg);
		return fragment;
	}

}
