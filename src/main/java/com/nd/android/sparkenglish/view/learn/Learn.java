/*
 * Runs a word-study screen that shows a dictionary's words in one of several learn modes:
 * remembering cards (browse, recall), a checklist (list), or multiple-choice questions (choose
 * meaning, choose word, pronunciation). initContent wires the views, starts an asynchronous word
 * load and registers a call-state listener, while loading, saving and finishing are left to
 * subclasses through abstract methods. Navigation goes through showNextWord and showWordAt, which
 * alternate between two pages in each flipper, and rememberStates and choiceStates record per-word
 * answers that countLearned and the mode switch in onDialogResult read. Menu toggles for auto
 * play, auto pronunciation and batch audio download are saved through StudyManager and read back
 * by readConfig2, and the audio download task is shared with other screens through AppState.
 */
package com.nd.android.sparkenglish.view.learn;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.common.ProgressTask;
import com.nd.android.sparkenglish.database2.DictGroupDao;
import com.nd.android.sparkenglish.download.SoundController;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.AnswerRecord;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.WordInfo;
import com.nd.android.sparkenglish.view.LearnByQuestionView;
import com.nd.android.sparkenglish.view.PronounceRecorderDialog;
import com.nd.android.sparkenglish.view.RecallQuestionView;
import com.nd.android.sparkenglish.view.WordActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;

/**
 * Base activity for the study screen; it is its own gesture listener, so swipes on the activity
 * and on every word or question page reach onFling.
 */
public abstract class Learn extends BaseDlgActivity implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener {

	/**
	 * Number of words in the session; it bounds forward navigation in showNextWord and hides the
	 * record menu item when zero.
	 */
	protected int wordCount;
	/**
	 * Word string to Integer state; a nonzero value counts as remembered in countLearned and marks
	 * the word as checked in list mode.
	 */
	protected HashMap rememberStates;
	/**
	 * Word string to AnswerRecord for the choice modes; a record whose correct flag is set counts
	 * as learned.
	 */
	protected HashMap choiceStates;
	protected LearnMode learnType;
	protected View contentView;
	/**
	 * Index into wordList of the word on screen; set through showWordAt, except when a mode switch
	 * resets it to 0.
	 */
	protected int currentIndex;
	protected int maxReachedIndex;

	SeekBar progressSeekBar;
	TextView seekBarText;
	FrameLayout seekBarFrame;
	ListView wordListView;

	ArrayList wordList;
	WordInfo currentWord;
	WordListAdapter listAdapter;
	PronounceRecorderDialog recordTask;
	ProgressTask wordLoadTask;

	private ViewFlipper wordFlipper;
	private ViewFlipper questionFlipper;
	RecallQuestionView wordViewFirst;
	RecallQuestionView wordViewSecond;
	private LearnByQuestionView questionViewFirst;
	private LearnByQuestionView questionViewSecond;
	/**
	 * Which RecallQuestionView page is current: false means wordViewFirst, true means
	 * wordViewSecond. It is toggled before each flip so the hidden page receives the new word.
	 */
	boolean wordFlipped;
	/**
	 * Same role as wordFlipped, for the two LearnByQuestionView pages.
	 */
	private boolean questionFlipped;

	View wordLayout;
	private Button submitButton;
	private Button rememberUnselectedButton;
	View noWordLayout;
	private Button noWordButton;

	private TextView bookNameText;
	private Button backButton;
	ViewGroup contentFrame;
	Button changeButton;

	private Button cancelButton;
	private LearnMessageHandler downloadCallback;
	LinearLayout downloadingLayout;
	TextView downloadProgressText;
	ProgressBar downloadProgress;

	private GestureDetector gestureDetector;

	private boolean autoPlay = false;
	// 自动播放间隔
	private int autoPlayInterval = 15000;
	private boolean autoPron = false;
	/**
	 * A new Timer is made on each start because a cancelled Timer cannot schedule tasks again.
	 */
	private Timer autoPlayTimer = null;
	private PhoneStateListener callStateListener;

	private View.OnClickListener backClickListener = new LearnFinishClickListener(
			this);

	private View.OnClickListener changeClickListener = new LearnRefreshClickListener(
			this);
	WordStateHolder typeListener = new LearnWordStateHolder(this);
	/**
	 * Set when a running download for another dictionary is cancelled in playOrDownloadAudio;
	 * cleared through clearPendingPlay.
	 */
	boolean pendingPlay = false;

