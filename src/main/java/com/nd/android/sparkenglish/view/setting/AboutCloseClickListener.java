/*
 * Click handler that closes the About screen by calling finish on the About instance given at
 * construction.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

/**
 * 关于界面，关闭点击监听器
 */
final class AboutCloseClickListener implements View.OnClickListener {

	private About about;
	
	AboutCloseClickListener(About a) {
		about = a;
	}
	
	@Override
	public final void onClick(View v) {
		about.finish();
	}

}
