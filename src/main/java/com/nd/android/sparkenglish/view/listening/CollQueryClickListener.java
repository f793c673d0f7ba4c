/*
 * Each click starts a new CollQueryTask for the SelectCollType screen, which serves as both the
 * task's owner and its Context.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

/**
 * 执行刷新
 */
final class CollQueryClickListener implements View.OnClickListener {

	private SelectCollType ct;
	
	CollQueryClickListener(SelectCollType ct) {
		super();
		this.ct = ct;
	}

	@Override
	public void onClick(View v) {
		CollQueryTask task = new CollQueryTask(ct, ct);
		task.start();
	}

}
