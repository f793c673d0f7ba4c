/*
 * Frame view for the SMS recharge screen. The constructor inflates the layout and wires three
 * controls: the recharge button and the bottom button both pause the control center, and the close
 * image stops it. Each refresh shows the status text and opens the platform with a callback that
 * puts the avatar into avatarView. It then shows the Balance value parsed from an intent extra and
 * sets the fixed label and hint texts.
 */
package com.nd.commplatform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;

public final class SmsRechargeView extends BaseFrameView {
	private Context context6;
	private LayoutInflater inflater;

	private TextView titleView;
	private TextView balanceView;
	/**
	 * Package-visible so AvatarLoadListener can set the loaded bitmap on it.
	 */
	ImageView avatarView;
	private TextView promptView;
	private TextView labelView;
	private TextView hintView;

	private Button rechargeButton;
	private Button cancelButton;
	private ImageView closeButton;

	@SuppressWarnings("static-access")
	public SmsRechargeView(Context context) {
		super(context);
		this.context6 = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(this.context6.LAYOUT_INFLATER_SERVICE);
		addView((LinearLayout) inflater.inflate(LayoutRes.smsRechargeView, null),
				new LinearLayout.LayoutParams(-1, -1));

		this.titleView = (TextView) findViewById(IdRes.smsTitleText);
		this.balanceView = (TextView) findViewById(IdRes.smsBalanceText);
		this.avatarView = (ImageView) findViewById(IdRes.avatarImage);
		this.promptView = ((TextView) findViewById(IdRes.promptText));
		this.promptView.setText(StringRes.smsPrompt);
		this.labelView = ((TextView) findViewById(IdRes.labelText));
		this.hintView = ((TextView) findViewById(IdRes.smsHintText));
		this.rechargeButton = ((Button) findViewById(IdRes.rechargeButton));
		this.rechargeButton.setText(StringRes.rechargeText);
		this.rechargeButton
				.setOnClickListener(new RechargeSubmitListener (
						this));
		this.cancelButton = ((Button) findViewById(IdRes.bottomButton));
		this.cancelButton.setOnClickListener(new RechargeOpenListener (
				this));
		this.closeButton = ((ImageView) findViewById(IdRes.closeImage));
		this.closeButton.setOnClickListener(new RechargeCancelListener (
				this));
	}

	@Override
	public final void refresh(boolean forceRefresh, int status) {
		this.titleView.setText(AppState.statusText);

		// The platform request starts before the balance is parsed, and its result goes to
		// AvatarLoadListener.
		CallbackHolder session = new CallbackHolder();
		session.setListener(new AvatarLoadListener (this));
		AccountGateway.getInstance().setInitialized();
		SessionHolder.getInstance().openPlatform(session, this.context6);
		
		// Stays empty if reading the extra throws, as when there is no current activity or the
		// intent has no extras; a missing key sets it to null instead.
		String smsValue = "";
		
		try {
			Activity atyFather = ActivityHolder.currentActivity;
			Intent intent = atyFather.getIntent();
			smsValue = intent.getExtras().getString("ND2Bean91ManageView_smsValueParam");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The parameter holds "key=value" pairs joined by '&'
		if (null != smsValue) {
			String[] elements = smsValue.split("&");
			// The first pair whose key is exactly Balance is used, so "Name=x&Balance=12.5" sets
			// the balance text to 12.5. A pair with nothing after '=' splits to one part and is
			// skipped. With a second '=', only the part between them is taken, so Balance=1=2
			// gives 1. If no pair matches, the text stays as before.
			balanceLoop: for (String text : elements) {
				String[] ss = text.split("=");
				if (null != ss && ss.length > 1 && ss[0].equals("Balance")) {
					this.balanceView.setText(ss[1]);
					break balanceLoop;
				}
			}
		}
		
		this.labelView.setText(StringRes.smsLabel);
		this.hintView.setText(StringRes.smsHint);
	}
}
