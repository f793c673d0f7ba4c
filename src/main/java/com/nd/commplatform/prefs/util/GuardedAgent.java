/*
 * LoadingDialog whose show and hide do nothing, and whose isShowing reports false, while
 * ActivityHolder.currentActivity is null; otherwise each call goes to the parent dialog.
 */
package com.nd.commplatform.prefs.util;

import android.content.Context;

import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.loading.LoadingDialog;

public final class GuardedAgent extends LoadingDialog {
	
	@Override
	public final void hide() {
		if (!(ActivityHolder.currentActivity == null)) {
			super.hide();
		}
	}
	
	@Override
	public final void show(Context context, String msg, boolean cancel) {
		if (!(ActivityHolder.currentActivity == null))
			super.show(context, msg, cancel);
	}
	
	@Override
	public final boolean isShowing() {
		if (ActivityHolder.currentActivity == null)
			return false;
		return super.isShowing();
	}
}
