/*
 * Reads the clicked view's tag as an integer level id and passes it up through
 * LevelSelectView.notifyResult in a map under "LISTENING_LEVEL".
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

//选择难度点击事件
final class LevelClickListener implements View.OnClickListener {

	private LevelSelectView listener;
	
	LevelClickListener(LevelSelectView listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		int levelId = (Integer)v.getTag();
		HashMap state = new HashMap();
		
		state.put("LISTENING_LEVEL", levelId);
		//传递给上级
		listener.notifyResult(state);
	}
	
}
