/*
 * Click handler that starts a fresh StartRecordTask thread, with the dialog and its context, on
 * every click.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 录音事件
 *
 */
final class RecordClickListener implements View.OnClickListener {
	private PronounceRecorderDialog owner;
	RecordClickListener(PronounceRecorderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		new StartRecordTask(owner, owner.context).start();
	}
}
