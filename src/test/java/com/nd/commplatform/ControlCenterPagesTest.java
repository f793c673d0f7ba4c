package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.StringRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The control centre's pages, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterPagesTest {
	SdkServer server;
	Activity host;
	ViewGroup content;

	@Before
	public void start() throws Exception {
		server = new SdkServer();
		server.pointSdkAt();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.currentActivity = null;
		LaunchParams params = new LaunchParams();
		params.context = host;
		params.channelId = 107521;
		params.orderId = "key";
		PlatformManager.getInstance().recharge(params);
		int[] result = { 1 };
		PlatformManager.getInstance().login("reader", host, code -> result[0] = code);
		PlatformManagerTest.await(() -> result[0] == 0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opens the control centre on a page and waits until it shows. */
	void open(int page) throws Exception {
		ControlCenterHelper.openControlCenter(page, host, null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		content = Robolectric.buildActivity(SNSControlCenterActivity.class, intent).setup().get()
				.findViewById(IdRes.contentLayout);
		shows(page);
	}

	void shows(int page) throws Exception {
		PlatformManagerTest.await(() -> content.getChildCount() > 0 && content.getChildAt(0).getId() == page);
	}

	@Test
	public void everyPageBuildsAndShows() throws Exception {
		open(22);
		for (int page : new int[] { 2, 3, 4, 5, 6, 7, 8, 14, 15, 16, 17, 18, 20, 21, 23, 28, 31, 32, 44, 51 }) {
			ActivityHolder.currentActivity.switchPage(22, page);
			shows(page);
		}
	}

	@Test
	public void nicknameChangeChecksItsLength() throws Exception {
		open(31);
		EditText name = content.findViewById(IdRes.inputField);
		name.setText("a nickname far longer than twenty characters");
		content.findViewById(IdRes.confirmButton).performClick();
		assertEquals(host.getString(StringRes.nickNameTooLong), ShadowToast.getTextOfLatestToast());
		name.setText("Reader");
		content.findViewById(IdRes.confirmButton).performClick();
		String done = host.getString(StringRes.nickNameModified);
		PlatformManagerTest.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerChecksItsInputAndSignsTheNewUserIn() throws Exception {
		int[] result = { 1 };
		CallbackRegistry.setCallback(code -> result[0] = code);
		open(15);
		content.findViewById(IdRes.agreementLink).performClick();
		shows(16);
		assertTrue(((TextView) content.findViewById(IdRes.agreementText)).getText().length() > 0);
		ActivityHolder.currentActivity.goBack();
		shows(15);
		((EditText) content.findViewById(IdRes.accountEdit)).setText("ab");
		((EditText) content.findViewById(IdRes.passwordEdit)).setText("pass1234");
		content.findViewById(IdRes.nextButton).performClick();
		assertEquals(host.getString(StringRes.invalidAccount), ShadowToast.getTextOfLatestToast());
		((EditText) content.findViewById(IdRes.accountEdit)).setText("newreader");
		content.findViewById(IdRes.nextButton).performClick();
		PlatformManagerTest.await(() -> result[0] == 0);
		assertEquals("newreader", AppState.userToken);
	}
}
