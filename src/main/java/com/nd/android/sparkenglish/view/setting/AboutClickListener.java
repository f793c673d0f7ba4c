/*
 * Click handler that opens the About screen as a new activity, using the settings activity's
 * context field to build the intent.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	AboutClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override	
	public final void onClick(View v) {
		
		com.flurry.android.ah.a("[设置][关于]");
		
		//关于
		Intent it = new Intent(setupMain.context,About.class);
		setupMain.startActivity(it);
	}
}
