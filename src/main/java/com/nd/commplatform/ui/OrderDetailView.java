/*
 * Shows an order summary. Refresh clears the row container and fills the header from shared app
 * state. It then reads the product from the current activity's intent and, if one is found,
 * inflates a single row with its detail, count and total price. Finally it opens the platform
 * session with a callback bound to this view. Buttons and the close icon pass clicks to listener
 * objects built with this view.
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
import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

import java.text.DecimalFormat;

public final class OrderDetailView extends BaseFrameView {

	public OrderDetailView(Context context) {
		super(context);
		this.viewContext = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.orderDetail, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.container = (ViewGroup) this.findViewById(IdRes.container);

		this.titleView = (TextView) this.findViewById(IdRes.title);
		this.subtitleView = (TextView) this.findViewById(IdRes.subtitle);

		this.iconView = (ImageView) this.findViewById(IdRes.icon);
		// Same object as iconView, exposed package-visible.
		this.thumbView = iconView;

		this.buyButton = (Button) this.findViewById(IdRes.orderButton);
		this.buyButton.setOnClickListener(new RechargeRecordsClickListener(this));

		this.payButton = (Button) this.findViewById(IdRes.payButton);
		this.payButton.setOnClickListener(new CloseClickListener(this));

		this.cancelButton = (Button) this.findViewById(IdRes.cancelButton);
		this.cancelButton.setOnClickListener(new ProfileBackClickListener(this));
		this.closeIcon = (ImageView) this.findViewById(IdRes.closeIcon);
		this.closeIcon.setOnClickListener(new ProfileHelpClickListener(this));
	}

	@Override
	public final void refresh(boolean clear, int usage) {
		// Clearing first keeps repeated refreshes from stacking rows; at most one row is added per
		// refresh.
		this.container.removeAllViews();

		this.titleView.setText(AppState.statusText);
		this.subtitleView.setText(AppState.balanceText);

		try {
			// If the lookup throws, productInfo keeps the product from an earlier refresh and that
			// product is shown again. If the extra is simply absent, it becomes null and no row is
			// added.
			Intent intent = ActivityHolder.currentActivity.getIntent();
			NdBuyInfo product = (NdBuyInfo) intent.getParcelableExtra("productInfo");
			this.productInfo = product;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.productInfo != null) {
			View productRow = this.inflater.inflate(
					LayoutRes.productRow, null);

			TextView productNameField = (TextView) productRow
					.findViewById(IdRes.productName);
			TextView productDetailField = (TextView) productRow
					.findViewById(IdRes.productDetail);
			TextView productCountField = (TextView) productRow
					.findViewById(IdRes.productCount);
			TextView productPriceField = (TextView) productRow
					.findViewById(IdRes.productPrice);

			// The first column is filled from shared app state, while the product's own name goes
			// into the detail column.
			productNameField.setText(AppState.imsiValue);
			productDetailField.setText(this.productInfo.getProductName());
			productCountField.setText("" + this.productInfo.getCount());
			// Example: unit price 1.5 and count 3 give 4.5, shown as "4.50"; the pattern always
			// prints two decimals and at least one integer digit.
			DecimalFormat df = new DecimalFormat("0.00");
			productPriceField.setText(df.format(this.productInfo.getUnitPrice()
					* this.productInfo.getCount()));

			// The row fills the container's width and wraps its height.
			this.container.addView(productRow, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// A new holder on each refresh gives every openPlatform call its own listener.
		CallbackHolder callbackHolder2Profile = new CallbackHolder();
		callbackHolder2Profile.setListener(new ProfileAvatarCallback(this));

		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		SessionHolder.getInstance().openPlatform(callbackHolder2Profile, this.viewContext);
	}

	private Context viewContext;
	private LayoutInflater inflater;

	private ViewGroup container;
	private TextView titleView;
	private TextView subtitleView;

	private ImageView iconView;
	ImageView thumbView;

	private Button buyButton;
	private Button payButton;
	private Button cancelButton;

	private ImageView closeIcon;

	private NdBuyInfo productInfo;

}
