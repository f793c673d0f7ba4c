/*
 * Drives the learning screens end to end under Robolectric. Each test starts from a logged-in user
 * who has book 101 downloaded and a five-word plan. It then opens FirstLearn, Review, Favourites
 * or the word test and checks marks, quizzes, dialogs and the saved word memos. Small helpers find
 * the card or question the ViewFlipper is showing, find the newest showing dialog that holds a
 * view, pick a mode or an answer, and swipe, so each test reads as a chain of clicks. Queued
 * main-thread work is run through the idle helpers of StartTest and WordBookTest between steps.
 */
package com.nd.android.sparkenglish.view;

import static com.nd.android.sparkenglish.view.StartTest.idle;
import static com.nd.android.sparkenglish.view.StartTest.nextStarted;
import static com.nd.android.sparkenglish.view.StartTest.start;
import static com.nd.android.sparkenglish.view.WordBookTest.logIn;
import static com.nd.android.sparkenglish.view.WordBookTest.text;
import static com.nd.android.sparkenglish.view.WordBookTest.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.DownloadTaskManager;
import com.nd.android.sparkenglish.database2.PlayerWordMemoDao;
import com.nd.android.sparkenglish.download.DictFileDownloader;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.PlayerWordMemo;
import com.nd.android.sparkenglish.entity.WordInfo;
import com.nd.android.sparkenglish.view.learn.FirstLearn;
import com.nd.android.sparkenglish.view.learn.Learn_Loading;
import com.nd.android.sparkenglish.view.learn.Review;
import com.nd.android.sparkenglish.view.favorites.Favourites;
import com.nd.android.sparkenglish.database2.LocalWordDao;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Learning and review: modes, marks, the finish dialog, favourites, sound, auto-play. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
	@Before
	public void bookWithAPlan() throws Exception {
		// These fields are static and outlive a test in the same JVM, so each is reset; otherwise
		// a previous user, key, task or playing flag would leak in.
		Loading.splashShown = false;
		AppState.userInfo = null;
		AppState.secretKey = "";
		AppState.serverIndex = 0;
		AppState.currentTask = null;
		AppState.playing = false;
		// Every source reports a 60000 ms duration with no preparation delay, so playback calls
		// succeed without real media files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // the device plays anything
		// A new DownloadTaskManager replaces whatever an earlier test left in AppState.dataStore.
		AppState.dataStore = new DownloadTaskManager();
		SparkApi.setSessionId("");
		// Serving starts before any screen is launched, because logIn and the downloads below need
		// it.
		TestHost.serve();
		start(new Intent());
		// Reading the splash's next activity pops it, so later nextStarted calls see only what
		// open starts.
		nextStarted();
		logIn("bob@example.com");
		// Each call returns 0 on success: the groups load, book 101 downloads, and a plan of 5
		// words is set for it. That plan gives the five-word sessions asserted below.
		assertEquals(0, StudyManager.loadDictGroups(new ArrayList(), true));
		assertEquals(0, new DictFileDownloader(101).download());
		assertEquals(0, StudyManager.setPlayerPlan(101, 5, 0));
	}

	/** Opens a learn screen through Learn_Loading, as the Vocabulary tiles do, and loads its words. */
	static <T extends Activity> T open(Class<T> screen) throws Exception {
		// Learn_Loading learns which screen to open from the CLASS_NAME extra; only the intent it
		// starts matters, so the loader itself is not kept.
		Robolectric.buildActivity(Learn_Loading.class, new Intent().putExtra("CLASS_NAME", screen.getName())).setup();
		idle();
		// The loader must hand on to the requested class. The intent is popped here, and the
		// screen is then built directly rather than from it.
		assertEquals(".view.learn." + screen.getSimpleName(), nextStarted());
		T learn = Robolectric.buildActivity(screen).setup().get();
		// waitIdle lets the screen finish loading its words before the caller reads cards.
		waitIdle();
		return learn;
	}

	/** The view with this id in the last shown dialog that has it. */
	static View dialogWith(int id) {
		// Every shown dialog is scanned and the last match is kept, so with several open the
		// newest one holding the id wins; null means none showing has it.
		View found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null)
				found = d.findViewById(id);
		}
		return found;
	}

	static View card(Activity learn) {
		// The flipper holds one card per word, and getCurrentView is the card on display.
		return ((ViewFlipper) learn.findViewById(R.id.layoutFlipperWord)).getCurrentView();
	}

	static String word(Activity learn) {
		// The word is read from the rear side's text view, which holds it on a new card too, as
		// the first assertion below relies on.
		return text(card(learn), R.id.tvWordsRear);
	}

	@Test
	public void newWordsAreMarkedInBrowseAndListAndTheResultsSaved() throws Exception {
		FirstLearn learn = open(FirstLearn.class);

		assertEquals("Everyday Words", text(learn.getWindow().getDecorView(), R.id.tvBookname));
		assertEquals("apple", word(learn));
		assertTrue(card(learn).findViewById(R.id.btnFullRememberFront).isShown()); // a new word shows the front
		assertTrue(text(card(learn), R.id.tvExplain).endsWith("n. a round fruit")); // the book's meaning
		// Traced through the session: apple, bread and the fourth word get remembered marks, chair
		// gets not remembered, and friend after the loop also gets not remembered, giving 3 of 5.
		int[] marks = { R.id.btnFullRememberRear, R.id.btnRememberRear, R.id.btnNotrememberRear, R.id.btnFullRememberRear };
		for (int mark : marks) {
			card(learn).findViewById(mark).performClick();
			idle();
		}
		assertEquals("friend", word(learn));
		card(learn).findViewById(R.id.btnNotrememberRear).performClick();
		idle();
		View finish = dialogWith(R.id.tvPlanProgressThis);
		assertEquals("This session: 3 of 5 words remembered", ((android.widget.TextView) finish).getText().toString());
		// bread got the plain remember mark and is expected to be stored with lRank 1.
		assertEquals(2, PlayerWordMemoDao.findWordMemoByWord("bread").lRank + 1);
		assertNull(PlayerWordMemoDao.findWordMemoByWord("chair")); // not remembered: no memory yet

		dialogWith(R.id.btnLearnNext).performClick(); // the next words, now in the list
		waitIdle();
		learn.findViewById(R.id.btnLearnchange).performClick();
		assertEquals(View.GONE, dialogWith(R.id.llByRecall).getVisibility()); // first learning: browse or list
		dialogWith(R.id.llByList).performClick();
		ListView list = (ListView) learn.findViewById(R.id.lvWord);
		assertEquals(View.VISIBLE, learn.findViewById(R.id.layoutList).getVisibility());
		// getView is called with no convertView, so each call builds a fresh row; the last
		// position carries the remember and submit buttons used here.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btnRememberUnselected).performClick();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btnSubmit).performClick();
		idle();
		dialogWith(R.id.btnBackToMain).performClick();
		assertTrue(learn.isFinishing());
		// Submitting from the list saved a memory for chair, which the browse session had left
		// without one.
		assertNotNull(PlayerWordMemoDao.findWordMemoByWord("chair"));
	}

	static View quiz(Activity learn) {
		return ((ViewFlipper) learn.findViewById(R.id.layoutFlipperQuestion)).getCurrentView();
	}

	/** Picks a mode in the mode picker. */
	static void mode(Activity learn, int row) {
		// The change button opens the mode picker dialog; the row id picks browse, list, recall or
		// one of the quiz kinds.
		learn.findViewById(R.id.btnLearnchange).performClick();
		dialogWith(row).performClick();
	}

	/** Checks the option with this text in the current question. */
	static void answer(Activity learn, String option) {
		// Shorthand for choosing the right option.
		answer(learn, option, true);
	}

	/** Checks the option with this text, or (right false) the first other one. */
	static void answer(Activity learn, String option, boolean right) {
		android.widget.RadioGroup group = (android.widget.RadioGroup) quiz(learn).findViewById(R.id.rgAnswer);
		for (int i = 0; i < group.getChildCount(); i++) {
			android.widget.RadioButton b = (android.widget.RadioButton) group.getChildAt(i);
			// Comparing the match with right selects the option equal to the text when right is
			// true, or the first one that differs when it is false; no match throws below.
			if (b.getText().toString().equals(option) == right) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError(option + " is not an option");
	}

	static void swipeLeft(com.nd.android.sparkenglish.view.learn.Learn learn) {
		// A fling from x 300 down to x 100 and up there 90 ms later, with an x velocity of -800,
		// is the leftward swipe to the next question; idle runs the switch.
		learn.onFling(android.view.MotionEvent.obtain(0, 0, 0, 300, 100, 0), android.view.MotionEvent.obtain(0, 90, 1, 100, 100, 0), -800, 0);
		idle();
	}

	@Test
	public void reviewRunsInEachOfTheSixModesAndSavesTheAnswers() throws Exception {
		HashMap learned = new HashMap();
		// Two words are submitted as learned, so Review has exactly these two to ask.
		learned.put("apple", Integer.valueOf(2));
		learned.put("bread", Integer.valueOf(1));
		assertEquals(0, StudyManager.submitLearnResults(101, learned));
		Review review = open(Review.class);
		// Existing comment aside, the rear mask is how recall mode differs from browse, which the
		// next mode switch checks.
		assertEquals(View.VISIBLE, card(review).findViewById(R.id.ivMaskRear).getVisibility()); // recall hides the meaning
		card(review).findViewById(R.id.btnRememberRear).performClick();
		idle();
		mode(review, R.id.llByBrowse);
		assertEquals(View.GONE, card(review).findViewById(R.id.ivMaskRear).getVisibility());
		mode(review, R.id.llByList);
		// The list adapter has one row more than the words, so 2 here means both learned words are
		// listed.
		assertEquals(2, ((ListView) review.findViewById(R.id.lvWord)).getAdapter().getCount() - 1);

		mode(review, R.id.llByChooseMean);
		String first = text(quiz(review), R.id.tvTitle);
		// The title holds the word, and the matching meaning is chosen, so the answer is right and
		// shown in green.
		answer(review, "apple".equals(first) ? "n. a round fruit" : "n. food baked from flour");
		assertEquals(review.getResources().getColor(R.color.green), ((android.widget.TextView) quiz(review).findViewById(R.id.tvAnswer)).getCurrentTextColor());
		swipeLeft(review);
		String second = text(quiz(review), R.id.tvTitle);
		// The second word gets a wrong option, which produces the 1 of 2 result and one stored
		// wrong time for that word.
		answer(review, "apple".equals(second) ? "n. a round fruit" : "n. food baked from flour", false);
		swipeLeft(review);
		assertEquals("This session: 1 of 2 answered correctly", ((android.widget.TextView) dialogWith(R.id.tvPlanProgressThis)).getText().toString());
		assertEquals(1, PlayerWordMemoDao.findWordMemoByWord(second).iTotalWrongTimes);

		dialogWith(R.id.btnLearnThis).performClick(); // again, then the other two quizzes
		mode(review, R.id.llByChooseWord);
		String meaning = text(quiz(review), R.id.tvTitle);
		// In this mode the title holds a meaning, and the word that matches it is chosen.
		answer(review, "n. a round fruit".equals(meaning) ? "apple" : "bread");
		assertEquals(View.VISIBLE, quiz(review).findViewById(R.id.tvAnswer).getVisibility());
		mode(review, R.id.llByPron);
		assertEquals("Listen and choose the meaning", text(quiz(review), R.id.tvTitle));
	}

	@Test
	public void reviewTakesAnOverdueWordThatTheNextReviewDateWouldLeaveOut() throws Exception {
		HashMap learned = new HashMap();
		for (String w : new String[] { "apple", "bread", "water", "house" })
			learned.put(w, Integer.valueOf(1));
		assertEquals(0, StudyManager.submitLearnResults(101, learned));
		PlayerWordMemo house = PlayerWordMemoDao.findWordMemoByWord("house");
		house.dWrongNext = "2000-01-01"; // overdue, and due last of the four
		house.dNext = "2999-01-01 00:00:00";
		assertEquals(0, PlayerWordMemoDao.updateWordMemo(house));
		ArrayList words = new ArrayList();
		assertEquals(0, StudyManager.loadReviewWords(101, words));
		assertEquals("house", ((WordInfo) words.get(0)).sWord);
	}

	@Test
	public void aWordFavouritedWhileLearningIsListedAndCanBeRemovedAndRestored() throws Exception {
		FirstLearn learn = open(FirstLearn.class);
		// The first click adds the word, the second removes it, and the third adds it back, so
		// Favourites lists one word.
		card(learn).findViewById(R.id.btnCollectionRear).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		card(learn).findViewById(R.id.btnCollectionRear).performClick();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		card(learn).findViewById(R.id.btnCollectionRear).performClick();

		Favourites favourites = Robolectric.buildActivity(Favourites.class).setup().get();
		// settle waits for the favourites list to load in the background.
		OnlineLoginTest.settle();
		ListView list = (ListView) favourites.findViewById(R.id.lvWord);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("apple", text(row, R.id.tvWord));
		assertEquals("n. a round fruit", text(row, R.id.tvExplain));
		row.findViewById(R.id.btnFavourite).performClick();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		// Removal only sets bDel on the stored word, so the next click can restore the same row.
		assertTrue(LocalWordDao.findWord(9999, "apple").bDel);
		row.findViewById(R.id.btnFavourite).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		assertTrue(!LocalWordDao.findWord(9999, "apple").bDel);
		// Existing comment aside, the learn button switches the list to the single-card view
		// checked here.
		favourites.findViewById(R.id.btnLearn).performClick(); // one card at a time
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.flCard).getVisibility());
	}

	@Test
	public void aRecordingIsMadeAndPlayedAndAWordsSoundIsFetchedWhenMissing() throws Exception {
		FirstLearn learn = open(FirstLearn.class);
		shadowOf(learn).clickMenuItem(R.id.itemRecord);
		View record = dialogWith(R.id.btnRecord);
		// Playing before anything was recorded only shows a hint.
		dialogWith(R.id.btnPlayRecord).performClick();
		assertEquals("Record your voice first", ShadowToast.getTextOfLatestToast());
		record.performClick();
		waitIdle();
		assertTrue(!dialogWith(R.id.btnPlayRecord).isEnabled()); // recording
		record.performClick(); // stop
		waitIdle();
		assertTrue(dialogWith(R.id.btnPlayRecord).isEnabled());
		dialogWith(R.id.btnPlayRecord).performClick();
		// AppState.playing shows playback started. It is cleared so the next step proves the
		// word's sound plays as well.
		assertTrue(AppState.playing);
		AppState.playing = false;

		dialogWith(R.id.layoutPlaySound).performClick(); // not on disk: fetched from the server, then played
		waitIdle();
		assertTrue(AppState.playing);
	}

	@Test
	public void autoPlayMarksAndMovesOnAndAllPronunciationsDownload() throws Exception {
		// The interval is stored before the screen opens and read in milliseconds, so 200 is shown
		// as 0 whole seconds and a 400 ms sleep covers one step from apple to bread.
		StudyManager.saveDictConfig("autoplayinterval", "autoplayinterval", "200");
		FirstLearn learn = open(FirstLearn.class);
		shadowOf(learn).clickMenuItem(R.id.autoPlay);
		assertEquals("Auto play: next word every 0 seconds", ShadowToast.getTextOfLatestToast());
		Thread.sleep(400);
		idle();
		assertEquals("bread", word(learn));
		// Turning auto play on is saved as 1 under the autoplay config key.
		assertEquals("1", StudyManager.loadDictConfig("autoplay", "autoplay"));
		// A second click stops auto play before auto pronunciation is switched on.
		shadowOf(learn).clickMenuItem(R.id.autoPlay);
		shadowOf(learn).clickMenuItem(R.id.autoPron);
		assertEquals("Words are pronounced automatically", ShadowToast.getTextOfLatestToast());

		shadowOf(learn).clickMenuItem(R.id.batchDownload);
		assertEquals(View.VISIBLE, learn.findViewById(R.id.downloading).getVisibility());
		// waitIdle runs for at most 50 rounds until the downloading view hides, so a stuck
		// download fails the assertions instead of hanging.
		for (int i = 0; i < 50 && learn.findViewById(R.id.downloading).getVisibility() == View.VISIBLE; i++) {
			waitIdle();
		}
		assertEquals("All pronunciations downloaded", ShadowToast.getTextOfLatestToast());
		assertEquals(10, AppState.currentTask.getSucceededCount());
	}

	@Test
	public void aTimedWordTestIsScoredSavedAndCanBeTakenAgain() throws Exception {
		HashMap learned = new HashMap();
		learned.put("apple", Integer.valueOf(1));
		learned.put("bread", Integer.valueOf(1));
		assertEquals(0, StudyManager.submitLearnResults(101, learned));
		com.nd.android.sparkenglish.view.test.SelectTest select = Robolectric.buildActivity(com.nd.android.sparkenglish.view.test.SelectTest.class).setup().get();
		select.findViewById(R.id.btnWordTest).performClick();
		// The word test button starts Test, and that intent is passed on, so Test is built with
		// the same extras.
		Intent next = shadowOf(select).getNextStartedActivity();
		com.nd.android.sparkenglish.view.test.Test test = Robolectric.buildActivity(com.nd.android.sparkenglish.view.test.Test.class, next).setup().get();
		waitIdle();
		android.widget.TextView time = (android.widget.TextView) test.findViewById(R.id.tvTime);
		String start = time.getText().toString();
		// 1.6 s lets the countdown tick at least once before the text is compared.
		Thread.sleep(1600);
		idle();
		assertTrue(!start.equals(time.getText().toString())); // the countdown runs

		View question = ((android.view.ViewGroup) test.findViewById(R.id.content)).getChildAt(0);
		assertEquals("1.", text(question, R.id.tvNo));
		String word = text(question, R.id.tvTitle);
		android.widget.RadioGroup group = (android.widget.RadioGroup) question.findViewById(R.id.rgAnswer);
		for (int i = 0; i < group.getChildCount(); i++) {
			// The matching meaning is chosen for whichever word came first, so exactly one answer
			// is right.
			if (((android.widget.RadioButton) group.getChildAt(i)).getText().toString().equals("apple".equals(word) ? "n. a round fruit" : "n. food baked from flour"))
				group.getChildAt(i).performClick();
		}
		test.findViewById(R.id.btnSubmit).performClick(); // the other question stays unanswered: wrong
		assertEquals("1 of 2 correct", ((android.widget.TextView) dialogWith(R.id.tvScore)).getText().toString());
		// The word left unanswered gets one stored wrong time.
		assertEquals(1, PlayerWordMemoDao.findWordMemoByWord("apple".equals(word) ? "bread" : "apple").iTotalWrongTimes);
		dialogWith(R.id.btnAnswer).performClick();
		// Asking for the answers reveals the right one under each question.
		assertEquals(View.VISIBLE, question.findViewById(R.id.tvAnswer).getVisibility());

		test.findViewById(R.id.btnBack).performClick(); // once handed in, Back leaves
		assertTrue(test.isFinishing());
	}

	@Test
	public void aTestCanBeTakenAgainFromTheResult() throws Exception {
		HashMap learned = new HashMap();
		learned.put("apple", Integer.valueOf(1));
		assertEquals(0, StudyManager.submitLearnResults(101, learned));
		com.nd.android.sparkenglish.view.test.Test test = Robolectric.buildActivity(com.nd.android.sparkenglish.view.test.Test.class).setup().get();
		waitIdle();
		test.findViewById(R.id.btnBack).performClick(); // Back during the test hands it in
		assertEquals("0 of 1 correct", ((android.widget.TextView) dialogWith(R.id.tvScore)).getText().toString());
		// Retry starts a fresh attempt with submit enabled again.
		dialogWith(R.id.btnRetry).performClick();
		waitIdle();
		assertTrue(test.findViewById(R.id.btnSubmit).isEnabled());
		test.findViewById(R.id.btnSubmit).performClick();
		// After this second hand-in, Back in the result dialog leaves the screen.
		dialogWith(R.id.btnBack).performClick();
		assertTrue(test.isFinishing());
	}
}
