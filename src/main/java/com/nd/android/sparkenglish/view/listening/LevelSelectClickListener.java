/*
 * On click, calls ah.a with a fixed tag string and then asks the Listening screen to show its
 * level selection.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;

/**
 * 点击进入听力级别选择
 */
final class LevelSelectClickListener implements View.OnClickListener {

	private Listening listening;
	
	LevelSelectClickListener(Listening listening) {
		this.listening = listening;
	}
	
	@Override
	public void onClick(View v) {
		ah.a("[听力][听力级别选择]");
	    listening.showLevelSelect(); 
	}
	
}
