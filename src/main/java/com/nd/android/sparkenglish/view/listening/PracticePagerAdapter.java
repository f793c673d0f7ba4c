/*
 * Supplies one PracticeQuestionFragment per page, passing the page index as "num"; the count is
 * read from PaperPracticeCommonView.pageLimit on each call.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class PracticePagerAdapter extends FragmentPagerAdapter {

		public PracticePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * The default getItemPosition is kept, so existing pages are not recreated on
		 * notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return PaperPracticeCommonView.pageLimit;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new PracticeQuestionFragment();
			Bundle args = new Bundle();
			args.putInt("num", position);
			fragment.setArguments(args);
			return fragment;
		}
}
