/*
 * Provides a single-line text entry screen whose confirm and cancel buttons pass clicks to
 * listener objects built with this view. submitInput pushes the view's shared CallbackHolder
 * through pushPage, then sends the text as a nickname change request on that same holder. The
 * listener set once in the constructor receives the reply. Refresh refills the header and balance
 * labels from shared app state and empties the input field.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.request.ModifyNickNameRequest;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

public final class InputView extends BaseFrameView {

	Context viewContext;
	private LayoutInflater inflater;
	/**
	 * Created once in the constructor and reused by every submitInput call, so its listener stays
	 * bound to this view.
	 */
	CallbackHolder session;

	TextView titleView;
	private TextView subtitleView;

	private ImageView iconView;

	TextView balanceView;
	EditText inputField;

	private Button confirmButton;
	private Button cancelButton;

	@SuppressWarnings("deprecation")
	public InputView(Context context) {
		super(context);
		this.viewContext = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.input, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		this.session = new CallbackHolder();
		this.session.setListener(new NameSaveCallback(this));

		this.titleView = (TextView) this.findViewById(IdRes.title);
		this.subtitleView = (TextView) this.findViewById(IdRes.subtitle);

		this.iconView = (ImageView) this.findViewById(IdRes.icon);

		this.balanceView = (TextView) this.findViewById(IdRes.balance);
		this.inputField = (EditText) this.findViewById(IdRes.input);

		this.confirmButton = (Button) this.findViewById(IdRes.confirmButton);
		this.confirmButton.setOnClickListener(new NameSubmitClickListener(this));
		this.cancelButton = (Button) this.findViewById(IdRes.cancelButton);
		this.cancelButton.setOnClickListener(new NameCancelClickListener(this));
	}

	static void submitInput(InputView view, String text) {
		// The holder is pushed before the request is sent.
		view.pushPage(view.session);
		new ModifyNickNameRequest().requestModifyNickName(text, view.viewContext, view.session);
	}

	@Override
	public final void refresh(boolean clear, int usage) {
		// The title and the balance label both show statusText.
		this.titleView.setText(AppState.statusText);
		this.subtitleView.setText(AppState.balanceText);

		this.balanceView.setText(AppState.statusText);
		// Clearing on each refresh drops any text left from an earlier visit.
		this.inputField.setText(null);
	}
}
