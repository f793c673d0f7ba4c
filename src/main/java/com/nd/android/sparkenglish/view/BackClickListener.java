/*
 * Click handler that ends the recorder dialog by calling its notifyFinish, which also stops any
 * recording and playback.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 返回接口点击事件
 *
 */
final class BackClickListener implements View.OnClickListener {
	private PronounceRecorderDialog owner;
	
	BackClickListener(PronounceRecorderDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.notifyFinish();
	}
}
