/*
 * Click handler, shared by the dialog's sound area and its phonetic text, that plays the dialog's
 * word using the dialog's context.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 点击单词音标播放声音事件
 *
 */
final class PlaySoundClickListener implements View.OnClickListener {
	private PronounceRecorderDialog owner;
	PlaySoundClickListener(PronounceRecorderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.word.play(owner.context);
	}
}
