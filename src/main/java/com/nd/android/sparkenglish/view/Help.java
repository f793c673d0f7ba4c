/*
 * Activity whose only work is setting the help layout as its content.
 */
package com.nd.android.sparkenglish.view;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseActivity;

public class Help extends BaseActivity {

	@Override
	protected final void initContent() {
		setContentView(R.layout.help);
	}
}
