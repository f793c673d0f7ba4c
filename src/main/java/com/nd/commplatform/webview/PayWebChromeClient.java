/*
 * Chrome client for the pay web view: it shows page JavaScript alerts as native dialogs and ties
 * the owner's shared progress bar to the loading progress of the owner's web view.
 */
package com.nd.commplatform.webview;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PayWebChromeClient extends WebChromeClient {
	
	private PayWebView owner;
	
	PayWebChromeClient(final PayWebView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		new AlertDialog.Builder(owner.context)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new com.nd.commplatform.webview.JsConfirmClickListener(this, result))
			.setCancelable(false)
			.create()
			.show();
		// Returning true tells the WebView the alert is handled here, and because the dialog is
		// not cancelable, its OK button is the only way to confirm the result.
		return true;
	}
	
	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		if (view.equals(owner.webView)) {
			// Visibility 8 is View.GONE and 0 is View.VISIBLE, so progress 40 shows the bar while
			// 100 or any negative value hides it.
			if (newProgress < 0 || newProgress >= 100) {
				owner.progressBar.setVisibility(8);
				return;
			}
			
			owner.progressBar.setVisibility(0);
		} else {
			// Progress reported for any other WebView only hides the bar.
			owner.progressBar.setVisibility(8);
		}
	}

}
