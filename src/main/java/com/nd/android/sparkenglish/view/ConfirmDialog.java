/*
 * Confirmation dialog with a title, a message, and back and OK buttons, built on BaseDialog with
 * no params and the caller's result callback. The constructor loads the custom_confirm layout,
 * finds the views in contentView and wires both buttons. confirmed starts false, and only
 * confirm() sets it true.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

/**
 * 确认框
 *
 */
public final class ConfirmDialog extends BaseDialog {
	private TextView titleView;
	private TextView messageView;
	
	private Button backButton;
	private Button okButton;
	
	/**
	 * Field initializers run right after the super call, so both listeners exist before the
	 * constructor attaches them to the buttons.
	 */
	private android.view.View.OnClickListener backListener = new OperatorClickListener(this);
	private android.view.View.OnClickListener okListener = new ToggleOperatorClickListener(this);
	
	public ConfirmDialog(Context context, ResultCallback callback) {
		super(context, null, callback);
		setContentLayout(R.layout.custom_confirm);
		
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		messageView = (TextView) contentView.findViewById(R.id.tvMessage);
		
		backButton = (Button) contentView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(backListener);
		okButton = (Button) contentView.findViewById(R.id.btnOk);
		okButton.setOnClickListener(okListener);
		
		confirmed = false;
	}
	
	public final void setMessage(int res) {
		messageView.setText(res);
	}
	
	public final void setExitTitle() {
		titleView.setText(R.string.exit_confirm_title);
	}

	boolean confirmed;
	public final void confirm() {
		confirmed = true;
	}
}
