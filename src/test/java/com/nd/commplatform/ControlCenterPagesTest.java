/*
 * Drives the SDK's control-centre activity under Robolectric one page at a time, against an
 * SdkServer made for each test. start() runs the SDK set-up and signs in as reader before every
 * test. open() asks ControlCenterHelper to start the activity, builds the recorded intent by hand
 * and keeps its content layout in the shared content field, which every later findViewById and
 * shows() call reads. A page is told apart only by the view id of the content layout's first
 * child, so shows(page) is the wait used after each click or back step. Asynchronous answers are
 * waited for with PlatformManagerTest.await, which also runs the main looper.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.request.PayRequest;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.StringRes;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The control centre's pages, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterPagesTest {
	SdkServer server;
	Activity host;
	/**
	 * Replaced on each open(), so after a second open every lookup goes to the newest activity's
	 * layout only.
	 */
	ViewGroup content;

	@Before
	public void start() throws Exception {
		server = new SdkServer();
		server.pointSdkAt();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// A static field that later asserts read, so each test starts from null rather than from
		// an earlier test's activity.
		ActivityHolder.currentActivity = null;
		LaunchParams params = new LaunchParams();
		params.context = host;
		// Same set-up as PlatformManagerTest.init; there, a call without channelId and orderId
		// returns -1 instead of 0.
		params.channelId = 107521;
		params.orderId = "key";
		PlatformManager.getInstance().recharge(params);
		// A one-element array lets the lambda write the callback code; it starts at 1, so the wait
		// ends only when the callback reports 0.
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
		open(page, null);
	}

	void open(int page, Intent extras) throws Exception {
		ControlCenterHelper.openControlCenter(page, host, extras);
		// openControlCenter only records a start request on the host, so the test takes that
		// intent and builds the activity itself; setup() runs create, start and resume.
		Intent intent = shadowOf(host).getNextStartedActivity();
		content = Robolectric.buildActivity(SNSControlCenterActivity.class, intent).setup().get()
				.findViewById(IdRes.contentLayout);
		shows(page);
	}

	void shows(int page) throws Exception {
		// Shown means the content layout's first child has a view id equal to the page number; any
		// other page on top keeps the wait going until await fails with a timeout.
		PlatformManagerTest.await(() -> content.getChildCount() > 0 && content.getChildAt(0).getId() == page);
	}

	@Test
	public void everyPageBuildsAndShows() throws Exception {
		open(22);
		// Every switch names 22 as the page left, even after the first switch has replaced it; the
		// loop only checks that each listed page builds and becomes the first child.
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
		// Asserted with no wait, so the 44-character name is refused on the click itself; the
		// 6-character Reader below needs await because its toast comes after the server answers.
		assertEquals(host.getString(StringRes.nickNameTooLong), ShadowToast.getTextOfLatestToast());
		name.setText("Reader");
		content.findViewById(IdRes.confirmButton).performClick();
		String done = host.getString(StringRes.nickNameModified);
		PlatformManagerTest.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerChecksItsInputAndSignsTheNewUserIn() throws Exception {
		int[] result = { 1 };
		// Set before opening, so the code from signing the new user in reaches result; 1 is the
		// not-yet value.
		CallbackRegistry.setCallback(code -> result[0] = code);
		open(15);
		content.findViewById(IdRes.agreementLink).performClick();
		shows(16);
		assertTrue(((TextView) content.findViewById(IdRes.agreementText)).getText().length() > 0);
		// goBack returns to page 15, and the account and password fields are then looked up again
		// on it.
		ActivityHolder.currentActivity.goBack();
		shows(15);
		((EditText) content.findViewById(IdRes.accountEdit)).setText("ab");
		((EditText) content.findViewById(IdRes.passwordEdit)).setText("pass1234");
		content.findViewById(IdRes.nextButton).performClick();
		// The two-letter account is refused on the click with no wait; only the account is changed
		// next, the password stays pass1234.
		assertEquals(host.getString(StringRes.invalidAccount), ShadowToast.getTextOfLatestToast());
		((EditText) content.findViewById(IdRes.accountEdit)).setText("newreader");
		content.findViewById(IdRes.nextButton).performClick();
		PlatformManagerTest.await(() -> result[0] == 0);
		// After the callback AppState.userToken holds the new account name, as a login leaves
		// reader there in PlatformManagerTest.
		assertEquals("newreader", AppState.userToken);
	}

	void awaitToast(int id) throws Exception {
		String text = host.getString(id);
		PlatformManagerTest.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordChangeNeedsTheCurrentPassword() throws Exception {
		server.setPassword("reader", "oldpass1");
		open(28);
		// On this page the field found by IdRes.userNameInput takes the current password and
		// IdRes.passwordInput the new one.
		EditText current = content.findViewById(IdRes.userNameInput);
		EditText next = content.findViewById(IdRes.passwordInput);
		current.setText("oldpass1");
		next.setText("short");
		content.findViewById(IdRes.submitButton).performClick();
		// The 5-character new password is refused on the click with no wait, so the server still
		// holds oldpass1 for the next step.
		assertEquals(host.getString(StringRes.passwordInvalid), ShadowToast.getTextOfLatestToast());
		current.setText("wrongpass");
		next.setText("newpass12");
		content.findViewById(IdRes.submitButton).performClick();
		// A wrong current password goes to the server and comes back as the error_5001 text, so
		// this toast is awaited.
		awaitToast(StringRes.error_5001);
		current.setText("oldpass1");
		content.findViewById(IdRes.submitButton).performClick();
		awaitToast(StringRes.passwordModified);
		// A successful change empties the current-password field.
		assertEquals("", current.getText().toString());
	}

	@Test
	public void recordsListPaymentsAndRechargesWithTheirDetails() throws Exception {
		server.setBalance("reader", 5f);
		CallbackHolder paid = new CallbackHolder();
		int[] code = { 1 };
		paid.setListener((c, o) -> code[0] = c);
		// One purchase of 2.00 through PayRequest against a balance of 5 gives the payment record
		// page 5 lists; its order id o7 is checked on the detail page.
		new PayRequest().requestPay("o7", "685994", "word book", "2.00", "2.00", "1", "", host, paid);
		PlatformManagerTest.await(() -> code[0] == 0);
		Intent both = new Intent(host, SNSControlCenterActivity.class);
		// Both extras reach page 5 through the intent that open() hands to openControlCenter.
		both.putExtra("SNSRechargeConsumRecordsView_flag", 3);
		both.putExtra("SNSRechargeConsumRecordsView_check_id", 0);
		open(5, both);
		ListView payments = content.findViewById(IdRes.payRecordList);
		// Two rows for one payment: the record and a footer row, as the paging test counts 30
		// records plus a footer as 31.
		PlatformManagerTest.await(() -> payments.getAdapter() != null && payments.getAdapter().getCount() == 2);
		// populateItems makes the ListView create its child views; without it getChildAt(0) has
		// nothing to click.
		shadowOf(payments).populateItems();
		payments.getChildAt(0).performClick();
		shows(21);
		assertEquals("o7", ((TextView) content.findViewById(IdRes.orderNoText)).getText().toString());
		ActivityHolder.currentActivity.goBack();
		shows(5);
		((RadioButton) content.findViewById(IdRes.rechargeRecordTab)).setChecked(true);
		ListView recharges = content.findViewById(IdRes.rechargeRecordList);
		PlatformManagerTest.await(() -> recharges.getAdapter() != null && recharges.getAdapter().getCount() == 2);
		shadowOf(recharges).populateItems();
		recharges.getChildAt(0).performClick();
		shows(20);
		// The recharge from setBalance(5f) shows as 5.0, the float's string form, while the
		// account page shows balances with two decimals.
		assertEquals("5.0", ((TextView) content.findViewById(IdRes.rechargeAmountText)).getText().toString());
	}

	@Test
	public void aSecondTapOnMoreWhileAPageLoadsAsksForNoOtherPage() throws Exception {
		// The counts below read as 15 records plus a footer after the first page (16 rows) and 30
		// plus the footer after the second (31), so a third page would push the count past 31.
		for (int i = 1; i <= 31; i++) {
			server.setBalance("reader", i);
		}
		open(22);
		content.findViewById(IdRes.firstItem).performClick();
		shows(5);
		ListView recharges = content.findViewById(IdRes.rechargeRecordList);
		PlatformManagerTest.await(() -> recharges.getAdapter() != null && recharges.getCount() == 16);
		// Row 15 is the last of the 16, the footer; getView builds it directly, so the same view
		// object takes both taps.
		View more = recharges.getAdapter().getView(15, null, recharges);
		more.performClick();
		more.performClick();
		PlatformManagerTest.await(() -> recharges.getCount() >= 31);
		// The sleep gives a request from the second tap time to come back, and idle() runs what it
		// posted, so an extra page would show in the count.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// 30 records and the footer: the second tap asked for no third page.
		assertEquals(31, recharges.getCount());
	}

	@Test
	public void webRechargeOpensTheSessionPageAndFollowsItsLinks() throws Exception {
		open(44);
		WebView web = content.findViewById(IdRes.webView);
		// The session page's URL carries AppState.cachedSecret followed by these fixed parameters.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains(AppState.cachedSecret + "&HasSimCard=0&Ver=1.00"));
		// Calling the WebViewClient directly acts as the page following a link; the Do value picks
		// the action, here a switch to page 5 with the recharge tab checked.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "about:blank?Do=QueryCreditRecord");
		shows(5);
		assertTrue(((RadioButton) content.findViewById(IdRes.rechargeRecordTab)).isChecked());

		Intent pay = new Intent(host, SNSControlCenterActivity.class);
		pay.putExtra("SNSBalanceNoEnoughView_payAfterRecharge", true);
		pay.putExtra("productInfo", PlatformManagerTest.product(2f, 1));
		// With payAfterRecharge and a product, the page fills itself through loadDataWithBaseURL,
		// which arrives later, hence the wait.
		open(44, pay);
		WebView posted = content.findViewById(IdRes.webView);
		PlatformManagerTest.await(() -> shadowOf(posted).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(posted).getLastLoadDataWithBaseURL().data.contains("Recharge"));
		shadowOf(posted).getWebViewClient().shouldOverrideUrlLoading(posted, "about:blank?Do=BackToClient");
		// BackToClient leaves no current activity in ActivityHolder.
		assertEquals(null, ActivityHolder.currentActivity);
	}

	/** An SMS-DELIVER PDU (UCS2 text) from an 11-digit number. */
	static byte[] deliverPdu(String from, String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// Fixed header bytes, then the sender's digit count as one byte.
		pdu.write(new byte[] { 0, 4, (byte) from.length(), (byte) 0x81 });
		String digits = from + "F";
		// Digits go two per byte with the second digit in the high half: 13800000000 plus the F
		// filler pairs as 13 80 00 00 00 0F and is written 0x31 0x08 0x00 0x00 0x00 0xF0; the i +
		// 1 < length bound drops a lone F when the digit count is even.
		for (int i = 0; i + 1 < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(new byte[] { 0, 8, 0x21, 0x10, 0x10, 0, 0, 0, 0 });
		byte[] body = text.getBytes("UTF-16BE");
		// The length byte counts UTF-16BE bytes, two per character here; write(int) keeps only the
		// low byte, so texts of up to 127 characters give a correct length.
		pdu.write(body.length);
		pdu.write(body);
		return pdu.toByteArray();
	}

	void smsSent(int result) {
		// The code is passed as the ordered broadcast's initial result, so a receiver reads it
		// through getResultCode().
		host.sendOrderedBroadcast(new Intent("com.android.sms.ndsns.MESSAGE_SENT"), null, null, null, result, null, null);
	}

	/** The host's SMS service, which Robolectric lacks: a message goes in one part. */
	@Implements(android.telephony.gsm.SmsManager.class)
	public static class SmsService {
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			// Copied into an ArrayList because singletonList is fixed-size and the method returns
			// ArrayList; one part means the multipart send below carries the whole text in
			// getParts().get(0).
			return new ArrayList<String>(Collections.singletonList(text));
		}
	}

	@Test
	@Config(shadows = SmsService.class)
	public void boundPhoneRechargesBySmsAndShowsTheSendResult() throws Exception {
		Intent offer = new Intent(host, SNSControlCenterActivity.class);
		// The offer string reaches page 18 through the intent's extras.
		offer.putExtra("ND2Bean91ManageView_smsValueParam", "Denom=10,20&Ratio=10&Balance=0");
		open(18, offer);
		EditText phone = content.findViewById(IdRes.inputEdit);
		phone.setText("1380000");
		content.findViewById(IdRes.confirmButton).performClick();
		// Seven digits are refused on the click with no wait; eleven are accepted and make the SDK
		// send a text SMS.
		assertEquals(host.getString(StringRes.phoneLengthInvalid), ShadowToast.getTextOfLatestToast());
		phone.setText("13800000000");
		content.findViewById(IdRes.confirmButton).performClick();
		ShadowSmsManager.TextSmsParams check = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The sent message is echoed back as an incoming SMS from the number it went to, carrying
		// the same text; receiving it moves the flow on to page 3.
		received.putExtra("pdus", new Object[] { deliverPdu(check.getDestinationAddress(), check.getText()) });
		host.sendBroadcast(received);
		shows(3);
		((RadioButton) ((RadioGroup) content.findViewById(IdRes.denomGroup)).getChildAt(0)).setChecked(true);
		content.findViewById(IdRes.confirmButton).performClick();
		shows(4);
		View send = content.findViewById(IdRes.resendButton);
		PlatformManagerTest.await(() -> send.getVisibility() == View.VISIBLE);
		send.performClick();
		// With the first option chosen, the send sends CZ10 as the single part SmsService leaves.
		assertEquals("CZ10", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().get(0));
		// A generic failure result leads to page 23; going back returns to page 4, where a second
		// send answered with RESULT_OK leads to page 17.
		smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shows(23);
		ActivityHolder.currentActivity.goBack();
		shows(4);
		send.performClick();
		smsSent(Activity.RESULT_OK);
		shows(17);
	}

	@Test
	public void accountHomeShowsTheBalanceAndTheAvatarOnceTheUserHasOne() throws Exception {
		open(32);
		TextView balance = content.findViewById(IdRes.messageText);
		// The signed-in user has no balance set yet, so the page shows 0.00.
		PlatformManagerTest.await(() -> "0.00".equals(balance.getText().toString()));
		content.findViewById(IdRes.backIcon).performClick();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// A 3×3 PNG is stored as reader's photo; the avatar check below compares the decoded
		// bitmap's width with 3.
		server.setPhoto("reader", png.toByteArray());
		server.setBalance("reader", 3f);
		int[] result = { 1 };
		// After a fresh login following the changes, a newly opened page shows 3.00 and the photo.
		PlatformManager.getInstance().login("reader", host, code -> result[0] = code);
		PlatformManagerTest.await(() -> result[0] == 0);
		open(32);
		TextView updated = content.findViewById(IdRes.messageText);
		PlatformManagerTest.await(() -> "3.00".equals(updated.getText().toString()));
		ImageView avatar = content.findViewById(IdRes.headIcon);
		PlatformManagerTest.await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 3);
		content.findViewById(IdRes.rechargeLayout).performClick();
		shows(28);
	}

	@Test
	public void menuOpensEachRecordListAndTheFailurePageShowsTheOrder() throws Exception {
		open(22);
		content.findViewById(IdRes.firstItem).performClick();
		shows(5);
		// Entered from the first menu item page 5 opens on the recharge tab; from the second item
		// it opens on the payment tab.
		assertTrue(((RadioButton) content.findViewById(IdRes.rechargeRecordTab)).isChecked());
		ActivityHolder.currentActivity.goBack();
		shows(22);
		content.findViewById(IdRes.secondItem).performClick();
		shows(5);
		assertTrue(((RadioButton) content.findViewById(IdRes.payRecordTab)).isChecked());

		Intent failed = new Intent(host, SNSControlCenterActivity.class);
		failed.putExtra("SNSPayFailureView_code", -4003);
		failed.putExtra("productInfo", PlatformManagerTest.product(2f, 3));
		open(51, failed);
		// Code -4003 shows the payFailedCodeMessage text as the reason; the total 6.00 is price 2
		// times count 3 with two decimals.
		assertEquals(host.getString(StringRes.payFailedCodeMessage), ((TextView) content.findViewById(IdRes.reasonText)).getText().toString());
		assertEquals("6.00", ((TextView) content.findViewById(IdRes.itemTotalText)).getText().toString());
		content.findViewById(IdRes.payButton).performClick();
		// The pay button on this page leaves no current activity in ActivityHolder.
		assertEquals(null, ActivityHolder.currentActivity);
	}
}
