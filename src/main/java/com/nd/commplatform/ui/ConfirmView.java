/*
 * Shows a two-button confirmation panel inflated from the confirm layout, with each button passing
 * its clicks to a listener object built with this view. Every refresh resets the title and message
 * to fixed string resources.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

public final class ConfirmView extends BaseFrameView {

	public ConfirmView(Context context) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.confirm, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// Title and message keep whatever the layout holds until the first refresh.
		this.titleView = (TextView) this.findViewById(IdRes.dialogTitle);
		this.messageView = (TextView) this.findViewById(IdRes.dialogMessage);
		this.okButton = (Button) this.findViewById(IdRes.cancelButton);
		this.okButton.setOnClickListener(new SupportClickListener(this));

		this.cancelButton = (Button) this.findViewById(IdRes.dismissButton);
		this.cancelButton.setOnClickListener(new ServiceClickListener(this));
	}

	@Override
	public final void refresh(boolean clear, int usage) {
		// Both parameters are ignored; the texts come only from string resources.
		this.titleView.setText(StringRes.confirmTitle);
		this.messageView.setText(StringRes.confirmMessage);
	}

	private LayoutInflater inflater;

	private TextView titleView;
	private TextView messageView;

	private Button okButton;
	private Button cancelButton;

}
