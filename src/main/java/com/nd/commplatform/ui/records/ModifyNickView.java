/*
 * Shows a form for entering a new nickname, with close and back buttons. refresh fills the header
 * and hint from AppState, opens the platform session with a PortraitCallback that sets the
 * portrait, and clears the input. Submit trims the input, rejects empty or over-long text with a
 * toast, then pushes a fresh CallbackHolder as a page task and sends ModifyNickNameRequest;
 * ResetPasswordCallback removes that task and updates the texts on success.
 */
package com.nd.commplatform.ui.records;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.ui.BaseFrameView;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.request.ModifyNickNameRequest;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

public final class ModifyNickView extends BaseFrameView implements View.OnClickListener {
	private LayoutInflater inflater;
	TextView statusText;
	private TextView titleText;
	ImageView portrait;
	private ImageView closeButton;
	private Button backButton;
	EditText inputField;
	TextView hintText;
	private Button submitButton;

	public ModifyNickView(Context context) {
		super(context);

		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout view = (RelativeLayout) inflater.inflate(LayoutRes.modifyNickView, null);

		// -1 for both sizes is MATCH_PARENT, so the inflated layout fills the frame.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		addView(view, params);

		statusText = ((TextView) findViewById(IdRes.statusText));
		titleText = ((TextView) findViewById(IdRes.titleText));

		portrait = ((ImageView) findViewById(IdRes.portrait));

		closeButton = ((ImageView) findViewById(IdRes.closeButton));
		closeButton.setOnClickListener(this);

		backButton = ((Button) findViewById(IdRes.backButton));
		backButton.setOnClickListener(this);

		hintText = ((TextView) findViewById(IdRes.hintText));

		inputField = ((EditText) findViewById(IdRes.inputField));

		submitButton = ((Button) findViewById(IdRes.confirmButton));
		submitButton.setOnClickListener(this);
	}

	@Override
	public final void refresh(boolean flag, int value) {
		statusText.setText(AppState.statusText);
		titleText.setText(AppState.balanceText);
		
		CallbackHolder holder = new CallbackHolder();
		holder.setListener(new PortraitCallback(this));
		AccountGateway.getInstance();
		AccountGateway.setInitialized();
		
		SessionHolder.getInstance().openPlatform(holder, context);
		// The hint shows the same AppState.statusText as the status line.
		hintText.setText(AppState.statusText);
		inputField.setText("");
	}

	@Override
	public final void onClick(View v) {
		// Close stops the control center, while the back button only pauses it.
		if (v == closeButton) {
			ControlCenterHelper.stopControlCenter();
		} else if (v == backButton) {
			ControlCenterHelper.pauseControlCenter();
		} else if (v == submitButton) {
			// Length is checked after trimming: "  abc  " counts as 3 characters, and 21 non-space
			// characters fail with nickNameTooLong.
			String newNickName = inputField.getText().toString().trim();
			if (newNickName == null || newNickName.trim().equals("".trim())) {
				Toast.makeText(context, StringRes.nickNameEmpty, Toast.LENGTH_LONG).show();
				return;
			} else if (newNickName.length() > 20) {
				Toast.makeText(context, StringRes.nickNameTooLong, Toast.LENGTH_LONG).show();
				return;
			}
			
			// A new holder per submit is handed to ResetPasswordCallback, so that callback removes
			// exactly this task.
			CallbackHolder holder = new CallbackHolder();
			holder.setListener(new ResetPasswordCallback(this, holder));
			
			pushPage(holder);
			
			ModifyNickNameRequest modifyNickNameRequest = new ModifyNickNameRequest();
			modifyNickNameRequest.requestModifyNickName(newNickName, this.context, holder);
		}
	}
}
