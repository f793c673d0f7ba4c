/*
 * Registration dialog that binds the username, password and confirm inputs and the back and
 * register buttons, whose listeners are separate classes given this Regist. While backDisabled is
 * true the back key is swallowed, and disableBack sets it.
 */
package com.nd.android.sparkenglish.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;

public class Regist extends BaseDlgActivity {
	EditText usernameInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	String pendingUsername;
	String pendingPassword;
	String pendingConfirm;
	boolean backDisabled = false;

	private Button registButton;
	private Button backButton;

	private View.OnClickListener registListener = new RegistButtonClickListener(this);

	private View.OnClickListener backListener = new RegistBackClickListener(
			this);

	static final String[] reservedNames = { "PM", "pm", "SYSTEM", "system",
			"fuck" };
	/**
	 * Regular expressions. Matched against a whole string, each accepts any text containing the
	 * listed letters in that order with anything between them; for example, "aGbMc" matches the
	 * first.
	 */
	static final String[] blockedPatterns = { ".*G.*M.*", ".*g.*m.*",
			".*T.*I.*E.*B.*E.*T.*" };

	static void disableBack(Regist regist) {
		regist.backDisabled = true;
	}

	@Override
	protected final void initContent() {
		// super.initContent() runs before setContentView, so the base setup runs before this layout
		// is set.
		super.initContent();

		setContentView(R.layout.regist);

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(backListener);
		usernameInput = (EditText) findViewById(R.id.etUsername);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		confirmPasswordInput = (EditText) findViewById(R.id.etConfirmPassword);
		registButton = (Button) findViewById(R.id.btnRegist);
		registButton.setOnClickListener(registListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for back without calling super reports it as unhandled, so the dialog
		// stays open. Every other key, and back while not disabled, goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && backDisabled) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
