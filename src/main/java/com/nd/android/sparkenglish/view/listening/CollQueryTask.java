/*
 * Refreshes the favourites: runTask first queries collections on AppState.defaultPort, and only on
 * a 0 result re-reads the screen's data through SelectCollType.queryData; onSuccess shows the
 * list.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

/**
 * 查询收藏夹
 */
final class CollQueryTask extends LoadingTask {

	private SelectCollType type;

	public CollQueryTask(SelectCollType type, Context context) {
		super(context, R.string.querying_please_wait);
		this.type = type;
	}

	@Override
	public int runTask() {
		int ret = ListenDataService.queryCollections(AppState.defaultPort,
				new StringBuffer());
		// A nonzero result from the collection query is returned unchanged and skips the data
		// reload.
		if (ret == 0) {
			ret = SelectCollType.queryData(type, new StringBuffer());
		}
		return ret;
	}

	@Override
	public void onSuccess() {
		SelectCollType.showList(type);
	}

}
