/*
 * On click, calls ah.a with a fixed tag string and then asks the Listening screen to open VIP or
 * login through openVipOrLogin.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;

/**
 * VIP申请点击监听
 */
final class VipClickListener implements View.OnClickListener {

	private Listening listening;
	
	VipClickListener(Listening listening) {
		this.listening = listening;
	}
	
	@Override
	public void onClick(View v) {
		ah.a("[听力][申请VIP]");
		listening.openVipOrLogin();
	}
}
