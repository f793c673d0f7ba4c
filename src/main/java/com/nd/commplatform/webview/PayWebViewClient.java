/*
 * Intercepts navigation in the pay web view: URLs containing UrlConstants.blankPageUrl followed by
 * QueryCreditRecord, BackToClient or SmsSend are handled natively and not loaded, while all others
 * go to the default handling. SmsSend parses its parameters into owner.smsParams, registers the
 * owner's SmsSentReceiver and sends the text by SMS, and the receiver later loads the return URL.
 * Every intercepted URL first updates owner.orderUsed. TLS certificate errors cancel the load.
 */
package com.nd.commplatform.webview;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.telephony.gsm.SmsManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.UrlConstants;
import com.nd.commplatform.global.ActivityHolder;

import java.net.URLDecoder;
import java.util.ArrayList;

final class PayWebViewClient extends WebViewClient {
	
	private PayWebView owner;
	
	PayWebViewClient(final PayWebView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
	}
	
	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// This check runs on every URL before the matching below, and once true the flag stays
		// true.
		owner.orderUsed = (url.indexOf("OrderSnUsed=") != -1 || owner.orderUsed);
		// Matching looks for the substring anywhere in the URL, and the first branch that matches
		// wins.
		if (url.indexOf(new StringBuilder(UrlConstants.blankPageUrl).append("QueryCreditRecord").toString()) != -1) {
			ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_flag", 1);
			ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_check_id", 1);
			// The two extras are put on the current activity's intent before the control center is
			// updated.
			ControlCenterHelper.updateControlCenter(44, 5);
			return true;
		} else if (url.indexOf(new StringBuilder(UrlConstants.blankPageUrl).append("BackToClient").toString()) != -1) {
			if (owner.orderUsed) {
				ControlCenterHelper.stopControlCenter();
			} else {
				ControlCenterHelper.pauseControlCenter();
			}
			return true;
		} else if (url.indexOf(new StringBuilder(UrlConstants.blankPageUrl).append("SmsSend").toString()) != -1) {
			final String[] split = url.split("&");
			owner.smsParams.clear();
			String[] array = split;
			int length = array.length;
			int cnt = 0;
			for (; cnt < length; ++cnt) {
				final String string = array[cnt];
				if (string.indexOf("Text=") != -1) {
					final String[] array2 = string.split("Text=");
					owner.smsParams.put("Text", array2[1]);
				} else if (string.indexOf("SPNo=") != -1) {
					final String[] array3 = string.split("SPNo=");
					owner.smsParams.put("SPNo", array3[1]);
				} else {
					if (string.indexOf("ReturnUrl=") == -1) {
						continue;
					}
					final String[] array4 = string.split("ReturnUrl=");
					owner.smsParams.put("ReturnUrl", URLDecoder.decode(array4[1]));
				}
			}
			// Finding any one of the three keys is enough to attempt the send.
			if (!owner.smsParams.isEmpty()) {
				final IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.android.sms.ndsns.MESSAGE_SENT");
				PayWebView powner = owner;
				Context context = owner.context;
				final IntentFilter filter = new IntentFilter("com.android.sms.ndsns.MESSAGE_SENT");
				// The receiver is registered before sending so the sent broadcast is not missed,
				// and RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
				context.registerReceiver(powner.smsSentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				
				String spNumber = (String) powner.smsParams.get("SPNo");
				String text = (String) powner.smsParams.get("Text");
				
				final SmsManager smsManager = SmsManager.getDefault();
				// The text is split into SMS-sized parts, one sent intent is supplied for the
				// whole list and no delivery intents are given.
				final ArrayList<String> messageList = smsManager.divideMessage(text);
				final ArrayList<PendingIntent> deliveries = new ArrayList<PendingIntent>(1);
				final ArrayList<PendingIntent> sent = new ArrayList<PendingIntent>(1);
				sent.add(PendingIntent.getBroadcast(context, 0, new Intent("com.android.sms.ndsns.MESSAGE_SENT"), PendingIntent.FLAG_IMMUTABLE));
				smsManager.sendMultipartTextMessage(spNumber, null, messageList, sent, deliveries);
			}
			// SmsSend links always return true, even when nothing was sent, so the page never
			// navigates to them.
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	@Override
	public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
		// Cancelling makes pages with certificate errors fail to load instead of proceeding.
		handler.cancel();
	}
	
}
