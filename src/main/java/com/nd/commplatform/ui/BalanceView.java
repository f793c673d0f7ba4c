/*
 * Frame view for the balance screen, with a pay-after-recharge mode read from the current
 * activity's intent at construction. The constructor inflates the layout, wires the confirm, pay
 * and back controls, and picks the hint colour, hint text and title for that mode. Each refresh
 * fills the status and balance text from AppState, rebuilds the item list from a productInfo
 * intent extra, then opens the platform with a callback handled by PanelAvatarCallback.
 */
package com.nd.commplatform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;

import java.text.DecimalFormat;

public final class BalanceView extends BaseFrameView {
	private Context context5;
	private LayoutInflater inflater;

	private TextView titleView;
	private ViewGroup listContainer;
	private TextView summaryView;
	private TextView amountView;
	private ImageView iconView;
	/**
	 * Package-visible reference to the same ImageView as iconView, assigned right after it.
	 */
	ImageView iconRef;

	private Button confirmButton;
	private Button payButton;
	private ImageView backButton;
	private TextView hintView;
	
	/**
	 * Starts as true, but the constructor overwrites it from the intent with a default of false,
	 * so a missing extra means the plain balance mode.
	 */
	private boolean payAfterRecharge = true;

	/**
	 * Null until refresh reads it from the intent; an absent extra sets it to null, while an
	 * exception during the read keeps the previous value.
	 */
	private NdBuyInfo productInfo = null;
	
	@SuppressWarnings("static-access")
	public BalanceView(Context context) {
		super(context);
		this.context5 = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(this.context5.LAYOUT_INFLATER_SERVICE);
		addView((LinearLayout) inflater.inflate(LayoutRes.balanceView, null),
				new LinearLayout.LayoutParams(-1, -1));

		this.titleView = (TextView) findViewById(IdRes.titleText);
		this.listContainer = (ViewGroup) findViewById(IdRes.itemContainer);
		// Empties the container of any children the layout brought in; refresh empties it again
		// before adding the product row.
		this.listContainer.removeAllViews();
		this.summaryView = ((TextView) findViewById(IdRes.summaryText));
		this.amountView = ((TextView) findViewById(IdRes.amountText));
		this.iconView = ((ImageView) findViewById(IdRes.iconImage));
		this.iconRef = this.iconView;
		this.confirmButton = ((Button) findViewById(IdRes.confirmButton));
		this.confirmButton
				.setOnClickListener(new PanelHelpClickListener (
						this));
		this.payButton = ((Button) findViewById(IdRes.payButton));
		this.payButton
				.setOnClickListener(new PanelCloseClickListener (
						this));
		this.backButton = ((ImageView) findViewById(IdRes.closeImage));
		this.backButton.setOnClickListener(new PanelBackClickListener (this));
		
		{
			// ActivityHolder.currentActivity is read without a null check, so a current activity
			// must be set before this view is constructed.
			Intent topIntent = ActivityHolder.currentActivity.getIntent();
			this.payAfterRecharge = topIntent.getBooleanExtra(
					"SNSBalanceNoEnoughView_payAfterRecharge", false);
		}
		
		this.hintView = (TextView) findViewById(IdRes.hintText);
		this.hintView.setVisibility(View.VISIBLE);
		this.hintView.setTextColor(this.payAfterRecharge ? Color.RED : Color.BLACK);
		this.hintView.setText(this.payAfterRecharge ? StringRes.payAfterRechargeHint : StringRes.balanceHint);
		this.titleView.setText(this.payAfterRecharge ? StringRes.payAfterRechargeTitle : StringRes.balanceTitle);
	}

	@Override
	public final void refresh(boolean forceRefresh, int status) {
		this.summaryView.setText(AppState.statusText);
		this.amountView.setText(AppState.balanceText);
		// Cleared on every refresh so repeated refreshes don't stack product rows.
		this.listContainer.removeAllViews();
		
		try {
			Activity atyFather = ActivityHolder.currentActivity;
			Intent intent = atyFather.getIntent();
			this.productInfo = (NdBuyInfo)intent.getParcelableExtra("productInfo");
		} catch (Exception exStart) {
			exStart.printStackTrace();
		}

		if (this.productInfo != null) {
			View item = inflater.inflate(LayoutRes.balanceItem, null);

			TextView consumerNumber = (TextView) item.findViewById(IdRes.consumerNumberText);
			TextView chargeTitle = (TextView) item.findViewById(IdRes.chargeTitleText);
			TextView productNum = (TextView) item.findViewById(IdRes.productNumText);
			TextView chargeCount = (TextView) item.findViewById(IdRes.chargeCountText);

			consumerNumber.setText(AppState.imsiValue);
			chargeTitle.setText(productInfo.getProductName());
			// Concatenating with an empty string hands setText a CharSequence.
			productNum.setText(productInfo.getCount() + "");
			DecimalFormat df = new DecimalFormat("0.00");
			// The total is price times count with two decimals; price 1.5 and count 3 give "4.50".
			chargeCount.setText(df.format(productInfo.getPrice() * productInfo.getCount()));

			// The row fills the container width and wraps its height (-1 is MATCH_PARENT, -2
			// WRAP_CONTENT).
			this.listContainer.addView(item, new ViewGroup.LayoutParams(-1, -2));
		}

		CallbackHolder request = new CallbackHolder();
		request.setListener(new PanelAvatarCallback (this));
		// The gateway is marked initialised before the platform is opened, the same order
		// SmsRechargeView uses in its refresh.
		AccountGateway.getInstance().setInitialized();				
		SessionHolder.getInstance().openPlatform(request, this.context5);
	}
}
