/*
 * Drives a purchase confirmation screen. Refresh fills the header and message from shared app
 * state, and shows or hides the options block according to a state code. It then rebuilds the
 * product row from the parcelable product in the current activity's intent and opens the platform
 * session with a callback bound to this view. submitOrder takes the stored product and sends a pay
 * request with prices formatted to two decimals. Before sending, it pushes the request's
 * CallbackHolder, whose listener also holds that holder. Buttons and the close icon pass clicks to
 * listener objects built with this view.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.request.PayRequest;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

import java.text.DecimalFormat;

public final class ProductBuyView extends BaseFrameView {

	Context viewContext;
	private LayoutInflater inflater;

	private ViewGroup container;
	private TextView titleView;
	private TextView subtitleView;

	private ImageView iconView;
	ImageView thumbView;
	private TextView messageView;

	private LinearLayout optionsLayout;

	EditText countInput;
	private Button buyButton;
	private Button cancelButton;

	private ImageView closeIcon;

	View extraRow;
	TextView totalView;
	View footer;

	@SuppressWarnings("deprecation")
	public ProductBuyView(Context context) {
		super(context);
		this.viewContext = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.productBuy, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.container = (ViewGroup) this.findViewById(IdRes.container);

		this.titleView = (TextView) this.findViewById(IdRes.title);
		this.subtitleView = (TextView) this.findViewById(IdRes.subtitle);

		this.iconView = (ImageView) this.findViewById(IdRes.icon);
		this.thumbView = iconView;

		this.messageView = (TextView) findViewById(IdRes.message);

		this.optionsLayout = (LinearLayout) this.findViewById(IdRes.optionsLayout);

		this.countInput = (EditText) findViewById(IdRes.countInput);
		this.buyButton = (Button) this.findViewById(IdRes.buyButton);
		this.buyButton.setOnClickListener(new BindPhoneClickListener(this));
		this.cancelButton = (Button) this.findViewById(IdRes.cancelButton);
		this.cancelButton.setOnClickListener(new RecordsClickListener(this));

		this.closeIcon = (ImageView) this.findViewById(IdRes.closeIcon);
		this.closeIcon.setOnClickListener(new SendCodeClickListener(this));

		this.extraRow = this.findViewById(IdRes.extraRow);
		this.totalView = (TextView) this.findViewById(IdRes.total);
		this.footer = this.findViewById(IdRes.footer);
	}

	static void submitOrder(ProductBuyView view) {
		// With no product loaded, nothing is sent and no page is pushed.
		if (view.productInfo != null) {
			CallbackHolder callbackHolder = new CallbackHolder();
			// The listener receives both this view and its own holder.
			callbackHolder.setListener(new VerifyResultCallback(view, callbackHolder));
			DecimalFormat format = new DecimalFormat("0.00");
			// The holder is pushed before the pay request starts.
			view.pushPage(callbackHolder);
			// Example: unit price 2 and original price 2.5 are sent as "2.00" and "2.50", and a
			// count of 3 is sent as the string "3".
			new PayRequest().requestPay(view.productInfo.getOrderSerial(),
					view.productInfo.getProductId(),
					view.productInfo.getProductName(),
					format.format(view.productInfo.getUnitPrice()),
					format.format(view.productInfo.getOriginalPrice()),
					"" + view.productInfo.getCount(),
					view.productInfo.getPayDescription(), view.viewContext,
					callbackHolder);
		}
	}

	@Override
	public final void refresh(boolean clear, int usage) {
		this.container.removeAllViews();

		this.titleView.setText(AppState.statusText);
		this.subtitleView.setText(AppState.balanceText);

		// buyMessage is a format string whose argument is AppState.appKey.
		this.messageView.setText(viewContext.getString(
				StringRes.buyMessage, AppState.appKey));

		// Options show when the state code is null, blank after trimming, or exactly "1". Any
		// other value, such as "2" or " 1", hides them.
		if (AppState.stateCode == null
				|| (AppState.stateCode.trim().equals("".trim()) || AppState.stateCode
						.equals("1"))) {
			this.optionsLayout.setVisibility(View.VISIBLE);
		} else {
			this.optionsLayout.setVisibility(View.GONE);
		}

		try {
			// If the lookup throws, productInfo keeps the earlier product, and a later submitOrder
			// pays for that one. An absent extra sets it to null, which turns submitOrder into a
			// no-op.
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

			productNameField.setText(AppState.imsiValue);
			productDetailField.setText(this.productInfo.getProductName());
			productCountField.setText("" + this.productInfo.getCount());
			DecimalFormat df = new DecimalFormat("0.00");
			// The total is unit price times count in double arithmetic, rounded to two decimals
			// only for display.
			productPriceField.setText(df.format(this.productInfo.getUnitPrice() * this.productInfo.getCount()));

			this.container.addView(productRow, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// A new holder on each refresh gives every openPlatform call its own listener.
		CallbackHolder callbackHolder2Profile = new CallbackHolder();
		callbackHolder2Profile.setListener(new PortraitCallback(this));

		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		SessionHolder.getInstance().openPlatform(callbackHolder2Profile, this.viewContext);
	}

	/**
	 * Set only by refresh; submitOrder reads it.
	 */
	NdBuyInfo productInfo;
}
