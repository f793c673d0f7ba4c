/*
 * Supplies a fresh ListeningPageFragment for each page, passing the position as the num argument,
 * and reads the page count from CommonView.totalPages.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class QuestionPagerAdapter extends FragmentPagerAdapter {

	public QuestionPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return CommonView.totalPages;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ListeningPageFragment();
        Bundle args = new Bundle();
        args.putInt("num", position);
        fragment.setArguments(args);
        return fragment;
	}
	
    /**
     * Returning POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
     * so the pages are re-added.
     */
    @Override
    public int getItemPosition(Object object) {
    	return POSITION_NONE;
    }
}
