package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.ui.BaseFrameView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
	SdkServer server;
	Activity host;
	int result = Integer.MIN_VALUE;

	@Before
	public void start() throws Exception {
		server = new SdkServer();
		server.pointSdkAt();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.currentActivity = null;
	}

	@After
	public void stop() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	int init() {
		LaunchParams params = new LaunchParams();
		params.context = host;
		params.channelId = 107521;
		params.orderId = "key";
		return PlatformManager.getInstance().recharge(params);
	}

	void login(String account) throws Exception {
		init();
		assertEquals(0, PlatformManager.getInstance().login(account, host, code -> result = code));
		await(() -> result != Integer.MIN_VALUE);
	}

	@Test
	public void initBindsResourcesAndNeedsAppIdAndKey() {
		LaunchParams params = new LaunchParams();
		params.context = host;
		assertEquals(-1, PlatformManager.getInstance().recharge(params));
		assertNotEquals(0, LayoutRes.controlCenter);
		assertEquals(0, init());
	}

	@Test
	public void loginExchangesKeysAndSignsInWithTheSession() throws Exception {
		assertEquals(-5, PlatformManager.getInstance().login("", host, code -> result = code));
		login("reader");
		assertEquals(0, result);
		assertTrue(AppState.loadingActive);
		assertEquals("reader", AppState.userToken);
	}

	/** Opens the control centre the SDK asked for and returns its top page. */
	BaseFrameView openedPage() throws Exception {
		Intent[] intent = new Intent[1];
		await(() -> (intent[0] = shadowOf(host).getNextStartedActivity()) != null);
		ViewGroup content = Robolectric.buildActivity(SNSControlCenterActivity.class, intent[0]).setup().get()
				.findViewById(IdRes.contentLayout);
		await(() -> content.getChildCount() > 0);
		return (BaseFrameView) content.getChildAt(0);
	}

	@Test
	public void buyWithZeroBalanceOpensTheRechargePage() throws Exception {
		login("reader");
		NdBuyInfo info = new NdBuyInfo();
		info.setOrderSerial("o1");
		info.setPrice(2f);
		info.setFee(2f);
		info.setCount(1);
		assertEquals(0, PlatformManager.getInstance().buy(info, host));
		BaseFrameView page = openedPage();
		assertEquals(8, page.getId());
	}
}
