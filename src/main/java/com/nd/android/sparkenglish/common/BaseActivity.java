/*
 * Base class for the app's screens. On creation it drops the title bar, refills the shared
 * AppState fields from a saved bundle if the activity is being recreated, calls the subclass's
 * initContent and registers itself in ActivityStack, removing itself again on destroy.
 * onSaveInstanceState writes the same AppState fields under the keys onCreate reads back. Volume
 * keys change the music stream volume, and when quitting is enabled two back presses within two
 * seconds exit the app. Flurry sessions open in onStart and close in onStop.
 */
package com.nd.android.sparkenglish.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.flurry.android.FlurryAgent;
import com.nd.android.common.ActivityStack;
import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.UserInfo;

import java.util.Timer;

public abstract class BaseActivity extends Activity {

	/**
	 * Runs from onCreate after any state is restored and before the activity is added to
	 * ActivityStack.
	 */
	protected abstract void initContent();
	
	protected final void setFullscreen(){
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
	}
	
	public Context context;
	/**
	 * Off by default, so back behaves normally unless a subclass calls setQuitEnabled(true).
	 */
	private boolean quitEnabled = false;
	
	protected final void setQuitEnabled(boolean quitEnabled) {
		this.quitEnabled = quitEnabled;
	}

	// 1 after the first back press; reset to 0 by ActivityTimerTask
	int quitState;

	/**
	 * Clears the double-back state so the next back press shows the hint again instead of exiting.
	 */
	static void onTimerElapsed(BaseActivity activity) {
		activity.quitState = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before any content view is set, which is why initContent
		// runs later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = this;
		
		// A non-null bundle means the activity is being recreated, and static AppState may have
		// been emptied, so each field is refilled only when it looks unset.
		if (savedInstanceState != null) {
			Log.v("BaseActivity", "onCreate get from savedInstanceState");
			
			if (AppState.userInfo == null) {
				AppState.userInfo=(UserInfo) savedInstanceState
						.getSerializable("userinfo");

				StudyManager.initApp(this, true);
			}

			AppState.secretKey =savedInstanceState.getString("DeviceID");
			
			// A serverIndex of zero or below counts as unset.
			if(AppState.serverIndex <= 0)AppState.serverIndex = savedInstanceState.getInt("CurrDictID");
			if(StringUtils.isEmpty(AppState.savedText)){
				AppState.savedText = savedInstanceState.getString("DBKey");
			}
			
			// keyBytes is not kept in the bundle, so it is rebuilt from CommonUtils instead.
			if(AppState.keyBytes == null){
				AppState.keyBytes = CommonUtils.getKeyBytes();
			}
		}
		
		initContent();
		
		ActivityStack.init();
		ActivityStack.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.init();
		ActivityStack.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (keyCode) {

		// 音量控制

		case KeyEvent.KEYCODE_VOLUME_UP:
			adjustVolume(true);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			adjustVolume(false);
			break;
		default:
			// Only back with quitting enabled is intercepted; other keys, and back when quitting
			// is off, fall through to the default handling.
			if (quitEnabled) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// For example, a press at 0 s shows the hint and sets quitState to 1, a press
					// at 1.5 s exits, but a press at 3 s finds the timer has reset the state and
					// shows the hint again.
					if (1 == quitState) {
						CommonUtils.exitApp(this);
						result = false;
						break;
					} else if (0 == quitState) {
						CommonUtil.showToastResource(this, R.string.quit_out_hint);
						quitState = 1;
						Timer timer = new Timer();
						timer.schedule(new ActivityTimerTask(this, timer), 2000);
						break;
					}
				}
			}
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	// 调节音量
	private void adjustVolume(boolean up) {

		// Sends -1 to lower or 1 to raise by one step; FLAG_SHOW_UI shows the system volume panel.
		int direction = -1;
		if (up)
			direction = 1;

		// 调用Android系统的AudioManager进行音量调节（增加或减少）
		((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction,
						AudioManager.FLAG_SHOW_UI);

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Log.v("BaseActivity", "onSaveInstanceState");
		
		outState.putSerializable("userinfo", AppState.userInfo);
		outState.putString("DeviceID",AppState.secretKey);
		outState.putInt("CurrDictID", AppState.serverIndex);
		outState.putString("DBKey", AppState.savedText);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
}
