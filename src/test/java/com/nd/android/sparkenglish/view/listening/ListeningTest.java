/*
 * Covers the listening screens: the hub and its level choice, special practice and dictation in
 * CommonView, classroom lessons and vocabulary, paper lists and how they are gated, paper
 * practice, timed paper tests, favourites, membership purchase, and syncing answers with the
 * server. Before each test the app is set up as at start-up, AppState.defaultPort is set to 5001,
 * and USER is logged in online through a companion session. Screens open through a helper that
 * builds the activity and waits for AppState.inBackground to be false. Other waits poll a
 * condition while moving the main looper on 200 ms a round. Many checks read static caches such as
 * subjectCache, answerFragments and subjectAnswers, which the screens fill as their pages are
 * built.
 */
package com.nd.android.sparkenglish.view.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.common.DateUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.database2.PlayerListenBuyInfoDao;
import com.nd.android.sparkenglish.database2.PlayerListenSpecialSubjectDao;
import com.nd.android.sparkenglish.download.AudioDownloader;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.PlayerListenBuyInfo;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.PlayerListenSpecialSubject;
import com.nd.android.sparkenglish.entity.WordFlagCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Tab 1: the listening hub, practice, classroom, vocabulary, papers, tests, favourites, membership. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
	static final String USER = "bob@example.com";

	@Before
	public void signedIn() throws Exception {
		AppState.userInfo = null;
		AppState.secretKey = "";
		// 5001 is the level-4 value, as the hub test shows when it checks 5002 after level 6 is
		// picked.
		AppState.defaultPort = 5001;
		ListenDataService.lastPaperUpdateDate = ""; // a new process
		SparkApi.setSessionId("");
		TestHost.serve();
		assertEquals(0, StudyManager.initApp(RuntimeEnvironment.getApplication(), true)); // as view.Loading
		TestHost.companionSession(USER, "secret12");
		assertEquals(0, StudyManager.loginOnlineSaved(USER, "secret12", true, new StringBuffer()));
	}

	/** Runs the main thread's messages until the condition holds (workers post back to it). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds each sleep 20 ms and move the main looper's clock on 200 ms, about 4 s
		// of real time and 40 s of looper time. This lets delayed posts and timers fire, and the
		// last assert fails the test if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue(done.getAsBoolean());
	}

	static void settle() throws InterruptedException {
		// Returns at once if inBackground is already false when it is called.
		until(() -> !AppState.inBackground);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
		// Builds the screen from the intent and lets it settle before returning it.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return a;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String next(Activity a) {
		// Takes the next started activity off the queue and gives its short class name, or null if
		// nothing was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName();
	}

	static void member(int daysLeft) {
		// Writes one membership record for grade 5001 through replaceBuyInfos, ending daysLeft
		// days after the user's LAST_LOGIN_DT in yyyy-MM-dd form. A negative value gives a record
		// that had already ended by that login.
		PlayerListenBuyInfo info = new PlayerListenBuyInfo();
		info.iGrade = 5001;
		// AppState.userInfo must be set here, and the login in signedIn sets it.
		info.matime = DateUtil.formatDate("yyyy-MM-dd", DateUtil.addDays(DateUtil.parseDate(AppState.userInfo.LAST_LOGIN_DT), daysLeft));
		ArrayList<PlayerListenBuyInfo> list = new ArrayList<PlayerListenBuyInfo>();
		list.add(info);
		PlayerListenBuyInfoDao.replaceBuyInfos(list);
	}

	@Test
	public void hubShowsLevelTilesLevelChoiceAndTheMembershipTipFromTheRecord() throws Exception {
		Listening hub = open(Listening.class, new Intent());
		assertEquals("CET-4 listening", text(hub.getWindow().getDecorView(), R.id.tvCenter));
		assertEquals(View.GONE, hub.findViewById(R.id.matime_tip).getVisibility()); // no record, no member

		hub.findViewById(R.id.bSelect).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvlevel6).performClick();
		assertEquals("CET-6 listening", text(hub.getWindow().getDecorView(), R.id.tvCenter));
		// Picking level 6 moves the port to 5002.
		assertEquals(5002, ListenDataService.getDefaultPort());
		// The port is put back because the static field carries over to the hubs opened below.
		AppState.defaultPort = 5001;

		member(-1); // ended before the server's last login: no tip, not a member
		hub = open(Listening.class, new Intent());
		assertEquals(View.GONE, hub.findViewById(R.id.matime_tip).getVisibility());
		member(2);
		hub = open(Listening.class, new Intent());
		// With two days left the tip gives that count.
		assertEquals("Your membership ends in 2 days", text(hub.getWindow().getDecorView(), R.id.matime_text));

		hub.findViewById(R.id.ivSetOfQuestionLearn).performClick();
		Intent tile = shadowOf(hub).getNextStartedActivity();
		assertEquals(".view.listening.SelectCollType", tile.getComponent().getShortClassName());
		// The paper-test tile opens SelectCollType with choosetype 4 and its title.
		assertEquals(4, tile.getIntExtra("choosetype", -1));
		assertEquals("Paper test", tile.getStringExtra("title"));
	}

	static Intent practice(int type) {
		return new Intent().putExtra("LISTENING_TYPE", type);
	}

	@Test
	public void specialPracticeFetchesTheFreeSubjectsSavesAnswersCollectsAndEndsAtTheQuota() throws Exception {
		CommonView view = open(CommonView.class, practice(2)); // none stored: signed in, so it asks the server
		until(() -> CommonView.subjectCache.get(1) != null);
		assertEquals(1, CommonView.subjectList.size()); // the free paper's passage
		ListeningQuestionView page = (ListeningQuestionView) CommonView.subjectCache.get(1);
		RadioGroup options = (RadioGroup) page.findViewById(R.id.rgQuestion);
		// Checking the second option sets the flag for subject 40103, item 1, at once.
		options.check(options.getChildAt(1).getId());
		assertTrue(WordFlagCache.getInfoFlag(40103, 1));

		// Favourites is a toggle: one press collects the subject and a second press uncollects it.
		view.findViewById(R.id.bFavorites).performClick();
		assertTrue(ListenDataService.isCollected(40103));
		view.findViewById(R.id.bFavorites).performClick();
		assertFalse(ListenDataService.isCollected(40103));

		view.findViewById(R.id.bNext).performClick(); // the end: no more without a membership
		settle();
		assertTrue(view.loginDialog.isShowing());
		// The dialog shown at the end is the membership one.
		assertEquals("Membership", text(view.loginDialog.getWindow().getDecorView(), R.id.tvTitle));

		// Back stores the page's answer for subject 40103 as B followed by a backtick.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("B`", PlayerListenSpecialSubjectDao.loadSubject(40103).sUserAns);
	}

	@Test
	public void dictationTakesTheTypedAnswersFromThePage() throws Exception {
		CommonView view = open(CommonView.class, practice(3));
		until(() -> CommonView.subjectCache.get(1) != null);
		CompoundDictationItem item = ((ChoiceQuestionView) CommonView.subjectCache.get(1)).dictationItem;
		DictationJsBridge page = new DictationJsBridge(item); // what the page's script calls
		// sendValues2Android takes one blank's value and its number, and runOnAndroidJavaScript
		// takes all the blanks as JSON keyed by number.
		page.sendValues2Android("eight", "1");
		page.runOnAndroidJavaScript("{\"1\":\"eight\",\"2\":\"ten\"}");
		until(() -> item.isCommitted);
		// The item commits the answers joined by a backtick, giving eight`ten, and sets the flag
		// for subject 40104, item 1.
		assertEquals("eight`ten", item.answerText);
		assertTrue(WordFlagCache.getInfoFlag(40104, 1));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("eightten", PlayerListenSpecialSubjectDao.loadSubject(40104).sUserAns); // stored without separators
	}

	static Intent choose(int type) {
		return new Intent().putExtra("choosetype", type);
	}

	static View row(ListView list, int i) {
		// The list is populated before it is read, so this works right after a screen opens or
		// refreshes.
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	@Test
	public void classroomSyncsOnRefreshAndOpensItsLessonVocabularyLoadsMore() throws Exception {
		SelectCollType rooms = open(SelectCollType.class, choose(0));
		// Before any refresh the no-data layout asks for one.
		assertEquals("No lessons yet. Tap to refresh.", text(rooms.noDataLayout, R.id.btn_show_no_data_tip));
		rooms.findViewById(R.id.btnRefresh).performClick();
		settle();
		assertEquals("Short dialogues", text(row(rooms.listView1, 0), R.id.tvName));
		shadowOf(rooms.listView1).performItemClick(0);
		Intent lesson = shadowOf(rooms).getNextStartedActivity();
		assertEquals("", lesson.getStringExtra("content")); // not fetched yet
		ListenClassroomView view = open(ListenClassroomView.class, lesson);
		// The lesson's content is fetched when its screen opens, since the intent carried an empty
		// one.
		assertEquals("Listen for numbers: at ten, at half past two.", text(view.contentView, R.id.tvTheaterSubject));

		StringBuffer dir = new StringBuffer(); // a longer word list than the bundled three words
		com.nd.android.sparkenglish.common.CommonUtils.getDictDirectory(dir);
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(dir + "/LISTEN_DICT_00001.db", null);
		// 22 words with ids 10 to 31 are added to the level's listen dictionary file, which with
		// the three bundled words makes 25.
		for (int i = 10; i < 32; i++) {
			db.execSQL("insert into dict(lWordID, sWord, sPron, lUseFreq) values(?,?,'',0)", new Object[] { i, "word" + i });
		}
		db.close();
		SelectCollType lists = open(SelectCollType.class, choose(1));
		shadowOf(lists.listView1).performItemClick(0);
		ListenVocabularyView words = Robolectric.buildActivity(ListenVocabularyView.class, shadowOf(lists).getNextStartedActivity()).setup().get();
		// The word list first shows 20 words.
		until(() -> words.wordAdapter != null && words.wordAdapter.getCount() == 20);
		words.emptyText.performClick(); // more
		// Tapping the empty text at the end loads the other 5, for 25 in all.
		until(() -> words.wordAdapter.getCount() == 25);
	}

	@Test
	public void paperListsSplitFreeAndMembersPapersAndGateThem() throws Exception {
		SelectCollType types = open(SelectCollType.class, choose(4)); // signed in: types come from the server
		assertEquals(2, types.listView1.getAdapter().getCount());
		// Type 6001 shows the free papers in listView1, and 6002 shows the members' papers in
		// listView2.
		Intent free = new Intent().putExtra("choosetype", 4).putExtra("type", 6001);
		SeleteSetsOfQuesPaper papers = open(SeleteSetsOfQuesPaper.class, free);
		assertEquals("Level 4 Practice Paper 1", text(row(papers.listView1, 0), R.id.tvName));
		SeleteSetsOfQuesPaper paid = open(SeleteSetsOfQuesPaper.class, new Intent().putExtra("type", 6002));
		shadowOf(paid.listView2).performItemClick(0);
		assertEquals(View.VISIBLE, paid.vipButton.getVisibility()); // members' paper, no membership
		// The members' paper starts nothing.
		assertNull(next(paid));

		SparkApi.setSessionId(""); // signed out: a paper not yet downloaded asks for a login first
		shadowOf(papers.listView1).performItemClick(0);
		assertEquals("Sign in to download this paper", ShadowToast.getTextOfLatestToast());
		// The login is started for a result so that the download can go on once it returns.
		assertEquals(1003, shadowOf(papers).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void aLevelChangeFetchesTheNewLevelsPaperTypes() throws Exception {
		// Level 4's types are fetched first, so the check below shows that the level change
		// fetches again rather than keeping them.
		open(SelectCollType.class, choose(4)); // level 4's paper types
		Listening hub = open(Listening.class, new Intent());
		hub.findViewById(R.id.bSelect).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvlevel6).performClick();
		SelectCollType types = open(SelectCollType.class, choose(3));
		// After the change to level 6, its first paper type is Mock papers.
		assertEquals("Mock papers", text(row(types.listView1, 0), R.id.tvName));
	}

	static View page(View inPage) {
		// Climbs parent by parent until the parent is a ViewPager, and returns that ViewPager's
		// child, the page that holds inPage. If there is no ViewPager above, it throws.
		View v = inPage;
		while (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void paperPracticeShowsTabsPlaysAudioSavesAnswersAndFinishes() throws Exception {
		// Every clip reports a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PaperPracticeCommonView view = open(PaperPracticeCommonView.class, new Intent().putExtra("PaperId", 401));
		until(() -> PaperPracticeCommonView.answerFragments.get(1) != null);
		assertEquals(6, PaperPracticeCommonView.pageLimit); // 4 subjects and 2 padding pages
		View first = page((View) PaperPracticeCommonView.answerFragments.get(1));
		// The forecast tab shows its panel and hides fatherLayout.
		first.findViewById(R.id.tvForecast).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.llForecast).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.fatherLayout).getVisibility());

		view.findViewById(R.id.btnOperateForListening).performClick(); // download the clip
		// playState is 0 once the download has finished, and the next press starts playback, which
		// sets it to 1.
		until(() -> view.playState == 0);
		assertTrue(AudioDownloader.isDownloaded(401, 40101));
		view.findViewById(R.id.btnOperateForListening).performClick();
		assertEquals(1, view.playState);

		RadioGroup options = (RadioGroup) first.findViewById(R.id.rgQuestion);
		options.check(options.getChildAt(1).getId());
		// Four Next presses, each followed by settle, go past the four subjects to the finish
		// dialog and save the answer on the way.
		for (int i = 0; i < 4; i++) {
			view.findViewById(R.id.bNext).performClick();
			settle();
		}
		assertEquals("B`", PlayerListenSpecialSubjectDao.loadSubject(40101).sUserAns);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		done.findViewById(R.id.viewCurrentSection).performClick(); // start again
		// Starting again puts the page index back at 1.
		assertEquals(1, PaperPracticeCommonView.currentPageIndex);
	}

	@Test
	public void paperTestDownloadsItsAudioFirstThenTimesAnswersWarnsAndScores() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PaperTestCommonView browse = open(PaperTestCommonView.class, new Intent().putExtra("PaperId", 401));
		assertTrue(browse.isFinishing()); // audio missing: the batch download screen comes first
		PaperTestBatchDownloadMp3 batch = open(PaperTestBatchDownloadMp3.class, shadowOf(browse).getNextStartedActivity());
		batch.findViewById(R.id.btnBatchDownLoadMp3).performClick();
		// The batch screen sends the test back with OPERATOR_FROM 111.
		Intent back = shadowOf(batch).getNextStartedActivity();
		assertEquals(111, back.getIntExtra("OPERATOR_FROM", -1));

		PaperTestCommonView test = open(PaperTestCommonView.class, back);
		// The wait holds until the start button is visible, and then all of paper 401's audio must
		// be present.
		until(() -> test.startTestButton.getVisibility() == View.VISIBLE);
		assertTrue(AudioDownloader.isAllDownloaded(401));
		test.startTestButton.performClick();
		// Starting the test sets testMode to 3.
		assertEquals(3, PaperTestCommonView.testMode);
		until(() -> PaperTestCommonView.subjectAnswers.get(1) != null);
		RadioGroup options = (RadioGroup) ((View) PaperTestCommonView.subjectAnswers.get(1)).findViewById(R.id.rgQuestion);
		options.check(options.getChildAt(1).getId()); // right
		// The answered count goes up as soon as the option is checked.
		assertEquals("Answered 1", PaperTestCommonView.answeredCountView.getText().toString());
		test.currentPage = 3; // the last subject's clip has played: the timed sequence ends there
		test.timer = new java.util.Timer();
		// With currentPage already at the last subject, 3, playNextSubject leaves it there.
		PaperTestCommonView.playNextSubject(test);
		assertEquals(3, test.currentPage);

		test.submitButton.performClick(); // three unanswered: asks first
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Some questions are unanswered. Hand in anyway?", text(ask.getWindow().getDecorView(), R.id.tvMessage));
		// Confirming hands in the paper and shows the result dialog.
		ask.findViewById(R.id.btnOk).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Score: 25", text(result.getWindow().getDecorView(), R.id.tvFinishTestScore)); // 1 of 4
		// The other three subjects, left unanswered, count as wrong.
		assertEquals("Wrong: 3", text(result.getWindow().getDecorView(), R.id.wrongSubject));
		result.findViewById(R.id.viewRightSubject).performClick();
		Intent right = shadowOf(test).getNextStartedActivity();
		assertEquals("listenSubject", right.getStringExtra("PaperType"));
		// Viewing the right answers opens a screen with PaperType listenSubject and TotalNum 1,
		// the one right answer.
		assertEquals(1, right.getIntExtra("TotalNum", 0));
	}

	@Test
	public void favouritesListByTypeOpenAndUncollect() throws Exception {
		// Paper 401's subjects are fetched before the collection that points at one of them is
		// saved.
		ListenDataService.getPaperSubjects(401, new StringBuffer());
		PlayerListenCollection c = new PlayerListenCollection();
		c.iSubjectID = 40103;
		c.iPaperID = 401;
		// Type 2 is counted in row 2, as the assertion below on the passages row checks.
		c.iType = 2;
		c.iGrade = 5001;
		ListenDataService.saveCollection(c);
		SelectCollType types = open(SelectCollType.class, choose(5));
		assertEquals("(1)", text(row(types.listView1, 2), R.id.tvCount)); // passages
		shadowOf(types.listView1).performItemClick(2);
		SelectCollPaper papers = open(SelectCollPaper.class, shadowOf(types).getNextStartedActivity());
		// The tap goes to the row's tvName, which starts FavouritesCommonView for a result.
		row(papers.listView1, 0).findViewById(R.id.tvName).performClick();
		Intent open = shadowOf(papers).getNextStartedActivityForResult().intent;
		FavouritesCommonView fav = open(FavouritesCommonView.class, open);
		until(() -> FavouritesCommonView.fragmentCache.get(1) != null);
		// Pressing favourites on the open subject uncollects it.
		fav.findViewById(R.id.bFavorites).performClick();
		assertFalse(ListenDataService.isCollected(40103));
	}

	@Test
	public void membershipIsRefusedWithoutBalanceAndBoughtWithIt() throws Exception {
		ApplicateVIPChoose choose = open(ApplicateVIPChoose.class, new Intent());
		assertEquals(2, choose.packageContainer.getChildCount()); // level 4's packages
		assertEquals("0.00", choose.balanceText.toString());
		// The first package opens the buy screen for a result.
		choose.packageContainer.getChildAt(0).findViewById(R.id.vip_item).performClick();
		ApplicateVIPBuy buy = open(ApplicateVIPBuy.class, shadowOf(choose).getNextStartedActivityForResult().intent);
		assertEquals("Recharge", text(buy.getWindow().getDecorView(), R.id.applicate_vip)); // the recharge path
		StringBuffer err = new StringBuffer();
		// buyVip for package 1 returns a non-zero result and puts the server's message in the
		// buffer, and no membership record is written.
		assertTrue(ListenDataService.buyVip(1, err) != 0); // the server refuses too
		assertEquals("Your balance is not enough", err.toString());
		assertFalse(ListenDataService.hasVipRecord());

		// A balance of 20 makes the same package buyable, and buying finishes the screen and
		// writes the record.
		AppServer.setBalance(USER, 20);
		choose = open(ApplicateVIPChoose.class, new Intent());
		choose.packageContainer.getChildAt(0).findViewById(R.id.vip_item).performClick();
		buy = open(ApplicateVIPBuy.class, shadowOf(choose).getNextStartedActivityForResult().intent);
		assertEquals("Buy now", text(buy.getWindow().getDecorView(), R.id.applicate_vip));
		buy.findViewById(R.id.applicate_vip).performClick();
		settle();
		assertTrue(buy.isFinishing());
		assertTrue(ListenDataService.hasVipRecord());
	}

	@Test
	public void syncUploadsTheUnsyncedAnswersOfEveryPaperAndTakesThemBack() throws Exception {
		// Saves one answer each for papers 401 and 601, neither of them synced yet.
		for (int[] a : new int[][] { { 40101, 401 }, { 60101, 601 } }) {
			PlayerListenSpecialSubject s = new PlayerListenSpecialSubject();
			s.iSubjectID = a[0];
			s.iPaperID = a[1];
			s.sUserAns = "A`";
			ListenDataService.saveSubject(s);
		}
		// The upload returns 0 and leaves no unsynced paper, so the lookup gives null.
		assertEquals(0, ListenDataService.uploadListenData());
		assertNull(PlayerListenSpecialSubjectDao.loadUnsyncedPapers());
		// The local table is wiped, so the answers checked next can only have come back from the
		// server.
		DatabaseManager.execSql("delete from player_listen_special_subject");
		StringBuffer logId = new StringBuffer();
		assertEquals(0, ListenDataService.syncListenData(0, logId));
		assertEquals("A`", PlayerListenSpecialSubjectDao.loadSubject(40101).sUserAns);
		assertEquals("A`", PlayerListenSpecialSubjectDao.loadSubject(60101).sUserAns);
		// The sync puts a positive log id into the buffer.
		assertTrue(Integer.parseInt(logId.toString()) > 0);
	}
}
