/*
 * Login dialog. initContent wires the inputs and buttons, reads the login type and saved account
 * from AppState.userInfo and pre-fills the form. doLogin passes the trimmed username, the stored
 * or typed password, the save-password choice and the caller's buffer to
 * StudyManager.loginOnlineSaved and returns its result. The button and text-watcher listeners are
 * separate classes that receive this Login and use its package-visible fields and static helpers.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.download.StudyManager;

/**
 * Description: <登陆界面> <br>
 */
public class Login extends BaseDlgActivity {
	Button ndLoginButton;
	Button sparkLoginButton;

	private Button loginButton;
	private Button registButton;

	private Button offlineButton;
	EditText usernameInput;
	EditText passwordInput;
	/**
	 * Holds the real stored password while the password box shows only a placeholder; null means
	 * the typed text is used.
	 */
	String savedPassword;
	CheckBox savePasswordBox;
	TextView accountLabel;

	private TextWatcher usernameWatcher = new UsernameWatcher(this);

	private TextWatcher passwordWatcher = new PasswordWatcher(this);

	int loginType;

	static int doLogin(Login login, StringBuffer buffer) {
		// 有已保存的密码时使用保存的密码，否则使用输入的密码
		String password = login.savedPassword == null ? login.passwordInput.getText().toString() : login.savedPassword;
		// Only the username is trimmed; the password, with any leading or trailing spaces, is sent
		// as it is.
		return StudyManager.loginOnlineSaved(login.usernameInput.getText().toString().trim(), password,
				login.savePasswordBox.isChecked(), buffer);
	}

	static void clearSavedPassword(Login login) {
		login.savedPassword = null;
	}

	final boolean validateInput() {
		// At most one toast is shown, because an empty username returns at once and the password
		// is checked only after a username is present. A password made only of spaces counts as
		// filled because it isn't trimmed.
		boolean isInputValid = true;

		// 帐号非空判断
		if (usernameInput.getText().toString().trim().length() == 0) {
			CommonUtil.showToastResource(Login.this,
					R.string.please_input_username);
			return false;
		}

		// 密码非空判断
		if (passwordInput.getText().toString().length() == 0) {
			CommonUtil.showToastResource(Login.this,
					R.string.please_input_password);
			isInputValid = false;
		}
		return isInputValid;
	}

	final void finishWithResult() {
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected final void initContent() {
		setContentView(R.layout.login);
		usernameInput = (EditText) findViewById(R.id.etUsername);
		usernameInput.addTextChangedListener(usernameWatcher);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		passwordInput.addTextChangedListener(passwordWatcher);
		savePasswordBox = (CheckBox) findViewById(R.id.cbSavePassword);

		ndLoginButton = (Button) findViewById(R.id.btnNdLogin);
		ndLoginButton.setOnClickListener(ndLoginClick);
		sparkLoginButton = (Button) findViewById(R.id.btnSparkeLogin);
		// Both login-type buttons share one listener.
		sparkLoginButton.setOnClickListener(ndLoginClick);

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(loginClick);
		registButton = (Button) findViewById(R.id.btnRegist);
		registButton.setOnClickListener(registClick);
		offlineButton = (Button) findViewById(R.id.btnOffline);
		offlineButton.setOnClickListener(offlineClick);

		accountLabel = (TextView) findViewById(R.id.tvUsername);
		// A null or non-numeric LOGIN_TYPE makes parseInt throw NumberFormatException, which falls
		// back to type 1.
		try {
			loginType = Integer.parseInt(AppState.userInfo.LOGIN_TYPE);
		} catch (NumberFormatException ex) {
			loginType = 1;
		}
		// Type 1 shows the nd_account label and disables ndLoginButton, and type 2 reverses both.
		// Any other number leaves the label and buttons as the layout defines them.
		if (loginType == 1) {
			accountLabel.setText(R.string.nd_account);
			ndLoginButton.setEnabled(false);
			sparkLoginButton.setEnabled(true);
		} else if (loginType == 2) {
			accountLabel.setText(R.string.spark_account);
			ndLoginButton.setEnabled(true);
			sparkLoginButton.setEnabled(false);
		}

		// The form is pre-filled only when a user id is stored.
		if (!StringUtils.isEmpty(AppState.userInfo.USER_ID)) {
			usernameInput.setText(AppState.userInfo.USER_NAME);
			if (AppState.userInfo.ISSAVEACCOUNT) {
				// The box shows the default_password text, not the real password, which is kept in
				// savedPassword for doLogin to send.
				passwordInput.setText(getString(R.string.default_password));
				savedPassword = AppState.userInfo.USER_PASS;
			} else {
				// 未勾选保存密码时，不填充密码的值
				passwordInput.setText(null);
				savedPassword = null;
			}
			savePasswordBox.setChecked(AppState.userInfo.ISSAVEACCOUNT);
			// A USERNAME extra locks the username field, moves focus to the password and hides
			// registration.
			if (this.getIntent().getStringExtra("USERNAME") != null) {
				// 设置不可编辑，toast信息和设置样式
				usernameInput.setEnabled(false);
				CommonUtil.applyInputFilter(usernameInput, false);
				passwordInput.requestFocus();
				registButton.setVisibility(View.GONE);
			}
			// Under the same condition this also hides offline use and detaches both login-type
			// listeners, so those buttons stop responding.
			if (this.getIntent().getStringExtra("USERNAME") != null) {
				// 设置不可编辑，toast信息和设置样式
				usernameInput.setEnabled(false);
				CommonUtil.applyInputFilter(usernameInput, false);
				passwordInput.requestFocus();
				registButton.setVisibility(View.GONE);
				offlineButton.setVisibility(View.GONE);
				ndLoginButton.setOnClickListener(null);
				sparkLoginButton.setOnClickListener(null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1008 finishes with RESULT_OK only on success and otherwise keeps the dialog
		// open. Any other request code closes the dialog without setting a result.
		switch (requestCode) {
		case 1008:
			if (resultCode == RESULT_OK) {
				// 登录成功 ，finish当前Activity
				finishWithResult();
			}
			break;
		default:
			finish();
			break;
		}
	}

	private View.OnClickListener ndLoginClick = new LoginTypeClickListener(this);

	/**
	 * 登录按钮点击监听
	 */
	private View.OnClickListener loginClick = new LoginClickListener(this);

	/**
	 * 离线使用按钮点击监听
	 */
	private View.OnClickListener offlineClick = new OfflineClickListener(this);

	/**
	 * 注册按钮点击监听
	 */
	private View.OnClickListener registClick = new RegistClickListener(this);
}
