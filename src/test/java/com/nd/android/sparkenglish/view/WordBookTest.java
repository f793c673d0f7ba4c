/*
 * Drives the word-book screen (Course) and its buy screen (BuyMain) with TestHost serving, and
 * checks the listed rows, a download that first needs a login, buying with no balance and then
 * with one, the study-plan dialog, and a dictionary download that is cancelled and then done
 * again. Before each test freshProcess puts static AppState fields back to set values, clears the
 * session id and starts a first activity. The rows helper turns a whole list into one string, so
 * one assertion can compare every header and book state. Background work is taken in by sleeping
 * and running the main looper in bounded loops, not by callbacks.
 */
package com.nd.android.sparkenglish.view;

import static com.nd.android.sparkenglish.view.OnlineLoginTest.settle;
import static com.nd.android.sparkenglish.view.StartTest.idle;
import static com.nd.android.sparkenglish.view.StartTest.nextStarted;
import static com.nd.android.sparkenglish.view.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.common.DownloadTaskManager;
import com.nd.android.sparkenglish.database2.DictGroupDao;
import com.nd.android.sparkenglish.download.DictFileDownloader;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.TextHolder;
import com.nd.android.sparkenglish.view.course.BuyMain;
import com.nd.android.sparkenglish.view.course.Course;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import sdkserver.SdkServer;

