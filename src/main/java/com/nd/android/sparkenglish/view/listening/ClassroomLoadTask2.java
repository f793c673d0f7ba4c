/*
 * A LoadingTask that shows the querying message while SelectCollType.queryData runs. onSuccess
 * shows the list through SelectCollType.showList, and showError hands its code to showEmpty.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

final class ClassroomLoadTask2 extends LoadingTask {
	private SelectCollType owner;
	private Context context;

	public ClassroomLoadTask2(SelectCollType selectCollType, Context context) {
		super(context, R.string.querying_please_wait);
		this.owner = selectCollType;
		this.context = context;
	}

	@Override
	public final int runTask()  {
		StringBuffer errorBuilder = new StringBuffer();
		int i = SelectCollType.queryData(owner, errorBuilder);
		// Only a nonzero code copies the collected error text into errorMessage. A zero result
		// leaves errorMessage as it was.
		if (i != 0) {
			errorMessage = new StringBuffer();
			errorMessage.append(errorBuilder);
		}
		return i;
	}

	@Override
	public final void showError(int result) {
		SelectCollType.showEmpty(owner, result);
	}

	@Override
	public final void onSuccess() {
		SelectCollType.showList(owner);
	}
}
