/*
 * Shows a form with two text fields, close and back buttons and a save-password checkbox. refresh
 * fills the header texts from AppState, opens the platform session with a RegisterPortraitCallback
 * that sets the portrait, clears both fields and ticks the checkbox from
 * AccountGateway.isAutoLogin. A submit that passes the local checks pushes the shared callback as
 * a page task and sends both strings through AccountGateway.checkAccount, and LoginCallback
 * removes that task when the reply comes.
 */
package com.nd.commplatform.ui.records;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.ui.BaseFrameView;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

import java.util.regex.Pattern;

public final class LoginView extends BaseFrameView implements View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * One holder for the whole view, wired to LoginCallback; every submit reuses it.
	 */
	CallbackHolder callback;
	private TextView statusText;
	private TextView titleText;
	ImageView portrait;
	private ImageView closeButton;
	private Button switchButton;
	EditText userNameInput;
	EditText passwordInput;
	private Button submitButton;
	CheckBox savePasswordCheckBox;
	
	public LoginView(Context context) {
		super(context);

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// -1 for both sizes is MATCH_PARENT, so the inflated layout fills the frame.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		View view = this.inflater.inflate(LayoutRes.loginView, null);
		addView(view, params);

		this.callback = new CallbackHolder();
		this.callback.setListener(new LoginCallback(this));

		this.statusText = ((TextView) findViewById(IdRes.statusText));
		this.titleText = ((TextView) findViewById(IdRes.titleText));

		this.portrait = ((ImageView) findViewById(IdRes.portrait));

		this.closeButton = ((ImageView) findViewById(IdRes.closeButton));
		this.closeButton.setOnClickListener(this);

		this.switchButton = ((Button) findViewById(IdRes.backButton));
		this.switchButton.setOnClickListener(this);

		this.userNameInput = ((EditText) findViewById(IdRes.userNameInput));
		this.passwordInput = ((EditText) findViewById(IdRes.passwordInput));

		this.submitButton = ((Button) findViewById(IdRes.submitButton));
		this.submitButton.setOnClickListener(this);

		this.savePasswordCheckBox = ((CheckBox) findViewById(IdRes.savePasswordCheckBox));
		this.savePasswordCheckBox.setOnClickListener(this);
	}

	@Override
	public final void refresh(boolean flag, int value) {
		this.statusText.setText(AppState.statusText);
		this.titleText.setText(AppState.balanceText);
		
		// A fresh holder per refresh, so each openPlatform reply goes to its own
		// RegisterPortraitCallback.
		CallbackHolder callback = new CallbackHolder();
		callback.setListener(new RegisterPortraitCallback(this));
		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		
		SessionHolder.getInstance().openPlatform(callback, this.context);
		
		this.userNameInput.setText("");
		this.passwordInput.setText("");
		CheckBox checkbox = this.savePasswordCheckBox;
		AccountGateway.getInstance();
		checkbox.setChecked(AccountGateway.isAutoLogin(this.context));
	}

	@Override
	public final void onClick(View v) {
		// Close stops the control center, while the back button only pauses it.
		if (v == this.closeButton) {
			ControlCenterHelper.stopControlCenter();
		} else if (v == this.switchButton) {
			ControlCenterHelper.pauseControlCenter();
		} else if (v == this.submitButton) {
			String userName = this.userNameInput.getText().toString();
			String password = this.passwordInput.getText().toString();
			
			// getText().toString() does not yield null, so in practice only length 0 is caught;
			// each empty field gets its own toast and stops the submit.
			if (userName == null || userName.length() == 0) {
				ToastHelper.showToast(this.context, StringRes.userNameEmpty);
				return;
			}
			if (password == null || password.length() == 0) {
				ToastHelper.showToast(this.context, StringRes.passwordEmpty);
				return;
			}
			
			// Password: 7 to 12 characters, letters and digits only, no Chinese characters or spaces
			boolean valid = false;
			// For example "abc1234" passes; "abc 1234" fails on the space; "abc_1234" fails
			// because '_' is neither letter nor digit; a 13-character password fails on length.
			if (password != null && !password.trim().equals("".trim())) {
				if (password.length() >= 7 && password.length() <= 12) {
					boolean isChinese = false;
					if (password != null && !password.trim().equals("".trim())) {
						for (int i = 0; i < password.length(); i++) {
							// Each character is tested alone against the CJK range; this check is
							// needed because Character.isLetter also accepts those characters.
							if (Pattern.matches("[一-龥]", password.substring(i, i + 1))) {
								isChinese = true;
								break;
							}
						}
					}
					
					if (!isChinese 
							&& (password == null || password.indexOf(" ") == -1)) {
						boolean matchAlphaDigit = false;
						for (int i = 0; i < password.length(); i++) {
							char ch = password.charAt(i);
							if (!Character.isDigit(ch) && !Character.isLetter(ch)) {
								matchAlphaDigit = true;
								break;
							}
						}
						
						if (!matchAlphaDigit) {
							valid = true;
						}
					} 
				}
			}
			
			if (!valid) {
				ToastHelper.showToast(this.context, StringRes.passwordInvalid);
				return;
			}
			
			// The shared holder is pushed as a task before the request is sent; LoginCallback
			// removes it when the result arrives.
			pushPage(callback);
			
			AccountGateway.getInstance();
			AccountGateway.setInitialized();
			AccountGateway.getInstance();
			// The user-name field text goes in as the first argument and the password field as the
			// second, which ModifyPasswordRequest.changePassword takes as current and target
			// password.
			AccountGateway.checkAccount(userName, password, this.context, callback);
			
		} else if (v == this.savePasswordCheckBox) {
			// The checkbox state is saved as the auto-login flag as soon as it is clicked, apart
			// from any submit.
			boolean autoLogin = savePasswordCheckBox.isChecked();
			AccountGateway.getInstance();
			AccountGateway.saveAutoLogin(autoLogin, this.context);
		}
	}
}
