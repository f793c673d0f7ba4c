/*
 * Settings screen that shows a bundled HTML about page in a WebView with a back button. Field
 * initializers build the close listener, progress handler, key listener and chrome client from
 * this activity, and initContent wires the back listener and the chrome client into the inflated
 * layout.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseActivity;

public class About extends BaseActivity {

	private Button backButton;

	private View.OnClickListener backClickListener = new AboutCloseClickListener(
			this);

	Handler handler = new AboutProgressHandler(this);

	DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);

	private WebChromeClient chromeClient = new AboutWebChromeClient(this);

	// ui init
	@Override
	protected final void initContent() {
		setContentView(R.layout.about);

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(backClickListener);

		WebView wv = (WebView) findViewById(R.id.wvAbout);

		// The chrome client is set before loadUrl so that it receives callbacks for this load.
		wv.setWebChromeClient(chromeClient);
		wv.loadUrl("file:///android_asset/about.htm");
		// Colour 0 is fully transparent, so the layout background shows behind the page.
		wv.setBackgroundColor(0); // 设置背景色
	}
}
