/*
 * Button handler for the JavaScript alert dialog: pressing it confirms the pending JsResult, which
 * lets the page's blocked alert call return.
 */
package com.nd.commplatform.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	
	private PayWebChromeClient owner;
	private final JsResult result;
	
	JsConfirmClickListener(final PayWebChromeClient owner, final JsResult result) {
		super();
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		result.confirm();
	}

}
