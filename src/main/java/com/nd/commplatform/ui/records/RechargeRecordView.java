/*
 * Builds the account records screen. The constructor inflates the layout, then initViews wires
 * click handling, sets up the records entry from the low two bits of AppState.sessionFlags, and
 * appends a row and divider for each pending ActionItem. refresh shows the status text, requests
 * the head icon through IconLoadCallback, and either starts a balance query whose result
 * RechargeRequestCallback shows, or shows the cached balance. onClick maps each entry to a
 * control-center page number.
 */
package com.nd.commplatform.ui.records;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.ActionItem;
import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.PlatformManager;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.request.BalanceSearchRequest;
import com.nd.commplatform.res.DrawableRes;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.ui.BaseFrameView;

import java.util.Iterator;
import java.util.Vector;

public final class RechargeRecordView extends BaseFrameView implements View.OnClickListener {
	
	private RelativeLayout rechargeLayout;
	private RelativeLayout consumeLayout;
	private RelativeLayout exchangeLayout;
	private RelativeLayout recordsLayout;
	
	private LayoutInflater inflater;
	private View emptyView;
	private Button refreshButton;
	
	private ImageView backIcon;
	ImageView headIcon;
	TextView messageText;
	private TextView statusText;
	
	public RechargeRecordView(Context context) {
		super(context);
		
		// Kept on the field because the helper callbacks and listeners read owner.context.
		this.context = context;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initViews must run after this inflate, since all its findViewById lookups target the
		// inflated views.
		addView(this.inflater.inflate(LayoutRes.rechargeHistoryView, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		initViews();
	}
	
	private void initViews() {
		this.backIcon = (ImageView) findViewById(IdRes.backIcon);
		this.backIcon.setOnClickListener(this);
		this.refreshButton = (Button) findViewById(IdRes.refreshButton);
		this.refreshButton.setOnClickListener(this);
		
		this.headIcon = (ImageView) findViewById(IdRes.headIcon);
		this.headIcon.setOnClickListener(this);
		this.statusText = (TextView) findViewById(IdRes.statusText);
		this.messageText = (TextView) findViewById(IdRes.messageText);
		
		this.rechargeLayout = (RelativeLayout) findViewById(IdRes.rechargeLayout);
		this.rechargeLayout.setFocusable(false);
		this.rechargeLayout.setOnClickListener(this);
		
		this.consumeLayout = (RelativeLayout) findViewById(IdRes.consumeLayout);
		this.consumeLayout.setFocusable(false);
		this.consumeLayout.setOnClickListener(this);
		
		this.exchangeLayout = (RelativeLayout) findViewById(IdRes.exchangeLayout);
		this.exchangeLayout.setFocusable(false);
		this.exchangeLayout.setOnClickListener(this);
		
		this.recordsLayout = (RelativeLayout) findViewById(IdRes.recordsLayout);
		this.recordsLayout.setFocusable(false);
		this.recordsLayout.setOnClickListener(this);
		
		// The two low bits of the session flags decide how the records entry is shown
		switch (AppState.sessionFlags & 0x3) {
			case 0x1:
				TextView title = (TextView) this.recordsLayout.findViewById(IdRes.recordsTitle);
				TextView summary = (TextView) this.recordsLayout.findViewById(IdRes.recordsSummary);
				title.setText(StringRes.rechargeRecordsTitle);
				summary.setText(StringRes.rechargeRecordsSummary);
				break;
			case 0x2:
				title = (TextView) this.recordsLayout.findViewById(IdRes.recordsTitle);
				summary = (TextView) this.recordsLayout.findViewById(IdRes.recordsSummary);
				title.setText(StringRes.consumeRecordsTitle);
				summary.setText(StringRes.consumeRecordsSummary);
				break;
			case 0x0:
				this.recordsLayout.setVisibility(View.GONE);
				break;
			case 0x3:
				break;
			default:
				break;
		}

		Vector<?> pendingItems = AppState.pendingItems;
		// With the records entry hidden and nothing pending, the second-to-last child of
		// itemContainer is hidden, so the result depends on the layout's child order.
		if ((this.recordsLayout.getVisibility() == View.GONE)
				&& ((pendingItems == null) || (pendingItems.size() == 0))) {
			ViewGroup container = (ViewGroup) findViewById(IdRes.itemContainer);
			container.getChildAt(container.getChildCount() - 2).setVisibility(View.GONE);
		}
		
		// A leading divider is added only when the records entry is visible and pending rows will
		// follow it.
		if ((this.recordsLayout.getVisibility() != View.GONE) && (pendingItems != null) && (pendingItems.size() != 0)) {
			View separator = new View(this.context);
			separator.setBackgroundResource(DrawableRes.divider);
			((ViewGroup) findViewById(IdRes.itemContainer)).addView(separator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// Each row is tagged with its ActionItem so TagClickListener can read it, and is followed
		// by a divider.
		if (pendingItems != null) {
			Iterator<?> ps = pendingItems.iterator();
			while (ps.hasNext()) {
				ActionItem action = (ActionItem) ps.next();
				View item = this.inflater.inflate(LayoutRes.actionItem, null);
				item.setFocusable(false);
				
				ImageView background = (ImageView) item.findViewById(IdRes.itemIcon);
				TextView title = (TextView) item.findViewById(IdRes.itemTitle);
				TextView summary = (TextView) item.findViewById(IdRes.itemSummary);
				background.setBackgroundDrawable(action.icon);
				
				title.setText(action.title);
				summary.setText(action.summary);
				item.setTag(action);
				((ViewGroup) findViewById(IdRes.itemContainer)).addView(item);
				
				View separator = new View(this.context);
				separator.setBackgroundResource(DrawableRes.divider);
				
				((ViewGroup) findViewById(IdRes.itemContainer)).addView(separator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				item.setOnClickListener(new TagClickListener(this));
			}

			// The loop always ends on a divider; for two items the children end row, divider, row,
			// divider, and only that last divider is hidden.
			if (pendingItems.size() > 0) {
				ViewGroup container = (ViewGroup) findViewById(IdRes.itemContainer);
				container.getChildAt(container.getChildCount() - 1).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public final void refresh(boolean reload, int callback) {
		// Focus is cleared from every entry and the status text before the status is shown again.
		rechargeLayout.clearFocus();
		consumeLayout.clearFocus();
		exchangeLayout.clearFocus();
		recordsLayout.clearFocus();
		statusText.clearFocus();
		
		this.statusText.setVisibility(View.VISIBLE);
		this.statusText.setText(AppState.statusText);
		
		// The holder goes to openPlatform; IconLoadCallback sets the head icon only on code 0.
		final CallbackHolder holder = new CallbackHolder();
		holder.setListener(new IconLoadCallback(this));
		
		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		SessionHolder.getInstance().openPlatform(holder, this.context);
		
		boolean shouldReload;
		// Reload when reload is true or callback is 44: refresh(false, 44) still queries the
		// balance, while refresh(false, 0) only shows AppState.balanceText.
		if ((!reload) && (callback != 44))
			shouldReload = false;
		else
			shouldReload = true;
		
		if (shouldReload) {
			// Debug mode is saved, switched off while the balance request is started, then
			// restored to the saved value.
			boolean debugEnabled = AppState.debugEnabled;
			PlatformManager.getInstance();
			
		    PlatformManager.setDebugMode(false);
		    final CallbackHolder request = new CallbackHolder();
		    request.setListener(new RechargeRequestCallback(this, request));
			
			// The task is registered here; RechargeRequestCallback removes it with removeTask when
			// the result comes back.
			pushPage(request);

			BalanceSearchRequest balanceSearchRequest = new BalanceSearchRequest();
			balanceSearchRequest.requestBalance(this.context, request);
			
			PlatformManager.getInstance();
			PlatformManager.setDebugMode(debugEnabled);
			
			return;
		}

		this.messageText.setText(AppState.balanceText);
	}
	
	@Override
	public final void onClick(View v) {
		if (v == this.backIcon) {
			ControlCenterHelper.stopControlCenter();
		} else if (v == this.refreshButton) {
			// After 100 ms RefreshRunnable only pauses the control center; refresh itself is not
			// called here.
			postDelayed(new RefreshRunnable(this), 100L);
		} else if ((v == this.headIcon) 
                || (v == this.emptyView) || (v == this.statusText)) { 
			// no action for these views
		} else if (v == this.rechargeLayout) {
			// Each entry calls updateControlCenter with 32 and its own second value: 28 recharge,
			// 31 consume, 44 exchange.
			ControlCenterHelper.updateControlCenter(32, 28);
		} else if (v == this.consumeLayout) {
			ControlCenterHelper.updateControlCenter(32, 31);
		} else if (v == this.exchangeLayout) {
			ControlCenterHelper.updateControlCenter(32, 44);
		} else if (v == this.recordsLayout) {
			// The raw flags go into the intent. Only exactly 3 opens page 51; any other value
			// opens page 5 with a check id taken from the lowest bit, e.g. 0x2 gives 0, while 0x1
			// and 0x7 give 1.
			int flags = AppState.sessionFlags;
			ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_flag", flags);
			if (flags == 0x3) {
				ControlCenterHelper.updateControlCenter(32, 51);
			} else {
				int i = flags & 0x1;
				flags = 0; 
				
				if (0x1 == i) {
					flags = 1; 
				}
				ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_check_id", flags);
				ControlCenterHelper.updateControlCenter(32, 5);
			}
		}
	}
}