/** Word books: the list, download and cancel, buying, the words plan. */
@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
	/**
	 * Static AppState fields and the session id are set here so that each test begins from the
	 * same values, whatever an earlier test left. The start and its nextStarted call come last,
	 * once the session is empty and TestHost is serving.
	 */
	@Before
	public void freshProcess() throws Exception {
		Loading.splashShown = false;
		AppState.userInfo = null;
		AppState.secretKey = "";
		AppState.dictsSynced = false;
		AppState.serverIndex = 0;
		// A new DownloadTaskManager replaces the one any earlier test used.
		AppState.dataStore = new DownloadTaskManager();
		SparkApi.setSessionId("");
		TestHost.serve();
		start(new Intent());
		nextStarted();
	}

	/** The books that set-up copies, listed after the server's. */
	static final String BUNDLED = "[Level 4]; Level 4 Words 1 Downloaded; Level 4 Words 2 Downloaded; [Level 6]; "
			+ "Level 6 Words 1 Downloaded; Level 6 Words 2 Downloaded; Level 6 Words 3 Downloaded; ";

	/**
	 * The companion session is set up before the saved online login, and the login must return 0,
	 * so a failed login stops the test here and not at a later, less clear assertion. The
	 * StringBuffer is never read.
	 */
	static void logIn(String user) throws Exception {
		TestHost.companionSession(user, "secret12");
		assertEquals(0, StudyManager.loginOnlineSaved(user, "secret12", true, new StringBuffer()));
	}

	/** Waits for a ProgressTask's worker and runs what it hands back. */
	static void waitIdle() throws InterruptedException {
		// Ten rounds of a 60 ms sleep and then an idle give a worker about 600 ms in all. Each
		// idle runs whatever the worker has posted back by then, and a slower worker leaves the
		// old state for the caller's next assertion.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(60);
			idle();
		}
	}

	/**
	 * A TextHolder item is a section header and prints as [text]. Any other item is cast to
	 * DictGroup and prints as its name and the tvState text of a newly made row view. Every entry
	 * ends in "; ", so a Basics header followed by a free Everyday Words book gives "[Basics];
	 * Everyday Words Free book; ". An item of any other type throws ClassCastException.
	 */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			sb.append(item instanceof TextHolder ? "[" + ((TextHolder) item).getText() + "]"
					: ((DictGroup) item).sDictName + " " + text(list.getAdapter().getView(i, null, list), R.id.tvState)).append("; ");
		}
		return sb.toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a button of the book row at position, as the list shows it. */
	static void tap(ListView list, int position, int button) {
		// A new row is built with getView(position, null, list) rather than taken from the
		// on-screen children, so this works even when the list has not been laid out. The click
		// goes to the listeners the adapter put on that new view.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	static Course course() throws Exception {
		// setup takes Course through create, start and resume to visible, and settle then runs
		// before the caller reads the list.
		Course course = Robolectric.buildActivity(Course.class).setup().get();
		settle();
		return course;
	}

	/** Downloads the book at position (logged in) and waits until its row says so. */
	static void download(ListView list, int position) throws Exception {
		tap(list, position, R.id.btnDownload);
		// The loop polls at most 100 times, 30 ms apart (about 3 s), until the row's name is
		// followed by Downloaded. It asserts nothing, so a download that never lands only shows up
		// in the caller's later checks.
		for (int i = 0; i < 100 && !rows(list).contains(((DictGroup) list.getAdapter().getItem(position)).sDictName + " Downloaded"); i++) {
			Thread.sleep(30);
			idle();
		}
	}

	@Test
	public void theListShowsTheServersBooksUnderTheirHeadersAndRefreshesAndCloses() throws Exception {
		logIn("bob@example.com");
		Course course = course();
		ListView list = (ListView) course.findViewById(R.id.lvCourse);
		// The server's books come first under their own headers, and the bundled ones follow.
		assertEquals("[Basics]; Everyday Words Free book; Travel Words Free book; [Exams]; Exam Words Not bought; " + BUNDLED, rows(list));
		course.findViewById(R.id.btnRefresh).performClick();
		settle();
		// 12 is the 5 server entries (two headers and three books) plus the 7 in BUNDLED (two
		// headers and five books), so the refresh must leave the list at the same size.
		assertEquals(12, list.getAdapter().getCount());
		course.findViewById(R.id.btnBack).performClick();
		assertTrue(course.isFinishing());
	}

	@Test
	public void notLoggedInTheBundledBooksAreListedAndOneIsStudied() throws Exception {
		Course course = course();
		ListView list = (ListView) course.findViewById(R.id.lvCourse);
		assertEquals(BUNDLED, rows(list));
		// Position 1 is Level 4 Words 1, the first book under the Level 4 header, since with no
		// login only the bundled books are listed.
		tap(list, 1, R.id.btnStudy);
		Dialog plan = ShadowDialog.getLatestDialog();
		((TextView) plan.findViewById(R.id.etPlanWords)).setText("5");
		assertEquals("Save", text(plan.getWindow().getDecorView(), R.id.btnPlanFinish));
		plan.findViewById(R.id.btnPlanFinish).performClick();
		// waitIdle gives the plan's worker time to finish and the learning screen time to start.
		waitIdle();
		assertEquals(".view.learn.FirstLearn", nextStarted());
		assertEquals(1, AppState.serverIndex);
	}

	@Test
	public void aDownloadNeedsALoginThenTheBookLands() throws Exception {
		logIn("bob@example.com");
		Course course = course();
		ListView list = (ListView) course.findViewById(R.id.lvCourse);
		// The session id is cleared only after the list has loaded, so the rows still show the
		// server's books while the download tap takes the not-logged-in path.
		SparkApi.setSessionId(""); // logged out
		tap(list, 1, R.id.btnDownload);
		// The tap starts Login for a result rather than downloading.
		IntentForResult login = shadowOf(course).getNextStartedActivityForResult();
		assertEquals(".view.Login", login.intent.getComponent().getShortClassName());
		assertEquals(1005, login.requestCode);

		logIn("bob@example.com");
		// receiveResult finds the request code from the intent that was started, so passing
		// login.intent delivers RESULT_OK under 1005. The second logIn comes first so that the
		// download which follows has a session.
		shadowOf(course).receiveResult(login.intent, Activity.RESULT_OK, login.intent);
		for (int i = 0; i < 100 && !rows(list).contains("Everyday Words Downloaded"); i++) {
			Thread.sleep(30);
			idle();
		}
		assertEquals("[Basics]; Everyday Words Downloaded; Travel Words Free book; [Exams]; Exam Words Not bought; " + BUNDLED, rows(list));
		// The download also shows in the database, where DictGroupDao reports id 101 as existing.
		assertTrue(DictGroupDao.findById(101).bExist);
	}

	@Test
	public void withBalanceZeroTheChargePathGoesToThePlatformWithABalanceTheBookIsBought() throws Exception {
		SdkServer sdk = new SdkServer();
		// The SDK is pointed at this local server, and the finally block stops it even when an
		// assertion fails.
		sdk.pointSdkAt();
		try {
			logIn("bob@example.com");
			Course course = course();
			ListView list = (ListView) course.findViewById(R.id.lvCourse);
			// Position 4 is Exam Words, the only row marked Not bought: [Basics] is 0, the two
			// free books are 1 and 2, and [Exams] is 3.
			tap(list, 4, R.id.btnBuy);
			IntentForResult open = shadowOf(course).getNextStartedActivityForResult();
			assertEquals(1006, open.requestCode);
			// BuyMain is built from the intent that Course started, as the system would build it.
			BuyMain buy = Robolectric.buildActivity(BuyMain.class, open.intent).setup().get();
			waitIdle();
			Button buyButton = (Button) buy.findViewById(R.id.btnBuy);
			assertEquals("Price: 5.00", text(buy.getWindow().getDecorView(), R.id.tvPrice));
			assertEquals("Recharge", buyButton.getText().toString());
			// Earlier started activities are cleared, so the peek loop below only sees what the
			// presses start.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			for (int press = 0; press < 2; press++) { // the payment platform: sign in, then its pay page for the rest; again on a second press
				buyButton.performClick();
				// Each press waits for at most 60 waitIdle rounds of about 600 ms each, about 36 s
				// in all, until some activity has been started.
				for (int i = 0; i < 60 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
					waitIdle();
				}
				assertEquals("com.nd.commplatform.activity.SNSControlCenterActivity",
						shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			}

			// With a balance of 10 against the price of 5.00, the refreshed button changes from
			// Recharge to Buy.
			AppServer.setBalance("bob@example.com", 10);
			buy.findViewById(R.id.btnRefresh).performClick();
			waitIdle();
			assertEquals("Buy", buyButton.getText().toString());
			buyButton.performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("Pay 5.00 for Exam Words?", text(confirm.findViewById(R.id.tvBuyTip).getRootView(), R.id.tvBuyTip));
			confirm.findViewById(R.id.btnBuy).performClick();
			waitIdle();
			// Once the book is bought the same button reads Download. Pressing it finishes BuyMain
			// with RESULT_OK and a DOWNLOAD extra of true.
			assertEquals("Download", buyButton.getText().toString());
			buyButton.performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
			assertTrue(shadowOf(buy).getResultIntent().getBooleanExtra("DOWNLOAD", false));
		} finally {
			sdk.stop();
		}
	}

	@Test
	public void loggedInTheBundledBooksStayFreeAndTheirPageSaysSo() throws Exception {
		logIn("bob@example.com");
		Course course = course();
		ListView list = (ListView) course.findViewById(R.id.lvCourse);
		// Position 4 is the server's paid book and position 6 is the first bundled book, after the
		// 5 server entries and the [Level 4] header at 5. The paid book shows a Buy button and the
		// bundled one hides it.
		assertEquals(View.VISIBLE, list.getAdapter().getView(4, null, list).findViewById(R.id.btnBuy).getVisibility()); // Exam Words
		assertEquals(View.GONE, list.getAdapter().getView(6, null, list).findViewById(R.id.btnBuy).getVisibility()); // Level 4 Words 1
		// A null view is enough here, since performItemClick still reaches the list's item
		// listener, which starts BuyMain for a result.
		list.performItemClick(null, 6, 0);
		BuyMain buy = Robolectric.buildActivity(BuyMain.class, shadowOf(course).getNextStartedActivityForResult().intent).setup().get();
		waitIdle();
		// For a bundled book the balance field reads Free book instead of a balance.
		assertEquals("Free book", text(buy.getWindow().getDecorView(), R.id.tvBalance));
	}

	@Test
	public void thePlanTakesFiveToNinetyNineWordsADayThenLearningOpens() throws Exception {
		logIn("bob@example.com");
		Course course = course();
		ListView list = (ListView) course.findViewById(R.id.lvCourse);
		// Position 2 is Travel Words, which is downloaded first so that it can be studied.
		download(list, 2);
		tap(list, 2, R.id.btnStudy);
		Dialog plan = ShadowDialog.getLatestDialog();
		((TextView) plan.findViewById(R.id.etPlanWords)).setText("3");
		plan.findViewById(R.id.btnPlanFinish).performClick();
		// 3 is below the allowed range of 5 to 99, so the save is refused with a toast. The same
		// dialog then takes 5 and the order option.
		assertEquals("Words a day must be between 5 and 99", ShadowToast.getTextOfLatestToast());
		((TextView) plan.findViewById(R.id.etPlanWords)).setText("5");
		((RadioButton) plan.findViewById(R.id.rbPlanOrder)).setChecked(true);
		plan.findViewById(R.id.btnPlanFinish).performClick();
		waitIdle();
		assertEquals(".view.learn.FirstLearn", nextStarted());
		// The study index and the stored plan both use 102. The plan keeps 5 words a day and
		// starts from lWordID 0.
		assertEquals(102, AppState.serverIndex);
		assertEquals(5, StudyManager.getPlayerPlan(102).lDayWord);
		assertEquals(0, StudyManager.getPlayerPlan(102).lWordID);

		tap(list, 2, R.id.btnStudy); // study again: the same plan, every word back to learning
		plan = ShadowDialog.getLatestDialog();
		assertEquals("5", ((TextView) plan.findViewById(R.id.etPlanWords)).getText().toString());
		plan.findViewById(R.id.btnStudyAnew).performClick();
		waitIdle();
		assertEquals(".view.learn.FirstLearn", nextStarted());
	}

	@Test
	public void aCancelledDownloadStopsBetweenChunksAndResumes() throws Exception {
		logIn("bob@example.com");
		// The dictionary groups are loaded before the downloader is built, and the list passed in
		// is never read.
		StudyManager.loadDictGroups(new java.util.ArrayList(), true);
		final DictFileDownloader downloader = new DictFileDownloader(101);
		// sendMessage and post both go through sendMessageAtTime, so this override sees each
		// message the downloader sends to the handler before it is queued.
		downloader.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long when) {
				// Only a message with what 0x103 and a positive arg2 calls cancel, so every
				// message sent before arg2 turns positive passes through untouched.
				if (msg.what == 0x103 && msg.arg2 > 0) {
					downloader.cancel(); // the user cancels after the first chunks
				}
				return super.sendMessageAtTime(msg, when);
			}
		});
		// A stopped download returns the cancel_download string id, and the book is not marked as
		// existing.
		assertEquals(R.string.cancel_download, downloader.download());
		assertEquals(DownloadState.stop, downloader.getState());
		assertFalse(DictGroupDao.findById(101).bExist);
		int part = downloader.getDownloadedBytes();
		// The part kept must lie strictly between 0 and the total and be a multiple of 4096, for
		// example 8192 of a larger file, so the stop falls on a whole 4096-byte boundary.
		assertTrue(part > 0 && part < downloader.getTotalSize() && part % 4096 == 0);

		// A second, separate downloader for the same id finishes with 0 and marks the book as
		// existing, so a stopped download leaves nothing that blocks a later one.
		DictFileDownloader again = new DictFileDownloader(101);
		assertEquals(0, again.download());
		assertEquals(DownloadState.finish, again.getState());
		assertTrue(DictGroupDao.findById(101).bExist);
	}
}
