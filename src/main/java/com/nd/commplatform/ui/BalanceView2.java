/*
 * Builds a balance screen from the balance layout and passes clicks on its buttons and close icon
 * to listener objects built with this view. Each refresh fills the header title from shared app
 * state and opens the platform session with a callback bound to this view. It then parses the
 * balance out of a query-style string extra on the current activity's intent. The static
 * sendRequest helper issues a balance search with debug mode forced off for that call and then set
 * back.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.PlatformManager;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.request.BalanceSearchRequest;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

public final class BalanceView2 extends BaseFrameView {

	public BalanceView2(Context context) {
		super(context);
		// Package-visible so that sendRequest can pass it to the balance request.
		this.viewContext = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.balance, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		this.titleView = (TextView) this.findViewById(IdRes.headerTitle);
		this.balanceView = (TextView) findViewById(IdRes.headerSubtitle);

		this.iconView = (ImageView) findViewById(IdRes.headerIcon);

		this.infoLayout = (LinearLayout) this.findViewById(IdRes.infoLayout);
		// Forced visible here, whatever the layout declares.
		this.infoLayout.setVisibility(View.VISIBLE);

		this.labelView = (TextView) findViewById(IdRes.label);
		this.labelView.setText(StringRes.balanceLabel);

		this.valueView = (TextView) findViewById(IdRes.value);
		this.valueView.setText(StringRes.balanceValue);

		this.hintView = (TextView) findViewById(IdRes.hint);
		this.noteView = (TextView) findViewById(IdRes.note);

		this.sendButton = (Button) this.findViewById(IdRes.sendButton);
		this.sendButton.setText(StringRes.sendText);
		this.sendButton
				.setOnClickListener(new ReportFlagClickListener(this));
		this.backButton = (Button) this.findViewById(IdRes.backButton);
		this.backButton.setOnClickListener(new ReportRefreshClickListener(this));

		this.closeIcon = (ImageView) this.findViewById(IdRes.closeIcon);
		this.closeIcon.setOnClickListener(new ReportBackClickListener(this));
	}

	static void sendRequest(BalanceView2 view) {
		// the option is switched off for this request and restored afterwards
		boolean previous = AppState.debugEnabled;
		// The returned instance is discarded, since setDebugMode is called statically.
		PlatformManager.getInstance();
		PlatformManager.setDebugMode(false);
		// No listener is attached to this holder here.
		new BalanceSearchRequest().requestBalance(view.viewContext, new CallbackHolder());
		PlatformManager.getInstance();
		PlatformManager.setDebugMode(previous);
	}

	@Override
	public final void refresh(boolean clear, int usage) {
		this.titleView.setText(AppState.statusText);

		// A fresh holder is made on each refresh, and its listener is bound to this view to
		// receive the openPlatform result.
		CallbackHolder callbackHolder2Avatar = new CallbackHolder();
		callbackHolder2Avatar.setListener(new ReportAvatarCallback(this));

		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		SessionHolder.getInstance().openPlatform(callbackHolder2Avatar,
				this.viewContext);

		try {
			// A missing activity or an intent without extras throws and is caught below; a missing
			// key returns null and skips the parsing.
			Intent intent = ActivityHolder.currentActivity.getIntent();
			String smsParam = intent
					.getExtras()
					.getString("ND2Bean91ManageView_smsValueParam");
			if (smsParam != null) {
				// Example: "A=1&Balance=25.00" splits into "A=1" and "Balance=25.00"; the second
				// gives ["Balance","25.00"], so the subtitle shows 25.00 and the loop stops at
				// that first Balance pair.
				String[] paramArray = smsParam.split("&");
				for (String paramStr : paramArray) {
					String[] str = paramStr.split("=");
					// The length check skips pairs without a value: "Balance=" splits to one
					// element. For "Balance=a=b" only "a" is shown.
					if (str != null && (str.length>1)
							&& str[0].equals("Balance")) {
						balanceView.setText(str[1]);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try, so these texts appear even when reading the extra fails.
		this.hintView.setText(StringRes.balanceHint);
		this.noteView.setText(StringRes.balanceNote);
	}

	Context viewContext;
	private LayoutInflater inflater;

	private TextView titleView;
	private TextView balanceView;
	ImageView iconView;
	private LinearLayout infoLayout;
	private TextView labelView;
	private TextView valueView;
	private TextView hintView;
	private TextView noteView;

	private Button sendButton;
	private Button backButton;

	private ImageView closeIcon;
}
