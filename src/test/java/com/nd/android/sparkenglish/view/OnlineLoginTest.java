/*
 * Checks the start flows that ask the server through SparkApi: logging in from a session passed in
 * the callFrom91U extra, the Login screen, and the Regist screen. Each test resets the static
 * user, key and session id and then starts serving through TestHost. Server calls finish on a
 * worker thread, so settle keeps draining the main looper until AppState.inBackground clears, and
 * only then are results read.
 */
package com.nd.android.sparkenglish.view;

import static com.nd.android.sparkenglish.view.StartTest.nextStarted;
import static com.nd.android.sparkenglish.view.StartTest.start;
import static com.nd.android.sparkenglish.view.StartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.database2.UserInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start's jobs that ask the app server (its stand-in on loopback): session, login, register. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLoginTest {
	@Before
	public void freshProcess() throws Exception {
		Loading.splashShown = false;
		AppState.userInfo = null;
		AppState.secretKey = "";
		SparkApi.setSessionId("");
		TestHost.serve();
	}

	/** Waits for the task's worker and runs what it hands back to the main thread. */
	static void settle() throws InterruptedException {
		// The loop runs at least once: a 50 ms sleep gives the worker time, then idle runs what it
		// posted. It ends only when AppState.inBackground is false and has no upper bound.
		do {
			Thread.sleep(50);
			StartTest.idle();
		} while (AppState.inBackground);
	}

	@Test
	public void theCompanionLaunchersSessionLogsInAndGoesOn() throws Exception {
		String sid = TestHost.companionSession("bob@example.com", "secret12");
		// A cut-off extra must start nothing and leave the splash open.
		Loading loading = start(new Intent().putExtra("callFrom91U", "{username:"));
		assertNull(nextStarted());
		assertFalse(loading.isFinishing());

		// With the session id from companionSession in a well-formed extra, the splash logs in and
		// that same id becomes the SparkApi session.
		loading = start(new Intent().putExtra("callFrom91U", "{username:'bob@example.com',sid:'" + sid + "'}"));
		settle();
		assertEquals(".view.Main", nextStarted());
		assertEquals(sid, SparkApi.getSessionId());
		assertEquals("bob", AppState.userInfo.USER_NICK_NAME);
	}

	@Test
	public void onlineLoginKeepsTheSessionAndTheAccount() throws Exception {
		TestHost.companionSession("bob@example.com", "secret12");
		start(new Intent());
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.etUsername, "bob@example.com");
		// This password is one character off the registered one, so the server rejects it and
		// Login stays open.
		type(login, R.id.etPassword, "secret13");
		login.findViewById(R.id.btnLogin).performClick();
		settle();
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		type(login, R.id.etPassword, "secret12");
		login.findViewById(R.id.btnLogin).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SparkApi.getSessionId().length() > 0);
		// A successful online login saves the account locally, password included, and the next
		// Login screen fills in the name from it.
		assertEquals("secret12", UserInfoDao.findUserInfoByName("bob@example.com").USER_PASS);

		SparkApi.setSessionId(""); // a returning user logs in at the server the account was made on
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("bob@example.com", ((android.widget.TextView) again.findViewById(R.id.etUsername)).getText().toString());
		type(again, R.id.etPassword, "secret12");
		again.findViewById(R.id.btnLogin).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertTrue(SparkApi.getSessionId().length() > 0);
	}

	@Test
	public void registerMakesTheAccountAndLogsIn() throws Exception {
		start(new Intent());
		Regist regist = Robolectric.buildActivity(Regist.class).setup().get();
		type(regist, R.id.etUsername, "ann@example.com");
		type(regist, R.id.etPassword, "abc1234");
		type(regist, R.id.etConfirmPassword, "abc1234");
		regist.findViewById(R.id.btnRegist).performClick();
		settle();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The success dialog shows active_password_protect formatted with the new name.
		assertEquals(regist.getString(R.string.active_password_protect, "ann@example.com"),
				shadowOf(done).getMessage().toString());
		// Confirming ends Regist with RESULT_OK and a logged-in user whose nick name is the part
		// before the at sign.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		assertEquals("ann", AppState.userInfo.USER_NICK_NAME);

		Regist again = Robolectric.buildActivity(Regist.class).setup().get();
		type(again, R.id.etUsername, "ann@example.com");
		type(again, R.id.etPassword, "abc1234");
		type(again, R.id.etConfirmPassword, "abc1234");
		again.findViewById(R.id.btnRegist).performClick();
		settle();
		// The server refuses the same name a second time, shown as a toast.
		assertEquals("This user name is taken", ShadowToast.getTextOfLatestToast());
	}
}
