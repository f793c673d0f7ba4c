/*
 * Account settings screen. Refresh copies the saved account info (name, email and two options)
 * into the form when present, then clears focus. When clear is set, it also starts a fresh item
 * list and requests a session through AccountGateway, using a new holder that is pushed through
 * pushPage first. Buttons and the close icon pass clicks to listener objects built with this view,
 * and the session holder created in the constructor carries a listener bound to this view.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.entry.AccountEntry;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public final class SettingsView extends BaseFrameView {

	public SettingsView(Context context) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.settings, null);
		this.addView((RelativeLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		this.session = new CallbackHolder();
		this.session.setListener(new LoginResultListener(this));

		this.avatarView = (ImageView) this.findViewById(IdRes.closeIcon);
		this.avatarView.setOnClickListener(new CloseClickListener3(this));

		this.nameInput = (EditText) this.findViewById(IdRes.nameInput);
		this.emailInput = (EditText) this.findViewById(IdRes.emailInput);

		this.optionBox = (CheckBox) this.findViewById(IdRes.optionBox);
		this.secondOptionBox = (CheckBox) this.findViewById(IdRes.secondOptionBox);

		this.saveButton = (Button) this.findViewById(IdRes.saveButton);
		this.saveButton.setOnClickListener(new LoginClickListener(this));

		this.resetButton = (Button) this.findViewById(IdRes.resetButton);
		this.resetButton.setOnClickListener(new SwitchAccountClickListener(this));

		this.cancelButton = (Button) this.findViewById(IdRes.pickButton);
		this.cancelButton.setOnClickListener(new AccountPickerListener(this));
	}

	@Override
	public final void refresh(boolean clear, int usage) {

		AccountGateway.getInstance();
		// A null result leaves the form fields as they were.
		this.settings = AccountGateway.getAccountInfo(this.context);
		if (this.settings != null) {
			this.optionBox.setChecked(this.settings.isOptionChecked());
			this.secondOptionBox.setChecked(this.settings.isSecondOptionChecked());
			this.nameInput.setText(this.settings.getName());
			this.emailInput.setText(this.settings.getEmail());
		}
		
		// Runs on every refresh, whether or not account info was found.
		this.clearFocus();

		// Only a clearing refresh replaces items and requests the session. With clear false, the
		// existing list stays, and it is still null if no clearing refresh has run.
		if (clear) {
			this.items = new ArrayList();

			CallbackHolder callbackHolder = new CallbackHolder();
			// The listener receives both this view and its own holder.
			callbackHolder.setListener(new AccountListListener(this, callbackHolder));
			// Pushed before the session request is sent.
			this.pushPage(callbackHolder);

			AccountGateway.getInstance();
			AccountGateway.setInitialized();
			AccountGateway.getInstance();
			AccountGateway.requestSession(context, callbackHolder);
		}
	}

	CallbackHolder session;
	AccountEntry settings;
	private LayoutInflater inflater;

	private ImageView avatarView;
	EditText nameInput;
	EditText emailInput;
	CheckBox optionBox;
	CheckBox secondOptionBox;

	private Button saveButton;
	private Button resetButton;
	private Button cancelButton;

	String nameText;
	String emailText;

	boolean isPrimary;
	List<String> items;

	boolean isSelected;
}
