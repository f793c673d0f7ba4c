/*
 * Splash activity. initContent goes full screen, shows the loading layout and posts a LoadingTask
 * after delayMs (200 ms). A launch bundle can carry account JSON, and the static handler then
 * either starts a LoginWaitTask with that username and sid or, when no new login is needed, goes
 * straight to Main.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.download.StudyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Loading extends BaseDlgActivity {

	private final int delayMs = 200;
	static boolean splashShown = false;

	static int loginWithSid(StringBuffer buffer, String username, String sid) {
		return StudyManager.loginOnline(username, sid, buffer);
	}

	// 处理从91U启动时传入的帐号信息
	static void handleCallFrom91U(Loading loading, Bundle bundle) {
		if (bundle != null && bundle.containsKey("callFrom91U")) {
			String json = bundle.getString("callFrom91U");
			try {
				JSONObject object = new JSONObject(json);
				String username = object.getString("username");
				// A new login starts only when no one is logged on and the JSON username differs,
				// ignoring case, from the saved one. For example, "Tom" against a saved "tom"
				// while logged out goes straight to Main.
				if (!StudyManager.hasLogon() && (AppState.userInfo == null
						|| username.compareToIgnoreCase(AppState.userInfo.USER_NAME) != 0)) {
					String sid = object.getString("sid");
					new LoginWaitTask(loading, loading, username, sid).start();
				} else {
					loading.navigateToMain();
				}
			} catch (JSONException e) {
				// On malformed JSON or a missing key nothing else happens: no login task starts
				// and no navigation occurs.
				e.printStackTrace();
			}
		}
	}

	static void markSplashShown() {
		splashShown = true;
	}

	@Override
	protected final void initContent() {
		setFullscreen();// 设置全屏显示

		setContentView(R.layout.loading);
		new Handler().postDelayed(new LoadingTask(this), delayMs);
	}

	final void navigateToMain() {
		Intent intent = new Intent(this, Main.class);
		this.startActivity(intent);
		// Finishing takes the splash off the back stack, so pressing back in Main does not return
		// here.
		Loading.this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.flurry.android.ah.a("[公共][主框架][启动]");
	}	

}
