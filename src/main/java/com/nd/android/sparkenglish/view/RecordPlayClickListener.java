/*
 * Click handler that plays the user's recording through the shared player. It ignores clicks while
 * AppState.playing is set and shows the unrecord_tip toast when no recording path exists yet.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;

/**
 * 点击播放录制单词声音事件
 *
 */
final class RecordPlayClickListener implements View.OnClickListener {
	private PronounceRecorderDialog owner;
	RecordPlayClickListener(PronounceRecorderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (!AppState.playing) {
			if (owner.recordPath != null) {
				CommonUtils.playAudioFile(owner.recordPath);
			}
			else {
				CommonUtil.showToastResource(owner.context, R.string.unrecord_tip);
			}
		}
	}
}
