/*
 * Runs one timed test session. startTest gives a ProgressTask this activity as its LearnCallback,
 * and install loads the questions. onSuccess then shows the first question and starts a Timer that
 * ticks every 500 ms. Picks made in QuestionView arrive in onProgress and are stored by word.
 * submitTest and finishTest score the stored answers, save them through StudyManager and show
 * FinishTestDialog. The choice made there comes back through onDialogResult, which leaves the
 * screen, restarts or replays the questions. The finished and finishing flags keep a test from
 * being handed in twice.
 */
package com.nd.android.sparkenglish.view.test;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.common.ProgressTask;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.AnswerRecord;
import com.nd.android.sparkenglish.entity.TestQuestion;
import com.nd.android.sparkenglish.view.ProgressListener;
import com.nd.android.sparkenglish.view.QuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * A timed test on the current book: one question at a time (swipe to move), handed in by Submit,
 * Back or the end of the time; the answers are scored and saved to the word memory.
 */
public class Test extends BaseDlgActivity implements ProgressListener, LearnCallback {
	/**
	 * Ten minutes. updateTimer adds 500 on each tick, so the test ends on the 1200th tick.
	 */
	static final int TIME_LIMIT = 600000; // ms
	ProgressBar timeBar;
	TextView timeText;
	private android.content.res.ColorStateList timeColors;
	/**
	 * Milliseconds used so far, raised by updateTimer. startTest sets it back to 0.
	 */
	int elapsedTime;
	/**
	 * Set once the answers are handed in. From then on onProgress stops recording and finishTest
	 * only leaves the screen.
	 */
	boolean finished;
	/**
	 * True only while finishTest runs, so a second submitTest during that time does nothing.
	 */
	boolean finishing;
	private Button submitButton;
	private QuestionView questionView;
	/**
	 * Filled by install with TestQuestion items. Its order is the order of the showQuestion
	 * indexes.
	 */
	private ArrayList questions = new ArrayList();
	private HashMap answers = new HashMap(); // word -> AnswerRecord
	private int position;
	private Timer timer;
	private TimerHandler timerHandler = new TimerHandler(this);
	private ProgressTask loadTask;

