/*
 * Checks PlatformManager's set-up, login, buy input checks and pay-password flow, and
 * ResultCodeMapper, each test against a new SdkServer. start() resets the static
 * ActivityHolder.currentActivity. init() and login() are the helpers the tests chain, and
 * openedPage() builds whatever control-centre activity the SDK asked the host to start. await and
 * product are static so ControlCenterPagesTest uses them too.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.cache.ResultCodeMapper;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.ui.BaseFrameView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
	SdkServer server;
	Activity host;
	/**
	 * Integer.MIN_VALUE marks no callback yet; login() waits for any other value, so a failing
	 * code also ends the wait and is then asserted by the caller.
	 */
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

	/**
	 * Polls up to 500 rounds, each sleeping 5 ms of real time for background threads and advancing
	 * the main looper 20 ms so posted UI work and timers run; the check fails with timed out once
	 * i reaches 500, about 2.5 s real and 10 s of looper time.
	 */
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
		// The call's own return is 0 here, while login with an empty account returns -5 at once;
		// the outcome arrives later through the callback.
		assertEquals(0, PlatformManager.getInstance().login(account, host, code -> result = code));
		await(() -> result != Integer.MIN_VALUE);
	}

	@Test
	public void initBindsResourcesAndNeedsAppIdAndKey() {
		LaunchParams params = new LaunchParams();
		params.context = host;
		// Without channelId and orderId the call returns -1; with them, through init(), it returns
		// 0.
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
		// The start request is polled rather than read once; the array keeps the intent the lambda
		// found.
		await(() -> (intent[0] = shadowOf(host).getNextStartedActivity()) != null);
		ViewGroup content = Robolectric.buildActivity(SNSControlCenterActivity.class, intent[0]).setup().get()
				.findViewById(IdRes.contentLayout);
		await(() -> content.getChildCount() > 0);
		return (BaseFrameView) content.getChildAt(0);
	}

	/**
	 * Order serial o1 and the product fields are fixed; price is used as both price and fee, so
	 * totals follow from price times count.
	 */
	static NdBuyInfo product(float price, int count) {
		NdBuyInfo info = new NdBuyInfo();
		info.setOrderSerial("o1");
		info.setProductId("685994");
		info.setProductName("word book");
		info.setPrice(price);
		info.setFee(price);
		info.setCount(count);
		return info;
	}

	@Test
	public void buyChecksItsInput() {
		PlatformManager manager = PlatformManager.getInstance();
		// No login is done in this test; each of these inputs gets -5.
		assertEquals(-5, manager.buy(null, host));
		assertEquals(-5, manager.buy(product(0.001f, 1), host));
		assertEquals(-5, manager.buy(product(1f, 0), host));
		assertEquals(-5, manager.buy(product(1f, 10001), host));
		assertEquals(-5, manager.buy(product(200f, 5001), host));
	}

	@Test
	public void buyWithZeroBalanceOpensTheRechargePage() throws Exception {
		login("reader");
		assertEquals(0, PlatformManager.getInstance().buy(product(2f, 1), host));
		// A new account has no balance, and buying then opens page 8.
		assertEquals(8, openedPage().getId());
	}

	@Test
	public void payPasswordGatesThePayment() throws Exception {
		login("reader");
		server.setBalance("reader", 5f);
		assertEquals(0, PlatformManager.getInstance().buy(product(2f, 1), host));
		BaseFrameView page = openedPage();
		// With a balance of 5 the 2.00 purchase opens page 1 instead.
		assertEquals(1, page.getId());
		EditText password = page.findViewById(IdRes.countInput);
		password.setText("000");
		page.findViewById(IdRes.buyButton).performClick();
		String wrong = host.getString(StringRes.error_4001);
		// A wrong pay password gives the error_4001 toast, leaves the balance at 5 and leaves
		// order o1 checking as -18004.
		await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5f, server.balance("reader"), 0.001f);
		assertEquals(-18004, AccountGateway.checkResultCode("o1"));

		server.setPayPassword("reader", "123");
		password.setText("123");
		page.findViewById(IdRes.buyButton).performClick();
		// The page after paying is read from ActivityHolder.currentActivity, since openedPage
		// returned only the first page.
		ViewGroup content = ActivityHolder.currentActivity.findViewById(IdRes.contentLayout);
		await(() -> content.getChildCount() > 0 && content.getChildAt(0).getId() == 9);
		// 5 minus the price 2 leaves 3, and o1 now checks as 0.
		assertEquals(3f, server.balance("reader"), 0.001f);
		assertEquals(0, AccountGateway.checkResultCode("o1"));
	}

	@Test
	public void resultCodesMapToTheSdksNegativeCodes() {
		assertEquals(0, ResultCodeMapper.map(0));
		assertEquals(-2001, ResultCodeMapper.map(2001));
		// Mapping is stable on codes already negative: 2001 gives -2001 and -2001 stays -2001; 0
		// and -5 pass unchanged.
		assertEquals(-2001, ResultCodeMapper.map(ResultCodeMapper.map(2001)));
		assertEquals(-5, ResultCodeMapper.map(-5));
	}
}
