/*
 * Loads both paper lists for a SeleteSetsOfQuesPaper screen and then wires each non-empty one into
 * its own list view. runTask requests practice papers (flag true) and test papers (flag false)
 * from ListenDataService, appends them to the screen's lists, stores each total count and
 * refreshes the VIP state; it always returns 0. onSuccess builds one PaperAdapter per list and
 * adds a load-more footer to any list holding fewer papers than its total.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

import java.util.ArrayList;

final class PaperListLoadTask extends LoadingTask {
	private SeleteSetsOfQuesPaper paper;
	private Context context;
	
	public PaperListLoadTask(SeleteSetsOfQuesPaper activity, Context appContext) {
		super(appContext, R.string.querying_please_wait);
		
		paper = activity;
		context = appContext;
	}

	@Override
	public int runTask() {
		// One error buffer collects messages from both list requests.
		StringBuffer errorBuffer = new StringBuffer();
		ArrayList vipList = ListenDataService.getPaperList(AppState.defaultPort, paper.paperType, true, 0, errorBuffer);
		// A null list is skipped, and results are appended to whatever the screen's lists already
		// hold rather than replacing it.
		if (vipList != null)
			paper.practiceList.addAll(vipList);
		paper.practiceCount = ListenDataService.getPaperCount(AppState.defaultPort, paper.paperType, true);

		ArrayList testList = ListenDataService.getPaperList(AppState.defaultPort, paper.paperType, false, 0, errorBuffer);
		if (testList != null)
			paper.testList.addAll(testList);
		paper.testCount = ListenDataService.getPaperCount(AppState.defaultPort, paper.paperType, false);
		
		paper.updateVipState();
		
		return 0;
	}
	
	@Override
	public void onSuccess() {
		paper.practiceAdapter = new PaperAdapter(context);
		paper.testAdapter = new PaperAdapter(context);

		// An empty practice list leaves its tip and list view untouched.
		if (paper.practiceList.size() > 0) {
			paper.practiceAdapter.setPapers(paper.practiceList);
			paper.freePaperTip.setVisibility(View.VISIBLE);
			paper.listView1.setVisibility(View.VISIBLE);
			paper.listView1.setDivider(null);
			paper.listView1.setOnItemClickListener(paper.practiceItemClickListener);

	    	// A footer is added only when more papers exist than were loaded, for example 10
	    	// loaded of 25. It is added before setAdapter, which older Android versions require
	    	// for addFooterView.
	    	if (paper.practiceList.size() < paper.practiceCount) {
				paper.practiceFooter = paper.getLayoutInflater().inflate(R.layout.list_loading, null);
		        paper.practiceListLayout = (LinearLayout)paper.practiceFooter.findViewById(R.id.get_more);
		        paper.practiceEmptyText = (TextView)paper.practiceFooter.findViewById(R.id.tipMore);
		        // Both footers share itemClickListener and differ only in this tag: 0 for the
		        // practice list, 1 for the test list.
		        paper.practiceEmptyText.setTag(Integer.valueOf(0));
		        paper.practiceEmptyText.setOnClickListener(paper.itemClickListener);
		        paper.practiceEmptyLayout = (RelativeLayout)paper.practiceFooter.findViewById(R.id.loading);
		        paper.listView1.addFooterView(paper.practiceFooter, null, false);
	    	}

			paper.listView1.setAdapter(paper.practiceAdapter);
		}

		if (paper.testList.size() >0) {
			paper.testAdapter.setPapers(paper.testList);
			paper.morePaperTip.setVisibility(View.VISIBLE);
			paper.morePaperText.setVisibility(View.VISIBLE);
			paper.morePaperText.setText(paper.getString(R.string.more_paper));
			paper.listView2.setVisibility(View.VISIBLE);
			paper.listView2.setDivider(null);
			paper.listView2.setOnItemClickListener(paper.testItemClickListener);

	    	if (paper.testList.size() < paper.testCount) {
				paper.testFooter = paper.getLayoutInflater().inflate(R.layout.list_loading, null);
		        paper.testListLayout = (LinearLayout)paper.testFooter.findViewById(R.id.get_more);
		        paper.testEmptyText = (TextView)paper.testFooter.findViewById(R.id.tipMore);
		        paper.testEmptyText.setTag(Integer.valueOf(1));
		        paper.testEmptyText.setOnClickListener(paper.itemClickListener);
		        paper.testEmptyLayout = (RelativeLayout)paper.testFooter.findViewById(R.id.loading);
		        paper.listView2.addFooterView(paper.testFooter, null, false);
	    	}

			paper.listView2.setAdapter(paper.testAdapter);
		}
		
		paper.refreshVipTip();
	}
}
