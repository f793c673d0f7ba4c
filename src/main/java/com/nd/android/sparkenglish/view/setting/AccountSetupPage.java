/*
 * Account settings dialog that inflates the account layout and wires three clickable views to
 * listeners that hold a reference back to it. The back button closes the dialog through
 * notifyFinish. The change and register rows each report an operator code, 6 or 7, through
 * notifyResult, which is how the two choices are told apart.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

/**
 * 账号设置界面 
 */
public final class AccountSetupPage extends BaseDialog {

	private Button backButton;
	private RelativeLayout changeAccountLayout;
	private RelativeLayout registAccountLayout;

	private View.OnClickListener changeClickListener;
	private View.OnClickListener registClickListener;
	private View.OnClickListener backClickListener;
	
	public AccountSetupPage(Context context, HashMap params, ResultCallback callback) {
		super(context, params, callback);

		backClickListener = new AccountBackClickListener(this);
		changeClickListener = new AccountChangeClickListener(this);
		registClickListener = new AccountRegistClickListener(this);
		
		// The layout must be set before the findViewById calls below, since they all look up views
		// in contentView.
		setContentLayout(R.layout.setup_account);

		backButton = (Button) contentView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(backClickListener);

		changeAccountLayout = (RelativeLayout) contentView.findViewById(R.id.rlAccountChange);
		changeAccountLayout.setOnClickListener(changeClickListener);
		
		registAccountLayout = (RelativeLayout) contentView.findViewById(R.id.rlAccountRegist);
		registAccountLayout.setOnClickListener(registClickListener);

	}
}
