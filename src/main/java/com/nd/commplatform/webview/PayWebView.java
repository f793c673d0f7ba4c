/*
 * Builds the pay screen by inflating a layout that holds a web view, a progress bar and a close
 * button, then opens the device query URL in one of two ways. When the launching intent asks to
 * pay after recharge, it sends an encrypted POST through PostAndSyncTask, which either follows a
 * redirect or passes the body to loadResponse; otherwise it does a plain load. refresh installs
 * PayWebViewClient and PayWebChromeClient, which read and write the package-visible fields
 * webView, progressBar, url, smsParams, orderUsed and pageClient. orderUsed decides whether
 * leaving the screen stops or only pauses the control center.
 */
package com.nd.commplatform.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.loading.LoadingDialog;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.ui.BaseFrameView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public final class PayWebView extends BaseFrameView {
	
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor and shared with the chrome client, page client, POST task and
	 * SMS receiver.
	 */
	WebView webView;
	ProgressBar progressBar;
	private ImageView closeButton;
	
	/**
	 * The device query URL plus its version suffix; it is also the base for resolving relative
	 * redirects and return URLs and for HTML loaded by loadResponse.
	 */
	String url;
	/**
	 * Holds Text, SPNo and ReturnUrl parsed from the latest SmsSend link; it is cleared on each
	 * such link and read by SmsSentReceiver after the send.
	 */
	HashMap smsParams;
	
	/**
	 * Read from the launching intent, it selects the encrypted POST path instead of the plain
	 * load.
	 */
	private boolean payAfterRecharge;

	private AsyncTask postTask;
	private LoadingDialog dataHelper;
	
	/**
	 * Reset to false at the end of the constructor and only ever set to true afterwards, once an
	 * intercepted URL contains OrderSnUsed=.
	 */
	boolean orderUsed;
	
	/**
	 * A single instance, registered for each SMS send and unregistered by itself when the sent
	 * result arrives.
	 */
	BroadcastReceiver smsSentReceiver;
	/**
	 * Null until refresh runs; SmsSentReceiver loads the return URL only when this is set.
	 */
	WebViewClient pageClient;
	
	public PayWebView(Context context) {
		super(context);
		
		this.payAfterRecharge = false;
		this.smsParams = new HashMap();
		this.smsSentReceiver = new SmsSentReceiver(this);
		this.dataHelper = new LoadingDialog();
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(LayoutRes.payWebView, null), new LinearLayout.LayoutParams(-1, -1));
		
		progressBar = (ProgressBar) findViewById(IdRes.progressBar);
		closeButton = (ImageView) findViewById(IdRes.closeButton);
		closeButton.setOnClickListener(new com.nd.commplatform.webview.CloseClickListener(this));
		
		if (webView != null) {
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.clearCache(true);
			webView.clearHistory();
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBlockNetworkImage(true);
			webView = null;
		}
		
		webView = (WebView) findViewById(IdRes.webView);
		webView.setScrollBarStyle(0);
		webView.setBackgroundColor(0);
		
		url = AccountGateway.getInstance().getDeviceQuery(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.buildDrawingCache();
		webView.setScrollBarStyle(0);
		
		// Requires ActivityHolder.currentActivity to be set, because its intent extras choose the
		// loading mode.
		Intent intent = ActivityHolder.currentActivity.getIntent();
		payAfterRecharge = intent.getBooleanExtra("SNSBalanceNoEnoughView_payAfterRecharge", false);
		if (payAfterRecharge) {
			url += "&Ver=2.00";
			try {
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				JSONObject jsonObject = new JSONObject();

				// A missing productInfo extra gives null here, and the resulting exception is
				// caught below, so nothing is loaded.
				NdBuyInfo productInfo = (NdBuyInfo)intent.getParcelableExtra("productInfo");
				
				jsonObject.put("CooOrderSerial", productInfo.getCooOrderSerial());
				jsonObject.put("ProductId", productInfo.getProductId());
				jsonObject.put("ProductName", productInfo.getProductName());
				// The price is formatted with two decimals, so 6.5 is sent as "6.50", and the
				// count is sent as a string, so 3 becomes "3".
				jsonObject.put("ProductPrice", decimalFormat.format(productInfo.getProductPrice()));
				jsonObject.put("ProductOrginalPrice", productInfo.getProductOrginalPrice());
				jsonObject.put("ProductCount", productInfo.getProductCount() + "");
				jsonObject.put("PayDescription", productInfo.getPayDescription());
				
				// The JSON text is encoded as UTF-8 and encrypted, and those bytes become the POST
				// body.
				byte[] encryptedBytes = new Encryptor(context).encrypt(jsonObject.toString().getBytes("utf-8"));
				String str = url;
				progressBar.setVisibility(0);
				
				// Session cookies are cleared before the POST, and PostAndSyncTask later copies
				// the response cookies into this same CookieManager.
				CookieSyncManager.createInstance(context);
				CookieManager.getInstance().removeSessionCookie();
				
				BasicHttpParams httpParams = new BasicHttpParams();
				// With redirects off, a 3xx response reaches PostAndSyncTask, which loads its
				// Location in the web view after the cookies are copied over.
				HttpClientParams.setRedirecting(httpParams, false);
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
				HttpPost httpPost = new HttpPost(str);
				
				ByteArrayEntity byteArrayEntity = new ByteArrayEntity(encryptedBytes);
				httpPost.setEntity(byteArrayEntity);
				httpPost.addHeader("Content-type", "text/html");
				httpPost.addHeader("Connection", "Close");
				
				// The request runs on a background thread, and the result returns on the UI thread
				// in onPostExecute.
				postTask = new PostAndSyncTask(this).execute(
						new Object[] { httpPost, defaultHttpClient });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			url += "&Ver=1.00";
			webView.loadUrl(url);
		}
		
		orderUsed = false;
	}
	
	/**
	 * Resolves a relative target URL against the given base URL.
	 */
	static String resolveUrl(String baseUrl, String target) {
		// A null, empty or absolute http/https target is returned unchanged.
		if (target != null && target.length() != 0 && !target.startsWith("http://") && !target.startsWith("https://")) {
			if (target.charAt(0) == '/') {
				if (baseUrl.startsWith("http://") || baseUrl.startsWith("https://")) {
					String[] split = baseUrl.split("//");
					String[] split2 = split[1].split("/");
					target = split[0] + "//" + split2[0] + target;
				}
			} else {
				int index = baseUrl.lastIndexOf('/');
				if (index > 0 && baseUrl.charAt(index - 1) == '/') {
					target = baseUrl + '/' + target;
				} else {
					target = baseUrl.substring(0, index + 1) + target;
				}
			}
		}
		return target;
	}
	
	/**
	 * Reads the response body and shows it in the web view.
	 */
	static void loadResponse(PayWebView owner, HttpResponse httpResponse) {
		try {
			// Reads the entity that PostAndSyncTask buffered, after the connection has already
			// been shut down.
			InputStream content = httpResponse.getEntity().getContent();
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
			String line = null;
			final StringBuilder sb = new StringBuilder();
			try {
				while ((line = bufferedReader.readLine()) != null) {
					// Every line, including the last one, ends with CRLF in the rebuilt HTML.
					sb.append(line + "\r\n");
				}
			} catch (final IOException e) {
				e.printStackTrace();
				// A read error loads nothing, though the finally block still closes the stream.
				return;
			} finally {
				try {
					content.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			
			String html = sb.toString();
			if (owner.webView != null) {
				// url is passed as the base URL so that relative links in the posted response
				// resolve against it.
				owner.webView.loadDataWithBaseURL(owner.url, html, "text/html", "utf-8", null);
			}
		} catch (final IllegalStateException e2) {
			e2.printStackTrace();
		} catch (final IOException e3) {
			e3.printStackTrace();
		}
	}
	
	@Override
	public final void refresh(final boolean isNew, final int loginState) {
		if (webView != null) {
			webView.requestFocus();
		}
		
		// The extra is removed from the current activity's intent on every refresh.
		final Intent intent = ActivityHolder.currentActivity.getIntent();
		intent.removeExtra("ND2Bean91ManageView_smsValueParam");
		
		// The constructor installs no clients, so links are intercepted and alerts handled only
		// after the first refresh; each refresh swaps in new client instances.
		pageClient = new PayWebViewClient(this);
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(new PayWebChromeClient(this));
	}
	
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled;
		
		switch (keyCode) {
		// Back is always consumed and never reaches super, and it follows the same stop-or-pause
		// rule as the BackToClient link.
		case KeyEvent.KEYCODE_BACK:
			if (orderUsed) {
				ControlCenterHelper.stopControlCenter();
			} else {
				ControlCenterHelper.pauseControlCenter();
			}
			
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		
		return handled;
	}
	
}
