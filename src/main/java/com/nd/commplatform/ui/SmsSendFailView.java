/*
 * Builds a fixed page saying the recharge SMS could not be sent, using the shared confirm layout
 * with the SMS title and failure text, and sends both of its buttons to
 * ControlCenterHelper.pauseControlCenter.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

/**
 * Page 23: the recharge SMS could not be sent. On the confirm layout; both buttons go back.
 */
public final class SmsSendFailView extends BaseFrameView implements View.OnClickListener {

	public SmsSendFailView(Context context) {
		super(context);
		// The layout is inflated without a parent, so the match-parent params given to addView
		// size it; the ids used need ConfigHelper.init to have run first.
		View rootView = LayoutInflater.from(context).inflate(LayoutRes.confirm, null);
		this.addView(rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((TextView) this.findViewById(IdRes.dialogTitle)).setText(StringRes.smsTitle);
		((TextView) this.findViewById(IdRes.dialogMessage)).setText(StringRes.smsSendFailed);
		this.findViewById(IdRes.cancelButton).setOnClickListener(this);
		this.findViewById(IdRes.dismissButton).setOnClickListener(this);
	}

	/**
	 * There is nothing to reload, since the text is set once in the constructor.
	 */
	@Override
	public final void refresh(boolean refresh, int unused) {
	}

	@Override
	public final void onClick(View v) {
		ControlCenterHelper.pauseControlCenter();
	}
}
