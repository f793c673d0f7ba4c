/*
 * Covers the splash, offline login, the register form checks, help and exit, all without asking
 * the server. Its static helpers launch the splash, drain the main looper, pop the next started
 * activity, fill text views and store a local account with a chosen last login. The other screen
 * tests import these helpers, so changing them affects those tests too. Exits are expected to
 * surface as TestHost.Exit, which the menu and back tests catch.
 */
package com.nd.android.sparkenglish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nd.android.common.DateUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseActivity;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.database2.UserInfoDao;
import com.nd.android.sparkenglish.entity.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash and set-up, offline login, register checks, help, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void freshProcess() {
		Loading.splashShown = false;
		AppState.userInfo = null;
		AppState.secretKey = "";
		// Exit calls are expected to surface as TestHost.Exit, which the exit tests below catch.
		TestHost.trapExit();
	}

	@After
	public void done() {
		TestHost.done();
	}

	/** Launches the splash as the launcher does and runs its queued work. */
	static Loading start(Intent intent) {
		Loading loading = Robolectric.buildActivity(Loading.class, intent).setup().get();
		idle();
		return loading;
	}

	static void idle() {
		// Runs every task posted to the main looper that is due within the next second of looper
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static String nextStarted() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null when nothing was started, and pops the intent, so each start is read only
		// once.
		return next == null ? null : next.getComponent().getShortClassName();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Writes a local account with a chosen LAST_LOGIN_DT; the tests set it in the future or to now
	 * to drive the clock check.
	 */
	static void saveUser(String lastLogin) {
		UserInfo u = new UserInfo();
		u.USER_ID = "7";
		u.USER_NAME = "bob@example.com";
		u.USER_PASS = "secret12";
		u.LAST_LOGIN_DT = lastLogin;
		assertEquals(0, UserInfoDao.saveUserInfo(u));
	}

	@Test
	public void firstStartSetsUpAndHandsOnToMain() {
		Loading loading = start(new Intent());
		assertEquals(".view.Main", nextStarted());
		assertTrue(loading.isFinishing());
		// The first start creates all three databases.
		assertTrue(loading.getDatabasePath("config.db").exists());
		assertTrue(loading.getDatabasePath("business_.db").exists());
		assertTrue(loading.getDatabasePath("foolish_.db").exists());
		assertEquals(36, AppState.secretKey.length()); // no device id on API 29+: a random one
		Loading again = start(new Intent()); // launched again while the process lives
		assertEquals(".view.Main", nextStarted());
		assertTrue(again.isFinishing());
	}

	@Test
	public void aClockBeforeTheLastLoginStopsTheStart() {
		start(new Intent());
		// Drops the first start's intent, so the check below sees only the second launch.
		nextStarted();
		// A last login in the future makes the device clock look wrong.
		saveUser("2999-01-01 10:00:00");
		// Resets the static state as a new process would before the second start.
		freshProcess();
		Loading loading = start(new Intent());
		assertNull(nextStarted());
		assertTrue(!loading.isFinishing());
		assertEquals(loading.getString(R.string.check_local_time_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineLoginNeedsAnEarlierOnlineLoginTheSamePasswordAndARightClock() {
		start(new Intent());
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.etUsername, "bob@example.com");
		type(login, R.id.etPassword, "secret12");
		// Going offline with no stored account asks for an online login first.
		login.findViewById(R.id.btnOffline).performClick();
		assertEquals(login.getString(R.string.first_offline_login), ShadowToast.getTextOfLatestToast());

		saveUser("2999-01-01 10:00:00");
		login.findViewById(R.id.btnOffline).performClick();
		assertEquals(login.getString(R.string.check_local_time_error), ShadowToast.getTextOfLatestToast());

		// A last login of now passes the clock check, leaving the password as the only thing still
		// checked.
		saveUser(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		type(login, R.id.etPassword, "secret13");
		login.findViewById(R.id.btnOffline).performClick();
		assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

		type(login, R.id.etPassword, "secret12");
		login.findViewById(R.id.btnOffline).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("bob@example.com", AppState.userInfo.USER_NAME);
		// A successful offline login opens a business database named after the user name.
		assertTrue(SqliteHelper.appContext.getDatabasePath("business_bob@example.com.db").exists());
	}

	@Test
	public void registerChecksTheFormBeforeItAsksTheServer() {
		start(new Intent());
		Regist regist = Robolectric.buildActivity(Regist.class).setup().get();
		// Each row holds a name, a password, its confirmation and the expected toast. The name
		// serves as the assertion message, so a failing row names itself.
		String[][] cases = { { "ab", "abc1234", "abc1234", regist.getString(R.string.username_length_error) },
				{ "bob.example", "abc1234", "abc1234", regist.getString(R.string.email_format_error) },
				{ "system@example.com", "abc1234", "abc1234", "The name may not be \"system\"" },
				{ "gm1@example.com", "abc1234", "abc1234", "The name may not match .*g.*m.*" },
				{ "bob@example.com", "abc 123", "abc 123", regist.getString(R.string.password_format_error) },
				{ "bob@example.com", "abc1234", "abc1235", regist.getString(R.string.difference_password) } };
		for (String[] c : cases) {
			type(regist, R.id.etUsername, c[0]);
			type(regist, R.id.etPassword, c[1]);
			type(regist, R.id.etConfirmPassword, c[2]);
			regist.findViewById(R.id.btnRegist).performClick();
			assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
			// No dialog may appear, since each case must be rejected at the form.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void theMenuOpensHelpAndExitsAfterConfirming() {
		start(new Intent());
		nextStarted();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.itemHelp);
		assertEquals(".view.Help", nextStarted());
		shadowOf(login).clickMenuItem(R.id.itemExit);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
		assertEquals(login.getString(R.string.exit_confirm_message), message.getText().toString());
		try {
			// The confirm's OK exits, so reaching fail means no exit happened.
			ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
			fail("no exit");
		} catch (TestHost.Exit e) {
			assertTrue(login.isFinishing());
		}
	}

	/**
	 * A minimal BaseActivity with quitting enabled, so the double-back behaviour is tested apart
	 * from the real screens.
	 */
	public static class Home extends BaseActivity {
		@Override
		protected void initContent() {
			setQuitEnabled(true);
		}
	}

	@Test
	public void backTwiceQuits() {
		start(new Intent());
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The first back press is consumed and only shows the quit hint.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(home.getString(R.string.quit_out_hint), ShadowToast.getTextOfLatestToast());
		try {
			// The second back press quits, which surfaces as TestHost.Exit.
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("no exit");
		} catch (TestHost.Exit e) {
		}
	}
}