	@Override
	protected void initContent() {
		setContentView(R.layout.test);
		timeBar = (ProgressBar) findViewById(R.id.pbTime);
		timeText = (TextView) findViewById(R.id.tvTime);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new RetryClickListener(this));
		questionView = new QuestionView(this, this);
		questionView.setGestureDetector(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// a swipe of 120 px or more moves to the next (left) or previous (right) question
				if (e1 == null || Math.abs(e1.getX() - e2.getX()) < 120)
					return false;
				// A swipe that ends left of where it started moves forward. showQuestion ignores
				// an index before the first question or past the last one.
				showQuestion(position + (e1.getX() > e2.getX() ? 1 : -1));
				return true;
			}
		}));
		((android.view.ViewGroup) findViewById(R.id.content)).addView(questionView);
		startTest();
	}

	private void startTest() {
		finished = false;
		finishing = false;
		answers.clear();
		elapsedTime = 0;
		timeBar.setMax(TIME_LIMIT);
		timeBar.setProgress(0);
		timeText.setText(StringUtils.formatDuration(TIME_LIMIT));
		// the last minute's TimerHandler turns the time red and blinks it
		if (timeColors == null)
			timeColors = timeText.getTextColors();
		// The colours captured on the first start are put back, so a retry after the red last
		// minute starts in the normal colour.
		timeText.setTextColor(timeColors);
		timeText.setVisibility(android.view.View.VISIBLE);
		submitButton.setEnabled(true);
		questionView.setShowAnswer(false);
		// The task is given this activity as its LearnCallback; install, onSuccess and onError
		// below are that callback's methods.
		loadTask = new ProgressTask(this, R.string.loading_words, this);
		loadTask.startTask();
	}

	@Override
	public int install() {
		// SelectTest sets FINAL_TEST. Without the extra, the word test of the book is loaded.
		return getIntent().getBooleanExtra("FINAL_TEST", false)
				? StudyManager.loadFinalTestQuestions(AppState.serverIndex, questions)
				: StudyManager.loadTestQuestions(AppState.serverIndex, questions);
	}

	@Override
	public void onSuccess() {
		// With no questions there is nothing to time, so the screen closes before any timer is
		// created.
		if (questions.isEmpty()) {
			CommonUtil.showToastResource(this, R.string.test_no_words);
			finish();
			return;
		}
		showQuestion(0);
		timer = new Timer();
		// The first tick comes after 500 ms, then one every 500 ms. Each tick runs on the Timer's
		// own background thread.
		timer.schedule(new CountdownTask(this), 500, 500);
	}

	@Override
	public void onError(int errorMsgId) {
		loadTask.showError(errorMsgId);
		finish();
	}

	private void showQuestion(int index) {
		if (index >= 0 && index < questions.size()) {
			position = index;
			TestQuestion question = (TestQuestion) questions.get(index);
			// Answers are keyed by word, so the view gets the record saved for this question's
			// word, or null if it is still unanswered.
			questionView.bindQuestion(question, (AnswerRecord) answers.get(question.sWord), false);
		}
	}

	@Override
	public void onProgress(String word, int checkedId, boolean correct) {
		// After hand-in, picks made while reviewing leave the saved records alone. Before hand-in,
		// a new pick for the same word replaces the old one.
		if (!finished) {
			answers.put(word, new AnswerRecord(checkedId, correct));
		}
	}

	// timer thread: 0 updates the time shown, 1 ends the test
	static void updateTimer(Test test) {
		test.elapsedTime += 500;
		// Example: after 1199 ticks elapsedTime is 599500 and 0 is sent; the next tick makes it
		// 600000 and sends 1. The message goes through timerHandler because this runs off the main
		// thread.
		test.timerHandler.sendEmptyMessage(test.elapsedTime >= TIME_LIMIT ? 1 : 0);
	}

	static void submitTest(Test test) {
		if (!test.finished && !test.finishing) {
			finishTest(test);
		}
	}

	// hands the test in: stops the time, saves every answer (unanswered counts wrong) and shows the
	// score; once finished, it leaves the screen
	static void finishTest(Test test) {
		if (test.finished) {
			test.finish();
			return;
		}
		// Marks the hand-in as running, so submitTest ignores further calls until finished is set.
		test.finishing = true;
		if (test.timer != null) {
			// timer is null when the questions never loaded. Cancelling stops any further ticks
			// after hand-in.
			test.timer.cancel();
		}
		HashMap passed = new HashMap();
		int right = 0;
		// Every question counts. Example: with 10 questions on distinct words, 7 right records, 2
		// wrong and 1 unanswered, right is 7 and passed holds 3 false.
		for (Object item : test.questions) {
			String word = ((TestQuestion) item).sWord;
			AnswerRecord record = (AnswerRecord) test.answers.get(word);
			boolean correct = record != null && record.correct;
			passed.put(word, Boolean.valueOf(correct));
			right += correct ? 1 : 0;
		}
		// A nonzero result is a string resource id, shown as a toast. The test is still marked
		// finished and its score is still shown.
		int rc = StudyManager.submitTestAnswers(passed);
		if (rc != 0) {
			CommonUtil.showToastResource(test, rc);
		}
		test.finished = true;
		test.finishing = false;
		test.submitButton.setEnabled(false);
		test.questionView.setShowAnswer(true);
		HashMap map = new HashMap();
		map.put("RIGHT", Integer.valueOf(right));
		map.put("TOTAL", Integer.valueOf(test.questions.size()));
		// This activity is also the dialog's callback, so the user's choice comes back to
		// onDialogResult.
		test.showDialog(new FinishTestDialog(test, map, test));
	}

	@Override
	protected void onDialogResult() {
		super.onDialogResult();
		// 10 leaves the screen. 11 starts a fresh test with the answers cleared. 12 goes back to
		// the first question, and the answers show because finishTest left setShowAnswer on.
		switch (getOperatorFrom()) {
		case 10:
			finish();
			break;
		case 11:
			startTest();
			break;
		case 12:
			showQuestion(0);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Stops the Timer thread so no tick reaches an activity that is gone.
			timer.cancel();
		}
		super.onDestroy();
	}
}
