/*
 * Robolectric tests that drive the Settings activity SetupMain and the screens it starts (Login,
 * plan management, feedback, About, upgrade offer, software detail) through their views, checking
 * what appears on screen, what the app stores and what its test servers receive. Before each test,
 * freshProcess and newDevice reset the static state the app shares (AppState, the SparkApi
 * session, StudyManager) and empty the app's directories, so every test starts from a freshly
 * initialised install. The app does its work on other threads and posts results to the main
 * looper, so the helpers click, then idle the looper, and waitFor alternates real sleeps with
 * looper runs until a condition holds. Tests that need an account register it with TestHost, log
 * in and download book 101 before opening the screen.
 */
package com.nd.android.sparkenglish.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.common.DictDownloadHandler;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.view.Login;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import recommend.RecommendServer;

/** Tab 3, Settings: each job from SetupMain through the app's own code and its servers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Application context shared by every test and helper; newDevice hands it to the database
	 * helper and to StudyManager.initApp.
	 */
	static final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Order matters: the recommend URL and the mounted storage state are set before TestHost.serve
	 * and newDevice, so the init that newDevice runs and any SetupMain opened later see them. A
	 * test that needs real recommendations replaces the URL with its own RecommendServer's address
	 * before opening the screen.
	 */
	@Before
	public void freshProcess() throws Exception {
		AppState.currentTask = null;
		System.setProperty("spark.recommend.url", "http://127.0.0.1:9/");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHost.serve();
		newDevice();
	}

	/** A device of its own: no files of an earlier test, nobody logged in. */
	static void newDevice() {
		// Clears the logged-in user, key, session and auth path so no test inherits a login from
		// an earlier one.
		AppState.userInfo = null;
		AppState.secretKey = "";
		AppState.serverIndex = 0;
		AppState.dataStore = new com.nd.android.sparkenglish.common.DownloadTaskManager();
		SparkApi.setSessionId("");
		SparkApi.setAuthPath("");
		StudyManager.closeAll();
		SqliteHelper.setContext(app);
		// Empties the base directory and the directory holding config.db, but keeps the
		// directories themselves; a directory that does not exist yet is skipped.
		for (File dir : new File[] {new File(CommonUtils.getBaseDirectory()), app.getDatabasePath("config.db").getParentFile()})
			for (File f : dir.exists() ? dir.listFiles() : new File[0])
				delete(f);
		// The zero return is the success value the tests expect. Later tests write to
		// AppState.userInfo right after this, so init must leave a user object in place.
		assertEquals(0, StudyManager.initApp(app, true)); // what the splash does
	}

	/**
	 * Deletes depth-first: children are removed before the directory, because a directory that
	 * still has entries cannot be deleted. For a plain file listFiles returns null, which ends the
	 * recursion.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++)
			delete(in[i]);
		f.delete();
	}

	/**
	 * Advances the main looper's clock by 100 ms, running tasks that are posted now or delayed
	 * within that window.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main thread until the app's workers bring about the condition (at most 20 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 50 ms, about 20 s in all. Each round lets worker threads run in
		// real time, then runs on the main looper whatever they posted.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// The final check fails with the latest toast in the message, which usually shows the
		// error the app reported.
		assertTrue("latest toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
	}

	static SetupMain open() {
		// setup() takes the activity through create, start and resume; the idle then runs the work
		// those callbacks post.
		SetupMain sm = Robolectric.buildActivity(SetupMain.class).setup().get();
		idle();
		return sm;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Object in, int id) {
		(in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id)).performClick();
		// Runs the handlers the click posted before the caller asserts on their effects.
		idle();
	}

	/** Logs in through the app's Login screen, as the user does. */
	static void login(Intent started, String user, String password) throws Exception {
		// Built from the intent SetupMain started, so Login sees the same extras as in the app.
		Login login = Robolectric.buildActivity(Login.class, started).setup().get();
		((TextView) login.findViewById(R.id.etUsername)).setText(user);
		((TextView) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// Login sets RESULT_OK only once the server accepts the credentials, so this waits for the
		// network round trip.
		waitFor(() -> shadowOf(login).getResultCode() == Activity.RESULT_OK);
	}

	/** A plan on the free server book 101, downloaded as the app downloads books. */
	static void planOnBook101(int dayWord) throws Exception {
		// The book list has to be synced first so book 101 is known before it is downloaded.
		assertEquals(0, StudyManager.syncDictsFromServer());
		// The handler is put in the stop state before the download message is sent, and the wait
		// below watches for that state to become finish.
		DictDownloadHandler.getInstance().setState(DownloadState.stop);
		DictDownloadHandler.getInstance().sendMessage(DictDownloadHandler.getInstance().obtainMessage(0x104, 101, 0));
		waitFor(() -> DictDownloadHandler.getInstance().getState() == DownloadState.finish);
		// A zero return means the plan on book 101 with dayWord words a day was saved.
		assertEquals(0, StudyManager.setPlayerPlan(101, dayWord, 6));
		AppState.serverIndex = 101;
	}

	@Test
	public void overviewShowsPlanAccountSyncQualityVersionIntervalAndSwitchesTabs() throws Exception {
		// A new device shows the default text for plan, account, sync time, quality, version and
		// interval.
		SetupMain sm = open();
		assertEquals("No active plan", text(sm, R.id.tvCourse));
		assertEquals("Not logged in", text(sm, R.id.tvAccount));
		assertEquals("Never synced", text(sm, R.id.tvSyncAutoTime));
		assertEquals("Low", text(sm, R.id.btnLow));
		assertEquals("V1.0", text(sm, R.id.tvVersion));
		assertEquals("15 seconds", text(sm, R.id.interval));
		// With no plan the words row opens no dialog.
		click(sm, R.id.rlSettingWordsNum); // no plan: the row does nothing
		assertNull(ShadowDialog.getLatestDialog());

		StudyManager.saveLastSyncTime("2024-05-01 10:00:00");
		SparkApi.setSessionId("");
		// Changes the user that initApp created, so the activity reopened below shows these
		// values.
		AppState.userInfo.USER_ID = "7";
		AppState.userInfo.USER_NAME = "bob@example.com";
		sm = open();
		assertEquals("bob@example.com", text(sm, R.id.tvAccount));
		assertEquals("2024-05-01 10:00:00", text(sm, R.id.tvSyncAutoTime));

		// Switching tabs hides the settings view and shows a list, and the settings tab brings the
		// settings view back.
		click(sm, R.id.tvSoft91);
		assertEquals(View.GONE, sm.findViewById(R.id.svSetting).getVisibility());
		assertEquals(View.VISIBLE, sm.findViewById(R.id.lv91SoftList).getVisibility());
		click(sm, R.id.tvSet);
		assertEquals(View.VISIBLE, sm.findViewById(R.id.svSetting).getVisibility());
		assertEquals(View.GONE, sm.findViewById(R.id.recommendSoftList).getVisibility());
	}

	@Test
	public void planDialogChecksFiveToNinetyNineSavesAndDownloadsThePronunciations() throws Exception {
		// Registers the account with the test server so the online login below succeeds.
		TestHost.companionSession("bob@example.com", "secret12");
		assertEquals(0, StudyManager.loginOnlineSaved("bob@example.com", "secret12", true, new StringBuffer()));
		planOnBook101(10);
		SetupMain sm = open();
		assertEquals("Everyday Words", text(sm, R.id.tvCourse));
		click(sm, R.id.rlSettingWordsNum);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView words = d.findViewById(R.id.etPlanWords);
		assertEquals("10", words.getText().toString());
		// Each of 4, 100 and empty text is rejected with the same toast, so the accepted range is
		// 5 to 99 inclusive.
		for (String wrong : new String[] {"4", "100", ""}) {
			words.setText(wrong);
			click(d, R.id.btnPlanFinish);
			assertEquals("Words a day must be between 5 and 99", ShadowToast.getTextOfLatestToast());
		}
		words.setText("20");
		click(d, R.id.rbPlanOrder);
		click(d, R.id.btnPlanFinish);
		Dialog plan = d;
		// The dialog closes only when the asynchronous save reports back, hence the wait instead
		// of a plain idle.
		waitFor(() -> !plan.isShowing()); // the saved plan's result closes the dialog
		assertEquals(20, StudyManager.getPlayerPlan(101).lDayWord);
		assertEquals(0, StudyManager.getPlayerPlan(101).lWordID);

		click(sm, R.id.rlSettingWordsNum);
		d = ShadowDialog.getLatestDialog();
		// While the pronunciations download, the cancel button shows; when the download ends, the
		// download button is visible again.
		click(d, R.id.btnDownload);
		assertEquals(View.VISIBLE, d.findViewById(R.id.btnCannel).getVisibility());
		waitFor(() -> "All pronunciations downloaded".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btnDownload).getVisibility());
		// Starting a second download and cancelling it at once must hide the progress view and
		// bring back the download button.
		click(d, R.id.btnDownload);
		click(d, R.id.btnCannel); // stop
		assertEquals(View.GONE, d.findViewById(R.id.downloading).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.btnDownload).getVisibility());
	}

	@Test
	public void accountSwitchesThroughLoginAndRegistersThroughRegist() throws Exception {
		TestHost.companionSession("bob@example.com", "secret12");
		SetupMain sm = open();
		click(sm, R.id.rlSettingCourse);
		click(ShadowDialog.getLatestDialog(), R.id.rlAccountChange);
		// Choosing a change of account starts Login for a result with request code 1001.
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(sm).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1001, next.requestCode);
		login(next.intent, "bob@example.com", "secret12");
		// The real login above saves the account; delivering RESULT_OK makes SetupMain refresh the
		// account row.
		shadowOf(sm).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertEquals("bob@example.com", text(sm, R.id.tvAccount));

		click(sm, R.id.rlSettingCourse);
		click(ShadowDialog.getLatestDialog(), R.id.rlAccountRegist);
		next = shadowOf(sm).getNextStartedActivityForResult();
		// Registration starts the Regist screen for a result with request code 1008.
		assertEquals("com.nd.android.sparkenglish.view.Regist", next.intent.getComponent().getClassName());
		assertEquals(1008, next.requestCode);
	}

	@Test
	public void syncLogsInFirstAndASecondDeviceGetsWhatTheFirstUploaded() throws Exception {
		TestHost.companionSession("bob@example.com", "secret12");
		assertEquals(0, StudyManager.loginOnlineSaved("bob@example.com", "secret12", true, new StringBuffer()));
		planOnBook101(10);
		java.util.HashMap<String, Integer> learnt = new java.util.HashMap<>();
		learnt.put("apple", 1);
		learnt.put("bread", 2);
		assertEquals(0, StudyManager.submitLearnResults(101, learnt));
		com.nd.android.sparkenglish.entity.WordInfo word = new com.nd.android.sparkenglish.entity.WordInfo();
		word.sWord = "serendipity";
		assertEquals(0, StudyManager.saveWordToLocal(word));
		SetupMain first = open();
		// Logged in, the sync row syncs at once and then shows the time of the sync.
		click(first, R.id.rlSyncAuto); // logged in: syncs at once
		waitFor(() -> !"Never synced".equals(text(first, R.id.tvSyncAutoTime)));
		assertEquals("Study data synced", ShadowToast.getTextOfLatestToast());

		newDevice();
		SetupMain second = open();
		assertEquals("No active plan", text(second, R.id.tvCourse));
		click(second, R.id.rlSyncAuto); // logged out: Login first
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(second).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), next.intent.getComponent().getClassName());
		// Logged out, the sync row first starts Login with request code 1003, and the sync runs
		// after the result comes back.
		assertEquals(1003, next.requestCode);
		login(next.intent, "bob@example.com", "secret12");
		// Clears the first device's toast so the check below can only pass on the second sync's
		// own message.
		ShadowToast.reset();
		shadowOf(second).receiveResult(next.intent, Activity.RESULT_OK, null);
		waitFor(() -> !"Never synced".equals(text(second, R.id.tvSyncAutoTime)));
		assertEquals("Study data synced", ShadowToast.getTextOfLatestToast());
		// The plan, its words a day, the two learning results and the saved word all arrive from
		// the server.
		assertEquals("Everyday Words", text(second, R.id.tvCourse));
		assertEquals(10, StudyManager.getPlayerPlan(101).lDayWord);
		assertNotNull(com.nd.android.sparkenglish.database2.PlayerWordMemoDao.findWordMemoByWord("apple"));
		assertNotNull(com.nd.android.sparkenglish.database2.PlayerWordMemoDao.findWordMemoByWord("bread"));
		assertNotNull(com.nd.android.sparkenglish.database2.LocalWordDao.findWord(9999, "serendipity"));
	}

	@Test
	public void qualityAndIntervalAreSavedAndShown() {
		SetupMain sm = open();
		click(sm, R.id.btnHigh);
		// High quality is stored as 128 and low as 44, and only the chosen button shows its label;
		// the other button's text is empty.
		assertEquals(128, StudyManager.getAudioQuality());
		assertEquals("High", text(sm, R.id.btnHigh));
		assertEquals("", text(sm, R.id.btnLow));
		click(sm, R.id.autoPlayInterval);
		click(ShadowDialog.getLatestDialog(), R.id.tvtwenty);
		assertEquals("20 seconds", text(sm, R.id.interval));
		// The interval is stored in milliseconds: 20 seconds becomes "20000".
		assertEquals("20000", StudyManager.loadDictConfig("autoplayinterval", "autoplayinterval"));

		// A reopened screen reads quality and interval from storage, not from the earlier
		// activity.
		sm = open();
		assertEquals("High", text(sm, R.id.btnHigh));
		assertEquals("20 seconds", text(sm, R.id.interval));
		click(sm, R.id.btnLow);
		assertEquals(44, StudyManager.getAudioQuality());
	}

	@Test
	public void feedbackCountsCharactersRefusesEmptyAndReachesTheServer() throws Exception {
		SetupMain sm = open();
		click(sm, R.id.layoutAdvise);
		Advise advise = Robolectric.buildActivity(Advise.class, shadowOf(sm).getNextStartedActivity()).setup().get();
		// The counter starts at 140, and sending with empty feedback only shows a toast.
		assertEquals("140 characters left", text(advise, R.id.tvDesc));
		click(advise, R.id.btnFinish);
		assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
		((TextView) advise.findViewById(R.id.etAdvise)).setText("More words, please");
		((TextView) advise.findViewById(R.id.etContact)).setText("ann@example.com");
		// Only the feedback text counts: "More words, please" has 18 characters, and 140 - 18 =
		// 122; the contact field does not change it.
		assertEquals("122 characters left", text(advise, R.id.tvDesc));
		click(advise, R.id.btnFinish);
		// Advise finishes once the server has accepted the feedback, and AppServer then holds its
		// content and contact.
		waitFor(advise::isFinishing);
		assertEquals("More words, please", AppServer.getFeedback().get(0).getString("content"));
		assertEquals("ann@example.com", AppServer.getFeedback().get(0).getString("contact"));
	}

	@Test
	public void aboutShowsItsPageAndTheWeiboRowOpensALink() throws Exception {
		SetupMain sm = open();
		click(sm, R.id.layoutAbout);
		About about = Robolectric.buildActivity(About.class, shadowOf(sm).getNextStartedActivity()).setup().get();
		// About loads its page from the app's assets, and the back button finishes it.
		assertEquals("file:///android_asset/about.htm", shadowOf((WebView) about.findViewById(R.id.wvAbout)).getLastLoadedUrl());
		assertTrue(new String(app.getAssets().open("about.htm").readAllBytes()).contains("Spark English"));
		click(about, R.id.btnBack);
		assertTrue(about.isFinishing());

		// The blog row starts an outside VIEW intent with an http link.
		click(sm, R.id.layoutBlog);
		Intent view = shadowOf(sm).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http", view.getData().getScheme());
	}

	/** The upgrade dialog, while it shows. */
	static Dialog offer() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.tvMessage) != null)
				return d;
		return null;
	}

	@Test
	public void updateCheckOffersOnlyANewerVersionAndDownloadsItWithANotification() throws Exception {
		SetupMain sm = open();
		// When the server's version equals the app's own, the app shows only a toast.
		AppServer.latestVersion = "1.0"; // the app's own version
		click(sm, R.id.rlUpGrade);
		waitFor(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

		// "1.10" must count as newer than "1.0", so the app compares the version parts as numbers
		// and not as text.
		AppServer.latestVersion = "1.10";
		click(sm, R.id.rlUpGrade);
		waitFor(() -> offer() != null);
		Dialog offer = offer();
		assertEquals("New version", ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Version 1.10", ((TextView) offer.findViewById(R.id.tvMessage)).getText().toString());
		// Ignoring closes the dialog without starting a download.
		click(offer, R.id.btnCannel); // ignore
		assertFalse(offer.isShowing());

		click(sm, R.id.rlUpGrade);
		waitFor(() -> offer() != null);
		click(offer(), R.id.btnDownload);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification 10001 is taken as finished once it carries FLAG_AUTO_CANCEL;
		// an install intent for the saved APK follows.
		waitFor(() -> shadowOf(nm).getNotification(10001) != null
				&& (shadowOf(nm).getNotification(10001).flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/.91Spark/Spark English.apk"));
	}

	@Test
	public void vocabularysUpgradeNoticeOpensTheOfferWhichDownloadsOrIsIgnored() throws Exception {
		// Starting Vocabulary checks for a newer version and, if one exists, posts notice 1, which
		// opens NotificationPendingIntent when tapped.
		AppServer.latestVersion = "1.1";
		Robolectric.buildActivity(com.nd.android.sparkenglish.view.Vocabulary.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1) != null);
		Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(NotificationPendingIntent.class.getName(), tap.getComponent().getClassName());

		// Each tap builds a new NotificationPendingIntent that shows the upgrade offer; both
		// choices finish the activity.
		NotificationPendingIntent ignore = Robolectric.buildActivity(NotificationPendingIntent.class, tap).setup().get();
		assertEquals("Version 1.1", ((TextView) offer().findViewById(R.id.tvMessage)).getText().toString());
		click(offer(), R.id.btnCannel);
		assertTrue(ignore.isFinishing());
		// Ignoring starts no download, so no notification 10001 exists.
		assertNull(shadowOf(nm).getNotification(10001));

		NotificationPendingIntent upgrade = Robolectric.buildActivity(NotificationPendingIntent.class, tap).setup().get();
		click(offer(), R.id.btnDownload);
		assertTrue(upgrade.isFinishing());
		waitFor(() -> shadowOf(nm).getNotification(10001) != null
				&& (shadowOf(nm).getNotification(10001).flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// After a download is chosen, notification 10001 appears and notice 1 is gone.
		assertNull(shadowOf(nm).getNotification(1)); // the download replaces the notice
	}

	@Test
	public void recommendedSoftwareSyncsIntoTwoListsWithDetailAndDownload() throws Exception {
		RecommendServer server = new RecommendServer();
		// Must be set before open() so the sync that SetupMain starts talks to this server.
		System.setProperty("spark.recommend.url", server.url());
		try {
			SetupMain sm = open();
			// Each tab shows only after the sync has filled its list, with two entries in each.
			waitFor(() -> sm.recommendTab.getVisibility() == View.VISIBLE && sm.soft91Tab.getVisibility() == View.VISIBLE);
			assertEquals(2, sm.recommendAdapter.getCount());
			assertEquals(2, sm.soft91Adapter.getCount());
			click(sm, R.id.tvRecommend);
			ListView list = sm.findViewById(R.id.recommendSoftList);
			// Creates the row views so the first row's image can be checked once it has loaded.
			shadowOf(list).populateItems();
			waitFor(() -> ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
			shadowOf(list).performItemClick(0);
			Intent detail = shadowOf(sm).getNextStartedActivity();
			SoftDetailView dv = Robolectric.buildActivity(SoftDetailView.class, detail).setup().get();
			assertEquals("Word Cards", text(dv, R.id.titleId));
			assertEquals("(Free)", text(dv, R.id.license));
			click(dv, R.id.softDownload);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Download notification 101 with FLAG_AUTO_CANCEL set marks the end of the software
			// download.
			waitFor(() -> shadowOf(nm).getNotification(101) != null
					&& (shadowOf(nm).getNotification(101).flags & Notification.FLAG_AUTO_CANCEL) != 0);

			// Syncing again with the stored version returns 0 and leaves version 3 and the four
			// cached entries, two from each list, as they were.
			sm.loadSoftList(); // a later sync with the stored version changes nothing
			assertEquals(0, com.nd.android.sparkenglish.api.SoftRecommendSync.syncFromServer(
					com.nd.android.sparkenglish.database2.SoftRecommendVersionDao.getRecommendVersion().getAppVersoin()));
			assertEquals(3, com.nd.android.sparkenglish.database2.SoftRecommendVersionDao.getRecommendVersion().getAppVersoin());
			assertEquals(4, com.nd.android.sparkenglish.download.ImageCache.loadRecommendations("").size());
		} finally {
			// Stopping the server in finally keeps a failed assertion from leaving it running for
			// later tests.
			server.stop();
		}
	}

	@Test
	public void planManagementListsPlansAndDeletesOneAfterConfirming() throws Exception {
		TestHost.companionSession("bob@example.com", "secret12");
		assertEquals(0, StudyManager.loginOnlineSaved("bob@example.com", "secret12", true, new StringBuffer()));
		planOnBook101(10);
		// A second plan, on book 102, is inserted straight into the table so the list has two
		// rows.
		com.nd.android.sparkenglish.entity.PlayerPlanPara second = new com.nd.android.sparkenglish.entity.PlayerPlanPara();
		second.lDictID = 102;
		second.sDict = "Travel Words";
		assertEquals(0, com.nd.android.sparkenglish.database2.PlayerPlanDao.insertPlan(second));
		SetupMain sm = open();
		click(sm, R.id.tvCourse);
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(sm).getNextStartedActivityForResult();
		// Tapping the course opens PlanManage for a result with request code 1007.
		assertEquals(1007, next.requestCode);
		PlanManage pm = Robolectric.buildActivity(PlanManage.class, next.intent).setup().get();
		ListView list = pm.findViewById(R.id.lvCourse);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// The first row is the studied plan on book 101: no words learnt out of 10 a day, marked
		// as studying.
		assertEquals("(0/10 words)", ((TextView) list.getChildAt(0).findViewById(R.id.tvProgress)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvStudying).getVisibility());

		list.getChildAt(0).findViewById(R.id.btnOper).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Declining the confirmation deletes nothing; confirming removes the row, and plan 101 is
		// either gone or marked deleted.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list.getAdapter().getCount());
		list.getChildAt(0).findViewById(R.id.btnOper).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(StudyManager.getPlayerPlan(101) == null || StudyManager.getPlayerPlan(101).bDel);
		// Returning RESULT_OK makes SetupMain refresh the course row after the deletion.
		shadowOf(sm).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertNotNull(text(sm, R.id.tvCourse));
	}
}
