/*
 * Supplies a new SimplePageFragment for each position, storing the position under "num". The page
 * count comes from the static PaperTestCommonView.totalCount.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TestPagerAdapter extends FragmentPagerAdapter {
	public TestPagerAdapter(FragmentManager manager) {
		super(manager);
	}

	public int getCount() {
		return PaperTestCommonView.totalCount;
	}

	public Fragment getItem(int position) {
		Fragment fragment = new SimplePageFragment();
		Bundle args = new Bundle();
		args.putInt("num", position);
		fragment.setArguments(args);
		return fragment;
	}
	public int getItemPosition(Object obj)
	{
		// -2 is POSITION_NONE, so every page is treated as changed and rebuilt after
		// notifyDataSetChanged.
		return -2;
	}
}
