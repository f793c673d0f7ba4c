/*
 * Hosts a RechargeRecordView panel and a PayRecordView panel and swaps the chosen one into a
 * shared container. Refresh fills the header from shared app state and opens the platform session
 * with a callback bound to this view. It then reads two one-shot intent extras: a bit flag that
 * picks the title and which controls show, and a tab index that picks which panel to build and
 * show. Each extra is removed once read, so a later refresh leaves the layout alone unless the
 * intent is given new values.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.records.PayRecordView;
import com.nd.commplatform.records.RechargeRecordView;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

public final class RechargeRecordsView extends BaseFrameView {

	Context viewContext;
	private LayoutInflater inflater;

	private TextView titleView;
	private TextView subtitleView;
	private Button confirmButton;

	private Button nextButton;
	private RadioGroup modeGroup;

	ViewGroup panelContainer;
	ImageView iconView;

	private ImageView closeIcon;
	private RadioButton firstRadio;
	private RadioButton secondRadio;

	/**
	 * Null until the tab extra selects it, and replaced by a new instance each time it is
	 * selected.
	 */
	RechargeRecordView recordsPanel;
	PayRecordView flowPanel;

	int checkedIndex;

	
	@SuppressWarnings("deprecation")
	public RechargeRecordsView(Context context) {
		super(context);
		this.viewContext = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.rechargeRecords, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		this.titleView = (TextView) this.findViewById(IdRes.headerTitle);
		this.subtitleView = (TextView) this.findViewById(IdRes.headerSubtitle);

		this.confirmButton = (Button) this.findViewById(IdRes.cancelButton);
		this.confirmButton.setOnClickListener(new ResetClickListener(this));

		this.nextButton = (Button) this.findViewById(IdRes.nextButton);
		this.nextButton.setOnClickListener(new DatePickerClickListener(this));

		this.modeGroup = (RadioGroup) this.findViewById(IdRes.modeGroup);
		this.modeGroup.setOnCheckedChangeListener(new TypeCheckedChangeListener(this));

		this.closeIcon = (ImageView) this.findViewById(IdRes.closeIcon);
		this.closeIcon.setOnClickListener(new CloseClickListener2(this));

		this.firstRadio = (RadioButton) this.findViewById(IdRes.payRecordTab);
		this.secondRadio = (RadioButton) this.findViewById(IdRes.rechargeRecordTab);

		this.panelContainer = (ViewGroup) this.findViewById(IdRes.panelContainer);
		this.iconView = (ImageView) this.findViewById(IdRes.headerIcon);
	}

	/**
	 * Replaces whatever the container holds; recordsPanel must already be built.
	 */
	final void showRecordsPanel() {
		this.panelContainer.removeAllViews();
		this.panelContainer.addView(recordsPanel,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Replaces whatever the container holds; flowPanel must already be built.
	 */
	final void showFlowPanel() {
		this.panelContainer.removeAllViews();
		this.panelContainer.addView(flowPanel, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public final void refresh(boolean clear, int usage) {
		this.titleView.setText(AppState.statusText);
		this.subtitleView.setText(AppState.balanceText);

		CallbackHolder callbackHolder2Avatar = new CallbackHolder();
		callbackHolder2Avatar.setListener(new AvatarCallback2(this));

		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		SessionHolder.getInstance().openPlatform(callbackHolder2Avatar, this.viewContext);

		// A value of -1 means the extra is absent.
		int type = ActivityHolder.currentActivity.getIntent().getIntExtra("SNSRechargeConsumRecordsView_flag", -1);
		if (-1 != type) {
			// Removing the extra makes the flag apply only to the first refresh after it is set.
			ActivityHolder.currentActivity.getIntent().removeExtra("SNSRechargeConsumRecordsView_flag");

			TextView view = (TextView) this.findViewById(IdRes.recordsTitle);

			// Example: flag 3 sets both bits, so the combined title and the radio group show. Flag
			// 1 hides the group and shows nextButton, while flag 2 hides the group and makes
			// nextButton invisible but still laid out. A flag with neither bit, such as 4, changes
			// nothing.
			boolean hasRecorded = (1 == (type&1))? true : false;
			boolean hasConsumed = (2 == (type&2))? true : false;
			if (hasRecorded && hasConsumed) {
				view.setText(StringRes.recordsBothTitle);
				this.modeGroup.setVisibility(View.VISIBLE);
			} else if (hasRecorded) {
				view.setText(StringRes.recordsRechargeTitle);
				this.modeGroup.setVisibility(View.GONE);
				this.nextButton.setVisibility(View.VISIBLE);
			} else if (hasConsumed) {
				view.setText(StringRes.recordsConsumeTitle);
				this.modeGroup.setVisibility(View.GONE);
				this.nextButton.setVisibility(View.INVISIBLE);
			}
		}

		int switchId = ActivityHolder.currentActivity.getIntent().getIntExtra("SNSRechargeConsumRecordsView_check_id", -1);
		if (-1 != switchId) {
			ActivityHolder.currentActivity.getIntent().removeExtra("SNSRechargeConsumRecordsView_check_id");

			// Index 0 checks the first radio and shows a fresh PayRecordView. Any other value,
			// including 1, checks the second radio and shows a fresh RechargeRecordView.
			if (switchId == 0) {
				this.firstRadio.setChecked(true);
				this.secondRadio.setChecked(false);
				this.flowPanel = new PayRecordView(this.viewContext, this);
				this.showFlowPanel();
			} else {
				this.firstRadio.setChecked(false);
				this.secondRadio.setChecked(true);
				this.recordsPanel = new RechargeRecordView(this.viewContext, this) ;
				this.showRecordsPanel();
			}
		}
	}
}
