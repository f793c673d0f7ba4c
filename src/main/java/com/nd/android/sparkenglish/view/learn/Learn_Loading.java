package com.nd.android.sparkenglish.view.learn;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseActivity;

/**
 * Shows the loading screen, then opens the learn screen named by the extra CLASS_NAME.
 */
public class Learn_Loading extends BaseActivity {
	@Override
	protected void initContent() {
		setContentView(R.layout.loading);
		getWindow().getDecorView().post(new LoadingRedirectRunnable(this));
	}
}
