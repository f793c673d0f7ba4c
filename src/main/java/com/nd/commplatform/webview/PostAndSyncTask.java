/*
 * Runs the pay screen's HTTP POST off the UI thread. doInBackground executes the prepared request
 * with the given client and returns the buffered response, or null on an I/O or protocol error.
 * onPostExecute copies the client's cookies into the WebView CookieManager, then follows a 3xx
 * Location in the web view or hands the body to PayWebView.loadResponse. params must be an
 * HttpPost followed by a DefaultHttpClient, and the client is kept in a field so its cookie store
 * can be read afterwards.
 */
package com.nd.commplatform.webview;

import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

final class PostAndSyncTask extends AsyncTask {
	
	private PayWebView owner;
	private DefaultHttpClient client;
	
	PostAndSyncTask(final PayWebView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		final HttpPost httpPost = (HttpPost) params[0];
		client = (DefaultHttpClient) params[1];
		try {
			HttpResponse response = client.execute(httpPost);
			// the body is read here, before the connection is shut down below
			response.setEntity(new BufferedHttpEntity(response.getEntity()));
			return response;
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, after the return value has been computed.
			client.getConnectionManager().shutdown();
		}
		// A null result makes onPostExecute do nothing, so the web view stays empty.
		return null;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void onPostExecute(final Object result) {
		final HttpResponse httpResponse = (HttpResponse) result;
		if (httpResponse != null) {
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			PayWebView view = this.owner;
			List cookies = client.getCookieStore().getCookies();
			if (cookies.size() > 0) {
				CookieSyncManager.createInstance(view.context);
				CookieManager cookieManager = CookieManager.getInstance();
				int index = 0;
				while (index < cookies.size()) {
					Cookie cookie = (Cookie) cookies.get(index);
					// Each cookie is keyed by domain plus path, so domain "a.com" with path "/pay"
					// sets "name=value" on "a.com/pay"; only the name and value are copied.
					cookieManager.setCookie(cookie.getDomain() + cookie.getPath(),
							cookie.getName() + "=" + cookie.getValue());
					++index;
				}
			}
			String status = String.valueOf(statusCode);
			// A status whose decimal text starts with 3, such as 302, counts as a redirect;
			// without a Location header it falls through to loading the body.
			if (status.length() > 1 && status.charAt(0) == '3') {
				String location = null;
				// Header lookup in HttpClient ignores case, so "Location" matches, and only the
				// first such header is used.
				final Header[] headers = httpResponse.getHeaders("location");
				if (headers != null && headers.length > 0) {
					location = headers[0].getValue();
				}
				
				if (location != null) {
					final StringBuilder sb = new StringBuilder();
					if (location.indexOf("http") == 0 || location.indexOf("https") == 0) {
						sb.append(location);
					} else {
						sb.append(PayWebView.resolveUrl(owner.url, location));
					}
					// The web view loads the target with the cookies copied above.
					owner.webView.loadUrl(sb.toString());
					return;
				}
			}
			PayWebView.loadResponse(owner, httpResponse);
		}
	}

}
