/*
 * Static helpers that drive the control-center activity tracked in ActivityHolder.currentActivity:
 * going back, switching pages, closing it and reporting orientation. openControlCenter starts the
 * activity if needed and then sends the requested page as arg1 of a main-looper MessageHandler
 * message delivered 10 ms later.
 */
package com.nd.commplatform.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.global.ActivityHolder;

public final class ControlCenterHelper {
	public static void pauseControlCenter() {
		if (ActivityHolder.currentActivity != null) {
			ActivityHolder.currentActivity.goBack();
		}
	}
	public static void updateControlCenter(int p1, int p2) {
		if (ActivityHolder.currentActivity != null) {
			ActivityHolder.currentActivity.switchPage(p1, p2);
		}
	}
	public static void openControlCenter(int page, Context ctx,
			Intent activityIntent) {
		// When the caller supplies an intent, any open activity is closed and cleared so that
		// intent always launches; with no intent, an open activity is reused and nothing new is
		// started.
		if (ActivityHolder.currentActivity != null
				&& activityIntent != null) {
			ActivityHolder.currentActivity.exitActivity();
			ActivityHolder.currentActivity = null;
		}
		if (ActivityHolder.currentActivity == null) {
			if (activityIntent == null) {
				activityIntent = new Intent(ctx, SNSControlCenterActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity, such as an
				// application context.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			ctx.startActivity(activityIntent);
		}
		postDelayedState(page);
	}
	public static void stopControlCenter() {
		if (ActivityHolder.currentActivity != null) {
			ActivityHolder.currentActivity.exitActivity();
		}
	}
	static void postDelayedState(int s) {
		Message m = getHandler().obtainMessage();
		m.arg1 = s;
		getHandler().sendMessageDelayed(m, 10);
	}
	/**
	 * Returns portrait when no activity is tracked; a square display, with height equal to width,
	 * counts as landscape.
	 */
	public static boolean isPortrait() {
		boolean result = true;
		if (ActivityHolder.currentActivity != null) {
			Display activityDis = ActivityHolder.currentActivity
					.getWindow().getWindowManager().getDefaultDisplay();
			if (activityDis.getHeight() > activityDis.getWidth()) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	private static Handler getHandler() {
		return new MessageHandler(Looper.getMainLooper());
	}
}