	private SeekBar.OnSeekBarChangeListener seekBarListener = new PageSeekBarListener(
			this);
	private View.OnClickListener rememberClickListener = new MarkAllRememberedListener(
			this);
	private View.OnClickListener submitClickListener = new LearnStartListener(
			this);
	private LearnCallback loadListener = new LearnDataListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(
			this);

	WordActionListener wordViewListener = new RememberCallback(this);
	Handler handler = new LearnHandler(this);
	private Animation.AnimationListener animationListener = new LearnAnimationListener(
			this);
	private View.OnClickListener cancelClickListener = new PronDownloadClickListener(
			this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only when empty; a menu that already has items is cleared instead
		// and left empty.
		if (menu.size() == 0)
			getMenuInflater().inflate(R.menu.word_menu, menu);
		else
			menu.clear();

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Recording is hidden when no words are loaded and in list mode.
		if (wordCount == 0 || learnType == LearnMode.ByList)
			menu.findItem(R.id.itemRecord).setVisible(false);
		else
			menu.findItem(R.id.itemRecord).setVisible(true);

		// Auto play, auto pronunciation and batch download appear only in browse and recall modes.
		if (learnType == LearnMode.ByBrowse || learnType == LearnMode.ByRecall)
			updateMenuItems(menu, true);
		else
			updateMenuItems(menu, false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.autoPlay: {
			// The toggle takes effect at once and is saved as "1" or "0", the format readConfig2
			// parses.
			autoPlay = !autoPlay;
			if (this.autoPlay) {
				startAutoPlay();
				CommonUtil.showToast(this, String.format(
						getString(R.string.auto_play_mode),
						autoPlayInterval / 1000));
			} else {
				stopAutoPlay();
				CommonUtil.showToastResource(this,
						R.string.manual_play_mode);
			}
			StudyManager.saveDictConfig("autoplay", "autoplay",
					String.format("%d", autoPlay ? 1 : 0));
			break;
		}
		case R.id.autoPron: {
			autoPron = !autoPron;
			if (autoPron)
				CommonUtil.showToastResource(this, R.string.auto_pron_mode);
			else
				CommonUtil.showToastResource(this,
						R.string.manual_pron_mode);

			StudyManager.saveDictConfig("autopron", "autopron",
					String.format("%d", autoPron ? 1 : 0));
			break;
		}
		case R.id.itemHelp: {
			// Help and exit keep their default handling through super, but auto play is turned off
			// first.
			pauseAutoPlay();
			break;
		}
		case R.id.itemExit: {
			pauseAutoPlay();
			break;
		}
		case R.id.itemRecord: {
			pauseAutoPlay();
			HashMap map = new HashMap();
			map.put("WORD", this.currentWord);
			// The recorder dialog gets the current word under the key "WORD" and this activity as
			// callback; auto play was turned off just before, so no page turns while recording.
			recordTask = new PronounceRecorderDialog(this, map, this);
			showDialog(this.recordTask);
			onRecordShown();
			break;
		}
		case R.id.batchDownload: {
			// If the shared task is already downloading this dictionary, only the progress panel
			// is shown; otherwise playOrDownloadAudio decides whether to start, restart or switch
			// the task.
			if (isDownloadBusy())
				showDownloadProgress();
			else
				playOrDownloadAudio();
			break;
		}

		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseAutoPlay also clears the autoPlay flag, so auto play does not come back by itself
		// when the screen returns.
		pauseAutoPlay();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added at the end of initContent; LISTEN_NONE stops all
		// callbacks to it.
		if (callStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private void startAutoPlay() {
		// Any earlier timer is cancelled first so two timers never run at once.
		stopAutoPlay();
		autoPlayTimer = new Timer();
		// The first run comes after autoPlayInterval ms, then the task repeats every 1 ms until
		// the timer is cancelled; onAutoPlayTimer cancels it before posting to the handler.
		autoPlayTimer.schedule(new LearnTimerTask(this), autoPlayInterval,
				1);
	}

	final void stopAutoPlay() {
		if (autoPlayTimer != null) {
			// purge drops cancelled tasks from the queue and cancel stops the timer thread; the
			// field keeps the cancelled timer until startAutoPlay replaces it.
			autoPlayTimer.purge();
			autoPlayTimer.cancel();
		}
	}

	static void clearPendingPlay(Learn learn) {
		learn.pendingPlay = false;
	}

	// Called when the auto-play delay has elapsed
	static void onAutoPlayTimer(Learn learn) {
		learn.stopAutoPlay();
		// Posting message 0 moves the work off the timer thread onto the thread that created
		// handler, the activity's thread, where views may be changed.
		learn.handler.sendEmptyMessage(0);
	}

	static int toggleFavorite(Learn learn, WordInfo wordInfo) {
		return learn.addOrRemoveFavorite(wordInfo);
	}

	/**
	 * Example: done 3 and total 10 set the bar's max to 10, its progress to 3 and the label to
	 * "3/10". It changes views, so it has to run on the UI thread.
	 */
	static void updateDownloadProgress(Learn learn, int done, int total) {
		String text = String.format("%d/%d", Integer.valueOf(done),
				Integer.valueOf(total));
		learn.downloadProgress.setMax(total);
		learn.downloadProgress.setProgress(done);
		learn.downloadProgress.invalidate();
		learn.downloadProgressText.setText(text);
		learn.downloadProgressText.invalidate();
	}

	/**
	 * Static and reads only AppState, so it reflects the download task shared across screens.
	 */
	static boolean isDownloadBusy() {
		// True only when a task exists, it is running, and its status equals the current
		// serverIndex.
		if (AppState.currentTask != null
				&& AppState.currentTask.getStatus() == AppState.serverIndex
				&& AppState.currentTask.isRunning())
			return true;

		return false;
	}

	private void updateMenuItems(Menu menu, boolean val) {
		MenuItem item = menu.findItem(R.id.autoPlay);
		// Each title names the mode a tap switches to: with autoPlay on, the item reads manual
		// play.
		if (autoPlay) {
			item.setTitle(R.string.manual_play);
			item.setIcon(R.drawable.icon_manual_play);
		} else {
			item.setTitle(R.string.auto_play);
			item.setIcon(R.drawable.icon_auto_play);
		}
		item.setVisible(val);
		MenuItem item1 = menu.findItem(R.id.autoPron);
		if (autoPron) {
			item1.setTitle(R.string.manual_pron);
			item1.setIcon(R.drawable.icon_manual_pron);
		} else {
			item1.setTitle(R.string.auto_pron);
			item1.setIcon(R.drawable.icon_auto_pron);
		}
		item1.setVisible(val);
		menu.findItem(R.id.batchDownload).setVisible(val);
	}

	@Override
	protected final void initContent() {
		super.initContent();
		setFullscreen();
		setContentView(R.layout.learn);

		this.backButton = ((Button) findViewById(R.id.btnBack));
		this.backButton.setOnClickListener(this.backClickListener);

		this.bookNameText = ((TextView) findViewById(R.id.tvBookname));

		this.changeButton = ((Button) findViewById(R.id.btnLearnchange));
		this.changeButton.setOnClickListener(this.changeClickListener);

		this.contentFrame = ((ViewGroup) findViewById(R.id.content));

		this.noWordLayout = findViewById(R.id.layoutNoWord);
		this.noWordButton = ((Button) findViewById(R.id.btnNoWord));
		this.noWordButton.setOnClickListener(this.backClickListener);

		this.contentView = findViewById(R.id.layoutList);
		this.wordListView = ((ListView) findViewById(R.id.lvWord));
		this.wordListView.setOnItemClickListener(this.itemClickListener);

		View footerView = getLayoutInflater().inflate(
				R.layout.learn_by_list_footer, null);

		// The footer is added before any adapter is set in this method, as older ListView versions
		// reject addFooterView after setAdapter; false makes the footer row not selectable.
		this.wordListView.addFooterView(footerView, null, false);
		this.rememberUnselectedButton = ((Button) footerView
				.findViewById(R.id.btnRememberUnselected));
		this.rememberUnselectedButton
				.setOnClickListener(this.rememberClickListener);
		this.submitButton = ((Button) footerView.findViewById(R.id.btnSubmit));
		this.submitButton.setOnClickListener(this.submitClickListener);

		this.wordLayout = findViewById(R.id.layoutWord);
		this.seekBarFrame = ((FrameLayout) findViewById(R.id.flSeekBar));
		this.seekBarText = ((TextView) findViewById(R.id.tvSeekBar));
		this.progressSeekBar = ((SeekBar) findViewById(R.id.sbProgress));
		this.progressSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

		// One detector is shared by the activity and all four pages, so a fling on any of them is
		// handled the same way.
		this.gestureDetector = new GestureDetector(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.wordFlipper = ((ViewFlipper) findViewById(R.id.layoutFlipperWord));
		// Each flipper holds two pages that take turns: the hidden one is bound to the next or
		// previous word before the flip shows it.
		this.wordViewFirst = new RecallQuestionView(this,
				this.wordViewListener);
		this.wordViewFirst.setGestureDetector(this.gestureDetector);
		this.wordFlipper.addView(this.wordViewFirst, params);
		this.wordViewSecond = new RecallQuestionView(this,
				this.wordViewListener);
		this.wordViewSecond.setGestureDetector(this.gestureDetector);
		this.wordFlipper.addView(this.wordViewSecond, params);

		this.questionFlipper = ((ViewFlipper) findViewById(R.id.layoutFlipperQuestion));
		this.questionViewFirst = new LearnByQuestionView(this,
				this.wordViewListener);
		this.questionViewFirst.setGestureDetector(this.gestureDetector);
		this.questionFlipper.addView(this.questionViewFirst, params);
		this.questionViewSecond = new LearnByQuestionView(this,
				this.wordViewListener);
		this.questionViewSecond.setGestureDetector(this.gestureDetector);
		this.questionFlipper.addView(this.questionViewSecond, params);

		this.downloadingLayout = ((LinearLayout) findViewById(R.id.downloading));
		this.downloadProgress = ((ProgressBar) findViewById(R.id.pbDown_listening));
		this.downloadProgressText = ((TextView) findViewById(R.id.tvProgress));
		this.cancelButton = ((Button) findViewById(R.id.btnCannel));
		this.cancelButton.setOnClickListener(this.cancelClickListener);

		// The maps are created before initLearnMode, and the views get their mode from learnType
		// only after it has run.
		this.rememberStates = new HashMap();
		this.choiceStates = new HashMap();
		initLearnMode();

		DictGroup group = StudyManager.loadDictGroup(AppState.serverIndex);
		this.bookNameText.setText(group.sDictName);
		this.wordFlipped = false;
		this.questionFlipped = false;
		this.contentFrame.setVisibility(View.GONE);
		this.noWordLayout.setVisibility(View.GONE);
		this.contentView.setVisibility(View.GONE);
		this.seekBarFrame.setVisibility(View.GONE);
		this.wordViewFirst.setMode(this.learnType);
		this.wordViewSecond.setMode(this.learnType);
		// The load runs asynchronously; the word views stay hidden here until results come back
		// through loadListener.
		loadWords();
		// A dictionary whose iDAudio is not 1 gets 1 saved before the batch download prompt
		// appears, so later visits that read the saved value skip the prompt.
		if (group.iDAudio != 1) {
			group.iDAudio = 1;
			DictGroupDao.update(group);
			// The inherited dialog is built only once; when it already exists it is just shown
			// again if hidden.
			if (dialog == null) {
				HashMap map = new HashMap();
				BatchDownloadView downloadView = new BatchDownloadView(context,
						map, this);
				downloadView.showTitle();
				downloadView.showMessage();
				dialog = new Dialog(context,
						R.style.dialog);
				dialog.setContentView(downloadView.getContentView());
				dialog.show();
			}

			if (!dialog.isShowing())
				dialog.show();
		}
		// Registered last, after all views exist; onDestroy unregisters it.
		callStateListener = new CallStateListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.listen(callStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void loadWords() {
		this.wordLoadTask = new ProgressTask(context,
				R.string.loading_words, this.loadListener);
		this.wordLoadTask.startTask();
	}

	final void showLearnHint() {

		// List mode matches no case and shows no hint.
		switch (this.learnType) {
		case ByChooseMean:
		case ByChooseWord:
		case ByPron:
			CommonUtil.showToastResource(this, R.string.please_choose);
			break;
		case ByBrowse:
		case ByRecall:
			CommonUtil.showToastResource(this, R.string.please_remember);
			break;
		}
	}

	final void pauseAutoPlay() {
		// Only browse and recall with auto play on are affected. Unlike stopAutoPlay this clears
		// autoPlay, so resumeAutoPlay will not restart it, while the saved config keeps its value
		// until the menu is used.
		if ((this.learnType == LearnMode.ByBrowse || this.learnType == LearnMode.ByRecall)
				&& this.autoPlay) {
			this.autoPlay = false;
			stopAutoPlay();
			CommonUtil.showToastResource(this, R.string.auto_play_stopped);
		}
	}

	final void updateLayoutForType() {

		switch (this.learnType) {

		case ByBrowse:
		case ByRecall: {
			RecallQuestionView answerQuestionView;

			if (wordFlipped)
				answerQuestionView = this.wordViewSecond;
			else
				answerQuestionView = wordViewFirst;
			// The option area of the current page is visible only in browse mode; recall hides it.
			answerQuestionView
					.setOptionsVisible(learnType == LearnMode.ByBrowse);
			wordLayout.setVisibility(View.VISIBLE);
			wordFlipper.setVisibility(View.VISIBLE);
			questionFlipper.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			showWordAt(currentIndex, false);

			break;
		}
		case ByList: {
			contentView.setVisibility(View.VISIBLE);
			wordLayout.setVisibility(View.GONE);
			wordFlipper.setVisibility(View.GONE);
			questionFlipper.setVisibility(View.GONE);
			// Builds the checked set from rememberStates: {apple=1, pear=0} yields {apple}.
			HashSet selectedSet = new HashSet();
			Iterator iterator = rememberStates
					.keySet().iterator();
			while (true) {
				if (!iterator.hasNext()) {
					listAdapter.setSelectedWords(selectedSet);
					listAdapter.notifyDataSetChanged();
					break;
				}
				String word = (String) iterator
						.next();
				if (((Integer) rememberStates.get(word))
						.intValue() != 0)
					selectedSet.add(word);
			}
			break;
		}
		case ByChooseWord:
		case ByPron:
		case ByChooseMean:

			wordLayout.setVisibility(View.VISIBLE);
			wordFlipper.setVisibility(View.GONE);
			questionFlipper.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			showWordAt(currentIndex, false);
			break;
		}

		// Called for every mode after the layout change, so subclasses see each switch.
		onLearnTypeChanged(learnType);

	}

	final void stopWordPlayback() {
		// In browse or recall with autoPron on, plays the sound of the page currently shown; in
		// any other case it does nothing.
		if ((this.learnType == LearnMode.ByBrowse || this.learnType == LearnMode.ByRecall)
				&& this.autoPron) {
			if (this.wordFlipped)
				this.wordViewSecond.playSound();
			else
				this.wordViewFirst.playSound();
		}
	}

	final void resumeAutoPlay() {
		// Restarts the timer only when autoPlay is still set.
		if ((this.learnType == LearnMode.ByBrowse || this.learnType == LearnMode.ByRecall)
				&& this.autoPlay)
			startAutoPlay();
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isHandled = false;
		// No words, or a missing start or end event, leaves the gesture unhandled.
		if ((this.wordList.size() <= 0) || (e1 == null)
				|| (e2 == null))
			return isHandled;

		isHandled = true;
		// Leftward swipe: the finger must travel more than 120 px at more than 100 px/s; a start
		// at x=400 and end at x=250 (150 px) qualifies. Moving on needs a remember or choice entry
		// for the current word; without one a hint toast is shown.
		if ((e1.getX() > 120.0F + e2
				.getX())
				&& (Math.abs(velocityX) > 100.0F)) {
			if ((this.rememberStates.get(this.currentWord.sWord) != null)
					|| (this.choiceStates.get(this.currentWord.sWord) != null))
				showNextWord();
			else
				showLearnHint();
		} else {

			// Rightward swipe needs more than one word; at index 0 or in list mode it is consumed
			// with no change.
			if ((e1.getX() < e2.getX() - 120.0F)
					&& (Math.abs(velocityX) > 100.0F)
					&& (this.wordList.size() > 1)) {
				if (this.currentIndex > 0) {
					switch (this.learnType) {
					case ByBrowse:
					case ByRecall:
						// The flag flips before showWordAt so the hidden page receives the
						// previous word; only the word flipper's in-animation gets
						// animationListener.
						this.wordFlipped = (!this.wordFlipped);
						showWordAt(this.currentIndex - 1, false);
						this.wordFlipper.setInAnimation(AnimationUtils
								.loadAnimation(getApplicationContext(),
										R.anim.push_right_in));
						this.wordFlipper.setOutAnimation(AnimationUtils
								.loadAnimation(getApplicationContext(),
										R.anim.push_right_out));
						this.wordFlipper.getInAnimation().setAnimationListener(
								this.animationListener);
						this.wordFlipper.showPrevious();

						break;
					case ByChooseMean:
					case ByChooseWord:
					case ByPron:

						this.questionFlipped = (!this.questionFlipped);
						showWordAt(this.currentIndex - 1, false);
						this.questionFlipper.setInAnimation(this.context,
								R.anim.push_right_in);
						this.questionFlipper.setOutAnimation(this.context,
								R.anim.push_right_out);
						this.questionFlipper.showPrevious();

					}

				}

			} else
				return false;
		}

		return isHandled;

	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; the back listener runs with a null view, and the key still
		// goes on to super.
		if (keyCode == 4)
			this.backClickListener.onClick(null);

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views reach the shared detector here, and its result is
		// returned.
		return this.gestureDetector.onTouchEvent(event);
	}

	private void playOrDownloadAudio() {
		// Nothing happens without a network. With no task, one is started for the current
		// dictionary. A task that is not running is retargeted to this dictionary and restarted.
		// A running task for this dictionary only shows its progress. A running task for another
		// dictionary is cancelled and reset to category 0, and pendingPlay is set.
		if (CommonUtil.ensureNetwork(context)) {
			if (AppState.currentTask == null) {
				this.downloadCallback = new LearnMessageHandler(this);
				AppState.currentTask = new SoundController(
						AppState.serverIndex,
						this.downloadCallback);
				AppState.currentTask.startLoading();

			} else if (!AppState.currentTask.isRunning()) {
				AppState.currentTask.setCategory(AppState.serverIndex);
				AppState.currentTask.startLoading();
				showDownloadProgress();

			} else if (AppState.currentTask.getStatus() == AppState.serverIndex)
				{
				showDownloadProgress();
				CommonUtil.showToastResource(context,
						R.string.downloading_listen);
			} else {
				this.pendingPlay = true;
				showDownloadProgress();
				AppState.currentTask.cancel();
				AppState.currentTask.setCategory(0);
			}

			// Shown for every branch once the network check passes.
			this.downloadingLayout.setVisibility(View.VISIBLE);

		}
	}

	private void showDownloadProgress() {
		// The handler is created lazily, and the shared task is pointed at it so progress reaches
		// this screen. AppState.currentTask must be non-null here, which both callers ensure: the
		// menu path checks isDownloadBusy, and playOrDownloadAudio calls this only after a task
		// exists.
		if (this.downloadCallback == null)
			this.downloadCallback = new LearnMessageHandler(this);
		AppState.currentTask.setHandler(this.downloadCallback);
		// The display reads 0/0 until the first progress update arrives.
		this.downloadProgress.setProgress(0);
		this.downloadProgressText.setText("0/0");
		this.downloadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns 0 on success; any other value is a string resource id shown as a toast.
	 */
	private int addOrRemoveFavorite(WordInfo wordInfo) {
		prepareFavorite();
		int messageId = 0;
		int result = 0;
		// Example: a word with bFavorite false is saved locally; on 0 the flag turns true and
		// collection_success is shown. On failure the flag is left as it was.
		if (!wordInfo.bFavorite) {
			result = StudyManager.saveWordToLocal(wordInfo);
			if (result == 0)
				messageId = R.string.collection_success;
		} else {
			result = StudyManager.removeLocalWord(wordInfo.sWord);
			if (result == 0)
				messageId = R.string.del_collection_success;
		}

		if (result == 0) {
			wordInfo.bFavorite = !wordInfo.bFavorite;
			CommonUtil.showToastResource(this, messageId);
		} else
			CommonUtil.showToastResource(this, result);

		return result;
	}

	/**
	 * Remember modes count nonzero states and choice modes count correct records; for example
	 * {a=1, b=0, c=2} gives 2.
	 */
	private int countLearned() {
		int i = 0;
		switch (this.learnType) {
		case ByBrowse:
		case ByRecall:
		case ByList:
			for (Iterator iterator = this.rememberStates
					.keySet().iterator(); iterator.hasNext();) {
				String word = (String) iterator
						.next();
				Integer state = (Integer) this.rememberStates
						.get(word);
				if (state.intValue() != 0)
					i++;
			}
			break;

		case ByChooseMean:
		case ByChooseWord:
		case ByPron:
			for (Iterator iterator = this.choiceStates
					.keySet().iterator(); iterator.hasNext();) {
				String word = (String) iterator
						.next();
				AnswerRecord record = (AnswerRecord) this.choiceStates
						.get(word);
				if (record.correct)
					i++;
			}
			break;
		}

		return i;
	}

	protected void showWordAt(int index, boolean fromSeekBar) {
		this.currentIndex = index;
		// maxReachedIndex is a high-water mark: going back lowers currentIndex but never lowers
		// this. It is only reset by the restart result in onDialogResult.
		this.maxReachedIndex = (this.maxReachedIndex > this.currentIndex ? this.maxReachedIndex
				: this.currentIndex);
		this.currentWord = ((WordInfo) this.wordList
				.get(this.currentIndex));
		switch (this.learnType) {
		case ByBrowse:
		case ByRecall: {
			RecallQuestionView answerQuestionView;
			if (wordFlipped)
				answerQuestionView = this.wordViewSecond;
			else
				answerQuestionView = this.wordViewFirst;
			answerQuestionView.setMode(this.learnType);
			answerQuestionView.bindWord(this.currentWord);
			answerQuestionView.setButtonsEnabled(true);
			break;
		}
		case ByChooseMean:
		case ByChooseWord:
		case ByPron: {
			LearnByQuestionView questionView;
			
			// Missing options are loaded for the whole wordList in one call; a nonzero result is
			// shown as a toast and the word is still bound.
			if (currentWord.Options == null) {
				int result = StudyManager.loadQuizOptions(
						AppState.serverIndex, this.wordList);
				if (result != 0) {
					CommonUtil.showToastResource(this, result);
				}
			}

			if (questionFlipped)
				questionView = this.questionViewSecond;
			else
				questionView = this.questionViewFirst;

			questionView.setMode(this.learnType);
			// The stored AnswerRecord, or null for a word not yet answered, is passed with the
			// word.
			questionView.bindWord(this.currentWord,
					(AnswerRecord) this.choiceStates
							.get(this.currentWord.sWord));
			break;
		}

		// List mode binds nothing here; only the seek bar moves.
		default:
			break;
		}

		// When the seek bar itself caused the move, setting its progress again is skipped so the
		// change does not loop back into its listener.
		if (!fromSeekBar) {
			this.progressSeekBar.setProgress(this.currentIndex);
		}
	}

	protected final void submitLearnAction(int op) {
		// Opens the mode selector with the calling operation and the current mode.
		HashMap<String, Object> map = new HashMap();
		map.put("OPERATOR_FROM", Integer.valueOf(op));
		map.put("LEARN_TYPE", this.learnType);
		showDialog(new LearnTypeSelector(this, map, this));
	}

	protected final void showNextWord() {
		// Example: wordCount 5 and currentIndex 3 flips to index 4; at currentIndex 4 the sum
		// equals 5 and onLearnFinished runs instead. In list mode no case matches, so no page
		// moves.
		if (this.currentIndex + 1 < this.wordCount) {

			switch (learnType) {

			case ByBrowse:
			case ByRecall:
				this.wordFlipped = (!this.wordFlipped);
				showWordAt(this.currentIndex + 1, false);
				this.wordFlipper.setInAnimation(
						AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.push_left_in));
				this.wordFlipper
						.setOutAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(),
								R.anim.push_left_out));
				this.wordFlipper.getInAnimation().setAnimationListener(
						this.animationListener);
				this.wordFlipper.showNext();
				break;

			case ByChooseMean:
			case ByChooseWord:
			case ByPron:
				this.questionFlipped = (!this.questionFlipped);
				showWordAt(this.currentIndex + 1, false);
				this.questionFlipper.setInAnimation(context,
						R.anim.push_left_in);
				this.questionFlipper.setOutAnimation(context,
						R.anim.push_left_out);
				this.questionFlipper.showNext();
				break;
			}

		} else if (this.currentIndex + 1 == this.wordCount)
			onLearnFinished();
	}

	protected final void playCurrentWord() {
		// Makes the options area of the page currently shown visible.
		if (this.wordFlipped)
			this.wordViewSecond.setOptionsVisible(true);
		else
			this.wordViewFirst.setOptionsVisible(true);
	}

	@Override
	public final void onDialogResult() {
		super.onDialogResult();
		// Dispatches on the code of the dialog that returned, then on the operator it chose.
		switch (getOperatorFrom()) {
		case 15:
			// Closes the batch download prompt when it returned with no params.
			if ((params == null) && (dialog != null)) {
				dialog.dismiss();
			}
			break;
		case 10:
			switch (getOperator()) {
			case 1:
				loadWords();
				break;
			case 4:
				finish();
				break;
			case 9:
				// Restart: every word's rememberState returns to -1, both maps are emptied and the
				// high-water mark drops to 0 before the first word is shown again.
				this.maxReachedIndex = 0;
				for (Iterator iterator = this.wordList.iterator(); iterator
						.hasNext();) {
					WordInfo word = (WordInfo) iterator
							.next();
					word.rememberState = -1;
				}

				this.rememberStates.clear();
				this.choiceStates.clear();
				this.listAdapter.notifyDataSetChanged();
				showWordAt(0, false);
				// After the reset, the first word's sound plays if autoPron is on, and auto play
				// restarts if still set.
				stopWordPlayback();
				resumeAutoPlay();

			}
			break;
		case 14:
			// An audio download from this result runs only in browse and list modes.
			if ((this.learnType == LearnMode.ByBrowse)
					|| (this.learnType == LearnMode.ByList)) {
				playOrDownloadAudio();
			}
			break;
		case 9:
			LearnMode learnType = (LearnMode) this.params.get("LEARN_TYPE");
			
			// Choosing the mode already in use changes nothing.
			if (learnType == this.learnType)
				return;

			boolean isChooseType = learnType == LearnMode.ByChooseMean
					|| learnType == LearnMode.ByChooseWord
					|| learnType == LearnMode.ByPron;

			boolean wasChooseType = this.learnType == LearnMode.ByChooseMean
					|| this.learnType == LearnMode.ByChooseWord
					|| this.learnType == LearnMode.ByPron;

			boolean isListType = learnType==LearnMode.ByBrowse 
					|| learnType == LearnMode.ByRecall
					|| learnType == LearnMode.ByList;
					
			
			// The new mode is saved before any marks are cleared. On a nonzero code a toast is
			// shown and the previous mode stays.
			LearnMode oldType = this.learnType;
			this.learnType = learnType;
			int i = saveLearnType();
			if (i != 0) {
				this.learnType = oldType;
				CommonUtil.showToastResource(this, i);
				break;
			}

			// Marks are cleared when entering any choice mode, or when leaving a choice mode for
			// browse, recall or list: browse to recall keeps them, browse to choose meaning clears
			// them. currentIndex returns to 0 but maxReachedIndex is left as it was.
			if (isChooseType
					|| (wasChooseType && isListType)) {
				this.currentIndex = 0;
				for (Iterator iterator = this.wordList.iterator(); iterator
						.hasNext();) {
					WordInfo word = (WordInfo) iterator
							.next();
					word.rememberState = -1;
				}
				
				this.rememberStates.clear();
				this.choiceStates.clear();
			}

			// Validation passed above, so the layout for the new mode is applied.
			updateLayoutForType();

			break;
		}
	}

	@Override
	protected final void createDialog() {
		super.createDialog();
		// Every dialog made through the base class gets this dismiss listener.
		dialog.setOnDismissListener(new LearnDismissListener(
				this));
	}

	public final void readConfig2() {
		String autoPlayStr = StudyManager.loadDictConfig("autoplay",
				"autoplay");
		// A stored "0" turns the option off, any other non-empty value turns it on, and a missing
		// value turns it off.
		if (!StringUtils.isEmpty(autoPlayStr)) {
			if (autoPlayStr.equals("0"))
				this.autoPlay = false;
			else
				this.autoPlay = true;
		} else
			this.autoPlay = false;

		String autoPlayIntervalStr = StudyManager.loadDictConfig(
				"autoplayinterval", "autoplayinterval");
		// An empty value keeps the current interval; a non-numeric one is logged and falls back to
		// 15000 ms.
		if (!StringUtils.isEmpty(autoPlayIntervalStr)) {
			try {
				this.autoPlayInterval = Integer
						.parseInt(autoPlayIntervalStr);
			} catch (NumberFormatException e) {
				Log.e("review ReadConfig", "val:" + autoPlayIntervalStr);
				this.autoPlayInterval = 15000;
			}
		}

		String autoPronStr = StudyManager.loadDictConfig("autopron",
				"autopron");
		if (!StringUtils.isEmpty(autoPronStr)) {
			if (autoPronStr.equals("0"))
				this.autoPron = false;
			else
				this.autoPron = true;
		} else
			this.autoPron = false;
	}

	protected abstract int loadWordBatch(int offset,
			ArrayList holder);

	/**
	 * Called by showNextWord when the current word is the last one.
	 */
	protected abstract void onLearnFinished();

	/**
	 * Returns 0 after storing learnType; any other value is a string resource id, and
	 * onDialogResult then restores the previous mode.
	 */
	protected abstract int saveLearnType();

	protected abstract void initLearnMode();

	protected abstract int saveLearnResults();

	protected abstract void onLearnTypeChanged(LearnMode mode);

	protected abstract void onRecordShown();

	protected abstract int getSavedLearnType();

	protected abstract void prepareLearnView();

	protected abstract void prepareFavorite();

	protected final void submitLearnResult(int op) {
		// 0 means the session's results were saved; any other value is a string resource id shown as a
		// toast.
		int result = saveLearnResults();
		if (result == 0) {
			// Example: 20 words with 12 learned give WORDSSIZE 20 and REMEMBERSIZE 12 for the
			// finish view, along with the operation and mode.
			HashMap map = new HashMap();
			map.put("OPERATOR_FROM", Integer.valueOf(op));
			map.put("WORDSSIZE", Integer.valueOf(this.wordCount));
			map.put("REMEMBERSIZE", Integer.valueOf(countLearned()));
			map.put("LEARN_TYPE", this.learnType);
			showDialog(new LearnFinishView(this, map, this));
		} else {
			CommonUtil.showToastResource(context, result);
		}
	}
}
