/*
 * Forwards WebView load progress to the About screen's handler: every update posts show message 0,
 * and at 100 it also posts hide message 1, so the final update shows and then hides the dialog in
 * that order.
 */
package com.nd.android.sparkenglish.view.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 实现进度条控制
 */
final class AboutWebChromeClient extends WebChromeClient {
	private About about;

	AboutWebChromeClient(About a) {
		about = a;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// 显示进度条
		about.handler.sendEmptyMessage(0);
		// 加载完成时隐藏进度条
		if (newProgress == 100)
			about.handler.sendEmptyMessage(1);
		super.onProgressChanged(view, newProgress);
	}
}
