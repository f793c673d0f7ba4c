/*
 * Loads the favourite paper list for SelectCollPaper and then fills its ListView. runTask first
 * reads the total count, refreshes the VIP state and may clear the collect cache, then loads the
 * first batch of papers into paper.paperList. onSuccess wraps that list in a CollectPaperAdapter
 * and adds or removes a load-more footer. showError closes the screen with result -1.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.NumberedLabel;

import java.util.ArrayList;

/**
 * 异步加载收藏夹内的试卷列表
 */
final class LoadCollectPapersTask extends LoadingTask {
	private Context context;
	private SelectCollPaper paper;

	public LoadCollectPapersTask(SelectCollPaper paper, Context context) {
		super(context, R.string.querying_please_wait);
		
		this.paper = paper;
		this.context = context;
	}

	@Override
	public final int runTask() {
		// res stays -1 when the count list is null or empty, and in that case errorMessage is not
		// filled.
		int res = -1;

		StringBuffer message = new StringBuffer();
		// 获取题目的总数
		ArrayList countArray = ListenDataService.loadPaperCounts(AppState.defaultPort, this.paper.listType,
				message);

		if (countArray != null && countArray.size() != 0) {
			paper.paperCount = ((NumberedLabel) countArray.get(0)).count;

			paper.updateVipState();
			// The cache is cleared only for a logged-in user whose state needs refreshing, and
			// only after updateVipState has run.
			if (paper.loggedIn && paper.needsRefresh) {
				ListenDataService.clearCollectCache();
			}
			// 取出当前的套题的相关信息
			this.paper.paperList = new ArrayList();
			ArrayList papers = ListenDataService.loadPapers(
					AppState.defaultPort, this.paper.listType, 0,
					20, 0, message);
			// 判断当前套题的相关信息已下载
			if (papers != null) {
				res = 0;
				
				this.paper.paperList.addAll(papers);
			} else {
				res = -1;

				this.errorMessage = new StringBuffer();
				this.errorMessage.append(message);
			}
		}

		return res;
	}

	@Override
	public final void showError(int status) {
		// Every failure status ends the screen the same way, whatever its value.
		this.paper.setResult(-1);
		this.paper.finish();
	}

	@Override
	public final void onSuccess() {
		paper.adapter = new CollectPaperAdapter(context, new SelectedIndexMapper(
				paper));
		paper.adapter.setPapers(paper.paperList);
 
		// A footer is needed when more papers exist than were loaded, for example a count of 35
		// with 20 loaded. It is added before setAdapter, which older ListView versions require for
		// footers.
		if (paper.paperCount > paper.paperList.size()) {
			// 添加底部的加载更多
			paper.emptyView = paper.getLayoutInflater().inflate(
					R.layout.list_loading, null);
			paper.listLayout = (LinearLayout) paper.emptyView
					.findViewById(R.id.get_more);
			paper.titleText = (TextView) paper.emptyView.findViewById(R.id.tipMore);
			paper.titleText.setOnClickListener(paper.itemClickListener);
			paper.emptyLayout = (RelativeLayout) paper.emptyView
					.findViewById(R.id.loading);
			paper.listView1.addFooterView(paper.emptyView, null, false);
		} else {
			if (paper.emptyView != null) {
				paper.listView1.removeFooterView(paper.emptyView);
			}
		}
		paper.listView1.setAdapter(paper.adapter);
		paper.listView1.setDivider(null);
		
	}

}
