/*
 * Keeps link loads inside the compound dictation WebView. When a page finishes, it shows the
 * commit button only for read-only items and auto-submits answers in answer mode 2.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CompoundDictationWebViewClient extends WebViewClient {
	private CompoundDictationItem item;

	CompoundDictationWebViewClient(CompoundDictationItem v) {
		super();
		item = v;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps every link in this WebView.
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (item.readOnly) {
			item.commitButton.setVisibility(View.VISIBLE);
		} else {
			item.commitButton.setVisibility(View.GONE);
		}
		
		if (item.answerMode == 2) {
			item.submitAnswers();
		}
	}
}
