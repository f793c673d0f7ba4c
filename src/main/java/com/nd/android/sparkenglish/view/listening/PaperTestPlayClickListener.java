/*
 * Sets play state 1 first and then calls playCurrentMp3, the reverse of the practice play
 * listener, which starts audio before setting state.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;

final class PaperTestPlayClickListener implements View.OnClickListener {
	
	private PaperTestCommonView paperTestView;
	
	PaperTestPlayClickListener(PaperTestCommonView currentView){
		this.paperTestView = currentView;
	}

	@Override
	public final void onClick(View view) {
		ah.a("[听力][套题测试][音频播放]");
		paperTestView.setPlayState(1);
		paperTestView.playCurrentMp3();
	}
}
