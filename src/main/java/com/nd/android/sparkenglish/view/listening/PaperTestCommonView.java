/*
 * Runs a listening-paper activity: it loads a paper's subjects by id, shows them in two
 * ViewPagers, plays each subject's audio, downloads the audio when it is missing, and scores the
 * paper on submit. Progress lives in static lists and counters (unanswered, answered, tagged,
 * correct, wrong) that helper listeners, adapters and dialogs reach through the static methods.
 * The pager is used for the full test tab, and pager2 for browse mode and the filtered tabs.
 * onCreate must run first, because it sets appContext, the lists and the page counts that every
 * other method reads. Dialog choices come back through onResult, and onFinish dispatches on them.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.ResultCallback;
import com.nd.android.sparkenglish.download.AudioDownloader;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.FlagInfo;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.WordFlagCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class PaperTestCommonView extends FragmentActivity implements ViewPager.OnPageChangeListener, ResultCallback {

	/**
	 * After onCreate this holds the subject count plus 2, because each pager has an extra page
	 * before the first subject and after the last. For example, 20 subjects give 22 pages, and the
	 * download label shows totalCount - 2 = 20.
	 */
	protected static int totalCount = 50;
	
	/**
	 * Page count for pager2 on a filtered tab. showPage sets it to the list size plus 2.
	 */
	protected static int pageCount = 50;
	
	/**
	 * Full subject list for the paper, loaded in onCreate. The subject at list index i is shown on
	 * page i + 1.
	 */
	public static ArrayList testSubjects = null;
	
	/**
	 * answeredSubjects is kept ordered by subject id through insertSorted. unansweredSubjects
	 * starts as a copy of testSubjects, and answered subjects leave it only when switchTab runs.
	 */
	static ArrayList answeredSubjects;
	static ArrayList unansweredSubjects;
	static ArrayList tagSubjects;
	
	/**
	 * Filled only once, when submitTest scores the paper.
	 */
	private static ArrayList correctSubjects;
	private static ArrayList wrongSubjects;
	
	// 试题Tab的页面(按页码)
	public static HashMap subjectAnswers;
	
	// 已答/未答/标记Tab的页面(按页码)
	public static HashMap practiceAnswers;

	/**
	 * Makes submitTest score only once; later calls just reopen the result dialog. Being static,
	 * it is reset to false when the activity is left.
	 */
	public static boolean testSubmitted;
	
	/**
	 * Values used here: 2 means browse (set by onCreate), 5 means submitted, and -1 means the
	 * activity was left.
	 */
	public static int testMode = -1;
	
	/**
	 * 0 is the full test, 1 answered, 2 unanswered and 3 tagged. It selects the subject list, the
	 * index, the page map and the adapter.
	 */
	static int currentTab = -1;
	
	/**
	 * Each tab has its own cursor into its list. switchTab resets the filtered cursors to 0 but
	 * keeps testIndex, so the test tab resumes where it was.
	 */
	static int testIndex = 0;
	static int answeredIndex = 0;
	static int unansweredIndex = 0;	
	static int tagIndex = 0;
	
	/**
	 * Counts shown on the tab labels. markAnswered moves one from unanswered to answered the first
	 * time a subject is answered.
	 */
	private static int unansweredNum = 0;
	private static int answeredNum = 0;
	static int tagNum = 0;
	
	static AnswerListener optionAnswerListener = new PaperProgressForwarder();
	static TextAnswerListener textAnswerListener = new PaperStatusForwarder();

	protected ViewPager pager;
	protected ViewPager pager2;	
	
	ImageButton listenButton;
	private Button favoritesButton;
	
	LinearLayout downloadingLayout;
	ProgressBar downloadProgress;
	TextView progressText;
	TextView titleView;
	
	LinearLayout headerLayout;
	TextView testTabView; 
	static TextView answeredCountView;
	static TextView unansweredCountView;
	static TextView tagCountView;	

	Button startTestButton;
	private Button prevButton;
	private Button nextButton;
	
	private ImageButton tagButton;	
	LinearLayout commonLayout;	
	private LinearLayout defaultListeningLayout;	
	
	Button submitButton;
	private Button btnBack;
	private LinearLayout llBack;
	
	private View.OnClickListener startTestListener = new StartTestClickListener(this);
	private View.OnClickListener tagClickListener2 = new MarkClickListener(this);
	private View.OnClickListener favoritesClickListener = new CollectTabClickListener(this);
	private View.OnClickListener backClickListener = new ActionClickListener(this);	
	private View.OnClickListener tagClickListener = new TagClickListener(this);	
	
	private View.OnClickListener submitClickListener = new ResumeClickListener(this);
	private MediaPlayer.OnCompletionListener playCompletionListener = new PlaybackCompletionListener2(this);
	
	private View.OnClickListener prevNextListener = new PaperTestNavClickListener(this);
	
	Dialog dialog;
	
	protected static Context appContext;
	
	/**
	 * Page of the visible pager. It is normally the current tab index plus 1; for example,
	 * testIndex 0 is page 1.
	 */
	protected int currentPosition = 0;
	
	private TestPagerAdapter testAdapter;
	private PaperTestPagerAdapter answerAdapter;
	
	private boolean hasPaper; 		// 本地是否有套题
	
	Timer timer;
    
	int playCount;
	
	/**
	 * Number of audio files finished so far, shown against totalCount - 2.
	 */
	int downloadedCount = 0;
	
	File mp3File = null;
	
	AudioDownloader paperDownloader = null;
	StringBuffer progressBuffer = new StringBuffer();
	private HashMap dialogParams;
	
	private View.OnClickListener playListener = new PaperTestStopClickListener(this);
	
	// 停止播放
	final void stopPlayback() {
		// Audio is stopped only while in state 1. playCount always goes back to 0, so the next
		// playback starts from scratch.
		if(playState==1) {
			if(AppState.playing){
				CommonUtils.stopAudioPlayback();
			}
			setPlayState(0);
		}
		playCount = 0;
	}
	
	// 当前Tab的页面表
	static HashMap currentAnswerMap(){
		HashMap answerMap = null;
		// All three filtered tabs share practiceAnswers, which is valid because switchTab clears
		// it whenever the tab changes.
		switch (currentTab) {
	        case 0 : answerMap = subjectAnswers; break;
	        case 1 : answerMap = practiceAnswers; break;  // 已答试题
	        case 2 : answerMap = practiceAnswers; break;  // 未答试题
	        case 3 : answerMap = practiceAnswers; break;  // 标记试题
	        default : answerMap = subjectAnswers; break;
        }
		return answerMap;
	}
	
	//  控制所有按钮的可用/禁用
	private void updateControlState(int position) {
		// Enables everything, then disables per mode. A position of 0 here means an empty list,
		// because switchTab passes the list size: with nothing to show, every control is off.
		tagButton.setEnabled(true);
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		favoritesButton.setEnabled(true);
		listenButton.setEnabled(true);
		if (testMode==2) {    // 试题浏览
			tagButton.setEnabled(false);
			favoritesButton.setEnabled(false);
		} else {
			if (position == 0) {
				tagButton.setEnabled(false);
				prevButton.setEnabled(false);
				nextButton.setEnabled(false);
				favoritesButton.setEnabled(false);	
				listenButton.setEnabled(false);
			}
		}
	}

	/**
	 * Static entry so helper classes can reach the private updateControlState.
	 */
	static void applyControlState(PaperTestCommonView view, int position) {
		view.updateControlState(position);
	}

	// 保存选项作答并更新答题件数
	static void saveOptionAnswer(int subjectId, int questionId, int answer, boolean flag) {
		// Stores the answer, then counts the subject as answered. Both save methods share the same
		// counting through markAnswered.
		WordFlagCache.putInfo(subjectId, questionId, answer, flag);
		markAnswered(subjectId);
	}

	// 保存文字作答并更新答题件数
	static void saveTextAnswer(int subjectId, int questionId, String answer, boolean flag) {
		WordFlagCache.putText(subjectId, questionId, answer, flag);
		markAnswered(subjectId);
	}

	// 当前显示的题目列表
	static ArrayList currentSubjects(){
	    ArrayList subjects = null;
		switch (currentTab) {
	        case 0 : subjects = testSubjects; break;
	        case 1 : subjects = answeredSubjects; break;  // 已答试题
	        case 2 : subjects = unansweredSubjects; break;  // 未答试题
	        case 3 : subjects = tagSubjects; break;  // 标记试题
	        default : subjects = testSubjects; break;
        }
		return subjects;		
	}

	// 当前试题指针
	static int currentIndex(){
		int index = 0;
		switch (currentTab) {
	        case 0 : index = testIndex; break;
	        case 1 : index = answeredIndex; break;  // 已答试题
	        case 2 : index = unansweredIndex; break;  // 未答试题
	        case 3 : index = tagIndex; break;  // 标记试题
	        default : index = testIndex; break;
        }
		return index;		
	}
	
	
	// 设置TAB背景
	static void setTabBackground(View view,int position) {
		// The tag is the tab number that onCreate set on each tab view, so only the selected tab
		// gets the active background.
		int tabIndex = ((Integer)view.getTag()).intValue(); 
		if (tabIndex==position) {
			view.setBackgroundResource(R.drawable.l_page_button_2);
		} else {
			view.setBackgroundResource(R.drawable.l_page_button_1);
		}
	}		

	// 切换Tab
	static void switchTab(PaperTestCommonView view, int tab) {
		int count = 0;
		// Selecting the tab that is already shown does nothing, which keeps each tab's state.
		if (currentTab != tab) {
			view.hideKeyboard();
			currentTab = tab;
			setTabBackground(view.testTabView, tab);
			setTabBackground(answeredCountView, tab);
			setTabBackground(unansweredCountView, tab);
			setTabBackground(tagCountView, tab);
			// The cached page views belong to the old filtered list, so they are dropped before
			// the new one is shown.
			practiceAnswers.clear();
			
			// 已作答的题目从未答移到已答
			ArrayList subjects = new ArrayList();
			subjects.addAll(unansweredSubjects);
			for (int i = 0; i < subjects.size(); i++) {
				ListenSubject subject = (ListenSubject) subjects.get(i);
				// State 0 is set by markAnswered once a subject gets its first answer.
				if (subject.m_eSubState == 0) {
					if (!answeredSubjects.contains(subject)) {
						insertSorted(answeredSubjects, subject);
					}
					unansweredSubjects.remove(subject);
				}
			}
			switch (currentTab) {
			case 0:
				if (testMode == 3) {
					com.flurry.android.ah.a("[听力][套题测试][测试题]");
				}
				count = testSubjects.size();
				// Page = index + 1 because of the leading page, so the test tab reopens on the
				// same subject.
				view.currentPosition = testIndex + 1;
				view.refreshPager();
				view.pager.setVisibility(View.VISIBLE);
				view.pager2.setVisibility(View.GONE);
				break;
			case 1:
				com.flurry.android.ah.a("[听力][套题测试][已答]");
				answeredIndex = 0;
				count = answeredSubjects.size();
				view.showPage(count);
				break;
			case 2:
				com.flurry.android.ah.a("[听力][套题测试][未答]");
				unansweredIndex = 0;
				count = unansweredSubjects.size();
				view.showPage(count);
				break;
			case 3:
				com.flurry.android.ah.a("[听力][套题练习][待定]");
				tagIndex = 0;
				count = tagSubjects.size();
				view.showPage(count);
				break;
			default:
				break;
			}
			// An empty list gives count 0, so updateControlState disables navigation and playback.
			view.startAutoPlay();
			view.updateControlState(count);
		}
	}

	// 更新下载进度
	static void updateDownloadProgress(PaperTestCommonView view, int progress, int max) {
		// Counts a file only when it completes (progress equals max, and both are positive). For
		// example, with totalCount 22, the fifth completed file shows 5/20.
		if (progress > 0 && max > 0 && progress == max) {
			view.downloadedCount++;
			view.downloadProgress.setMax(totalCount - 2);
			view.downloadProgress.setProgress(view.downloadedCount);
			view.downloadProgress.invalidate();
		}
		StringUtils.clearBuffer(view.progressBuffer);
		view.progressBuffer.append(view.getString(R.string.downloading_listen));
		view.progressBuffer.append(view.downloadedCount).append("/").append(totalCount - 2);
		view.progressText.setText(view.progressBuffer.toString());
		view.progressText.invalidate();
	}

	//
	private void openSubjectList(ArrayList answerList,String text,int answerCount){
		Intent intent = new Intent(appContext, FavouritesCommonView.class);
		intent.putExtra("ListPaper", answerList);
        intent.putExtra("title", text);
        intent.putExtra("Position", 0);
        intent.putExtra("type", 0);
        intent.putExtra("PaperType", "listenSubject");
        intent.putExtra("TotalNum", answerCount);
		startActivity(intent);
	}	
	
	// 完成作答，提交试卷
	final void submitTest() {

		// 完成测试
		if (!testSubmitted) {
			com.flurry.android.ah.a("[听力][套题测试][交卷]");
			testSubmitted = true;
			// Replaces the stored start time with the elapsed milliseconds. This runs only once,
			// behind testSubmitted.
			testStartTime = (System.currentTimeMillis() - testStartTime);
			
			// 统计正确/错误的件数
			for (int i = 0; i < testSubjects.size(); i++) {

				ListenSubject subject = (ListenSubject) testSubjects.get(i);
				boolean masterSubject = true;
				for (int j = 0; j < subject.m_listQuestion.size(); j++) {
					ListenQuestion question = (ListenQuestion) subject.m_listQuestion.get(j);
					// A subject with no entry in infoMap, or any question without a right answer,
					// counts as wrong. Only subjects whose every question is answered right are
					// counted correct.
					if(WordFlagCache.infoMap.get(subject.iSubjectID)==null) {
							masterSubject = false;
							break;
					}
					HashMap examAnswerMap = (HashMap) WordFlagCache.infoMap.get(subject.iSubjectID);
					FlagInfo answerRecord = (FlagInfo) examAnswerMap.get(question.iQuestionID);
					if (answerRecord==null||!answerRecord.flag) {
						masterSubject = false;
						break;
					}
				}
				if(masterSubject){
					correctSubjects.add(subject);
				} else {
					wrongSubjects.add(subject);
				}
			}
			
			// Switches to submitted mode and rebuilds the pages so they draw in that mode.
			testMode = 5;
		    refreshPager();
		} else {
			com.flurry.android.ah.a("[听力][套题测试][查看结果]");
		}
	    HashMap dialogParams = new HashMap();
	    dialogParams.put("LISTENING_ANSWER_MODE", 1);
	    dialogParams.put("CorrectCount", correctSubjects.size());
	    dialogParams.put("WrongCount", wrongSubjects.size());
	    dialogParams.put("TestTime", testStartTime);
	    dialogParams.put("TagCount", tagSubjects.size());
	    dialogParams.put("UnableDismiss", true);
	    // Integer percentage, rounded down: 7 correct of 20 gives 700 / 20 = 35. testSubjects must
	    // not be empty here, or the division throws.
	    int degree  = correctSubjects.size()*100/testSubjects.size();
	    dialogParams.put("Score", degree);
	    // This activity is passed as the callback, so the result dialog's choices come back
	    // through onResult.
	    FinishConfirmView view = new FinishConfirmView(appContext,dialogParams,this);
		dialog = new Dialog(appContext,R.style.dialog);
		dialog.setContentView(view.getContentView());
		dialog.setOnKeyListener(view.keyListener);
		dialog.show();
	    
	}	
	
	// 按题目ID顺序插入
	static void insertSorted(ArrayList subjects, ListenSubject subject) {
		// Scans from the end for the last id smaller than the new one and inserts after it; if
		// none is smaller, it inserts at 0. For example, [3, 7, 9] plus 8 stops at 7 (index 1) and
		// gives [3, 7, 8, 9]. An equal id goes before the existing one.
		int position = 0;
		for (int i = subjects.size() - 1; i >= 0; i--) {
			if (((ListenSubject) subjects.get(i)).iSubjectID < subject.iSubjectID) {
				position = i + 1;
				break;
			}
		}
		subjects.add(position, subject);
	}

	// 将未答题目标记为已答
	static void markAnswered(int subjectId) {
		// Only a matching subject whose state is not already 0 counts, so answering one subject
		// several times changes the counts once. The subject stays in unansweredSubjects until the
		// next switchTab.
		int i = 0;
		while (i < unansweredSubjects.size()) {
			ListenSubject subject = (ListenSubject) unansweredSubjects.get(i);
			if (subject.iSubjectID != subjectId || subject.m_eSubState == 0) {
				i++;
				continue;
			}
			answeredNum++;
			unansweredNum--;
			refreshCounts();
			subject.m_eSubState = 0;
			break;
		}
	}

	// 下载结束
	static void onDownloadResult(PaperTestCommonView view, int result) {
		// 0 means success. Any other result is shown as a string resource id, and the button
		// returns to the download state with the counter cleared.
		if (result == 0) {
			view.paperLoaded = true;
			view.startTestButton.setVisibility(View.VISIBLE);
			view.downloadingLayout.setVisibility(View.GONE);
			view.commonLayout.setVisibility(View.GONE);
		} else {
			CommonUtil.showToastResource(appContext, result);
			view.startTestButton.setVisibility(View.GONE);
			view.downloadingLayout.setVisibility(View.GONE);
			view.listenButton.setBackgroundDrawable(null);
			view.listenButton.setImageResource(R.drawable.btn_download_listening);
			view.commonLayout.setVisibility(View.VISIBLE);
			view.setPlayState(2);
			view.downloadedCount = 0;
		}
	}

	static void resetTestIndex() {
		testIndex = 0;
	}

	static void resetAnsweredIndex() {
		answeredIndex = 0;
	}

	static void resetUnansweredIndex() {
		unansweredIndex = 0;
	}

	static void resetTagIndex() {
		tagIndex = 0;
	}

	// 交卷(未全部作答时先确认)
	static void confirmSubmitTest(PaperTestCommonView view) {
		// infoMap gets one entry per subject with any answer, so a size smaller than the subject
		// count means some subjects are unanswered and the user must confirm first.
		if (!testSubmitted && WordFlagCache.infoMap.size() != testSubjects.size()) {
			HashMap htParams = new HashMap();
			htParams.put("LISTENING_ANSWER_MODE", 110);
			htParams.put("CONFIRM_TYPE", "SUBMIT_TEST");
			FinishConfirmView confirmView = new FinishConfirmView(appContext, htParams, view);
			confirmView.setTitleText(R.string.submit_test_confirm);
			confirmView.setMessageText(R.string.submit_unfinish_alltest_confirm);
			view.dialog = new Dialog(appContext, R.style.dialog);
			view.dialog.setContentView(confirmView.getContentView());
			view.dialog.show();
		} else {
			if (view.timer != null) {
				view.timer.purge();
				view.timer.cancel();
			}
			view.stopPlayback();
			view.setPlayState(0);
			view.submitTest();
		}
	}

	// 播放下一题的音频
	static void playNextSubject(PaperTestCommonView view) {
		// The timer must exist here; it is cancelled before the next clip is chosen.
		view.timer.purge();
		view.timer.cancel();
		// The subjects are pages 0 to totalCount - 3: after the last one's clip the sequence ends.
		if (view.currentPage >= totalCount - 3) {
			return;
		}
		view.currentPage++;
		view.playCount = 0;
		view.mp3File = AudioDownloader.getMp3File(view.paperId,
				((ListenSubject) testSubjects.get(view.currentPage)).iSubjectID);
		// skipPlay is one-shot: the next file is still selected but not played, and the flag is
		// cleared.
		if (!view.skipPlay) {
			view.playCurrentMp3();
		}
		view.skipPlay = false;
	}
	
	// 更新答题件数
	static void refreshCounts(){
		// Each label is a format string filled with its current count.
		answeredCountView.setText(String.format(appContext.getString(R.string.amount_answerd), answeredNum));
		unansweredCountView.setText(String.format(appContext.getString(R.string.amount_not_answered), unansweredNum));
		tagCountView.setText(String.format(appContext.getString(R.string.amount_tag), tagNum));		
	}
	
	
	final void playCurrentMp3(){

		// This also consumes skipPlay, so one set flag suppresses exactly one playback.
		if (!skipPlay) {
			CommonUtils.playAudioFrom(mp3File, playCount, playCompletionListener);
		} else {
			skipPlay = false;
		}

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back goes through the abandon confirmation, and returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	confirmAbandonTest();
        	return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  	
	
	// 确认退出/放弃答题
	final void confirmAbandonTest() {
        // Asks for confirmation only while a real test is unsubmitted. The dialog's answer comes
        // back with CONFIRM_TYPE ABANDON_TEST through onResult. Browse mode or a submitted test
        // exits directly.
        if(testMode!=2&&!testSubmitted){
        	HashMap htParams = new HashMap();
        	htParams.put("LISTENING_ANSWER_MODE", 110);
            htParams.put("CONFIRM_TYPE", "ABANDON_TEST");
		    FinishConfirmView view = new FinishConfirmView(appContext,htParams,this);
		    view.setTitleText(R.string.abandon_test_confirm);
		    view.setMessageText(R.string.abandon_test);
			dialog = new Dialog(appContext,R.style.dialog);
			dialog.setContentView(view.getContentView());
			dialog.show();
        } else {
        	if(timer!=null){
        		timer.purge();
        		timer.cancel();
        	}
        	btnBack.setPressed(true);
        	btnBack.setFocusable(true);
        	stopPlayback();
        	setPlayState(0);
        	
        	// These are static and outlive the activity, so they are reset before leaving.
        	testSubmitted = false;
        	testMode = -1;
        	
        	finish();
        }
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	boolean paperLoaded = false;
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		// When a swipe settles, the new page's clip is scheduled; when dragging starts, the
		// keyboard is closed.
		switch(state) {
		case ViewPager.SCROLL_STATE_IDLE:	// 空闲(手指拿开屏幕)
			startAutoPlay();
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:	// 正在拖动页面
			hideKeyboard();
			break;
		}
	}
	
	// 关闭软件盘
	final void hideKeyboard() {
		// 关闭用户输入
		View view = getCurrentFocus();
		// Without a focused view there is no keyboard to hide.
		if (view != null) {
			view.clearFocus();
			InputMethodManager manager = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	// 自动播放
	final void startAutoPlay() {
		
		int index = 0;
		ArrayList subjects = null;
		// A tab outside 0–3 leaves subjects null, so nothing is scheduled. Only subjects of iType
		// 3 start a new timer, whose task runs after 100 ms.
		switch (currentTab) {
        case 0 : index = testIndex; subjects = testSubjects; break; 
        case 1 : index = answeredIndex; subjects = answeredSubjects; break;
        case 2 : index = unansweredIndex; subjects = unansweredSubjects; break;
        case 3 : index = tagIndex; subjects = tagSubjects; break;
		}
		if (subjects!=null&&subjects.size()>0) {
			ListenSubject subject = (ListenSubject) subjects.get(index);
			if (subject.iType == 3){
				timer = new Timer();
				timer.schedule(new PaperTestTimerTask(this), 100);
			}
		}
	}
	
	// Pager响应左右事件
	@Override
	public void onPageSelected(int position) {
		// nextQuestion and prevQuestion move currentPosition to the new page before calling
		// setCurrentItem. The resulting callback then sees an equal position and does nothing,
		// which prevents a loop.
		if (position>currentPosition) {
			nextQuestion();
		} else if (position<currentPosition) {
			prevQuestion();
		}
	}		
	
	// 显示目标页面
	final void showPage(int count){
        // For example, 4 answered subjects give 6 pages, with page 1 showing the first subject.
        this.currentPosition = 0;
		if (pageCount!=0) {
        	pageCount = count+2;
	    	this.currentPosition = 1;
		}
    	refreshPager();
 
    	pager2.setVisibility(View.VISIBLE);
    	pager.setVisibility(View.GONE);
	}
	
    // 刷新Pager
	public final void refreshPager() {
		
		// The old adapter's class only decides which pager to rebuild. A new adapter instance is
		// always created, so both adapters must exist already, which onCreate ensures.
		pager2.removeAllViews();		
		FragmentPagerAdapter adapter = null;
		switch (currentTab) {
	        case 0 : adapter = testAdapter; break;  // 试题
	        case 1 : adapter = answerAdapter; break;  // 已答试题
	        case 2 : adapter = answerAdapter; break;  // 未答试题
	        case 3 : adapter = answerAdapter; break;  // 标记试题
	        default : adapter = testAdapter; break;
        }
		if (adapter.getClass().equals(TestPagerAdapter.class)) {
			testAdapter = new TestPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(testAdapter);
			pager.setCurrentItem(currentPosition);
			testAdapter.notifyDataSetChanged();
		} else {
			answerAdapter = new PaperTestPagerAdapter(getSupportFragmentManager());
			pager2.setAdapter(answerAdapter);
			pager2.setCurrentItem(currentPosition);
			answerAdapter.notifyDataSetChanged();
		}
	}	
	
	
    int playState = -1;
    
	// 设置播放状态
	final void setPlayState(int state) {
		
		// States 0 and 1 swap the icon and the click handler between play and pause. 2 sets the
		// download handler, 3 shows the progress layout, and 5 starts downloading at once. Any
		// other value is only stored.
		listenButton.setEnabled(true);
		
		playState = state;
	
		switch(state) {
		case 0:		// 待播放
			listenButton.setBackgroundDrawable(null);
			listenButton.setImageResource(R.drawable.btn_play_listening);
			listenButton.setOnClickListener(playClickListener);
			break;
		case 1:		// 播放中
			listenButton.setBackgroundDrawable(null);
			listenButton.setImageResource(R.drawable.btn_pause_listening);
			listenButton.setOnClickListener(pauseClickListener);
			break;
		case 2:		// 待下载
			listenButton.setOnClickListener(downloadClickListener);
			break;
		case 3:		// 下载中
			defaultListeningLayout.setVisibility(View.GONE);
			downloadingLayout.setVisibility(View.VISIBLE);
			break;
		case 5:		// 开始下载
			downloadPaper();
			break;
			
		}
	}
	
	// 播放按钮事件
    private View.OnClickListener playClickListener = new PaperTestPlayClickListener(this);    
    
	//暂停按钮事件
    View.OnClickListener pauseClickListener = new PaperTestResetClickListener(this);

    // 下载按钮事件
    private View.OnClickListener downloadClickListener = new PaperTestDownloadClickListener(this);
	
	// 下载套题音频
	public final void downloadPaper() {
		// Uses paperId, so onCreate must have set it. The downloader is given phoneHandler.
		paperDownloader = new AudioDownloader(paperId);
		paperDownloader.setHandler(phoneHandler);
		paperDownloader.start4();
		
	}
	
	/**
	 * Stays -1 unless the intent carries a PaperId.
	 */
	int paperId = -1;

	/**
	 * Index in testSubjects of the clip in the play sequence, advanced by playNextSubject.
	 */
	int currentPage = 0;

	boolean skipPlay = false;
	
	
	// 切换到下个题目
	protected final void nextQuestion() {
		// Browse mode counts pages with totalCount on pager2. With 20 subjects (totalCount 22) the
		// last subject is on page 20, so a swipe to page 21 snaps back to 20 and shows the
		// last-question tip.
		if(testMode==2) {   // 试题浏览
			if(currentPosition==totalCount-2){	// 最后一题
				pager2.setCurrentItem(currentPosition);
				CommonUtil.showToastResource(appContext, R.string.last_question_tip);
			} else {
				if(testIndex<testSubjects.size()-1) {
					currentPosition++;
					testIndex++;
					pager2.setCurrentItem(currentPosition);
				}
			}
		} else {
			switch(currentTab){
			case 0:	// 正常答卷
				if(currentPosition==totalCount-2){	// 最后一题
					pager.setCurrentItem(currentPosition);
					CommonUtil.showToastResource(appContext, R.string.last_question_tip);
				} else {
					if(testIndex<testSubjects.size()-1) {
						testIndex++;
						currentPosition++;
						pager.setCurrentItem(currentPosition);
					}
				}
				break;
				
			case 1: // 已答试题
				// Filtered tabs use pageCount, since their lists are shorter than the paper.
				if(currentPosition==pageCount-2){	// 最后一题
					pager2.setCurrentItem(currentPosition);
					CommonUtil.showToastResource(appContext, R.string.last_question_tip);
				} else {
					if(answeredIndex<answeredSubjects.size()-1) {
						answeredIndex++;
						currentPosition++;
						pager2.setCurrentItem(currentPosition);
					}
				}
				break;
				
			case 2: // 未答试题
				if(currentPosition==pageCount-2){	// 最后一题
					pager2.setCurrentItem(currentPosition);
					CommonUtil.showToastResource(appContext, R.string.last_question_tip);
				} else {
					if(unansweredIndex<unansweredSubjects.size()-1) {
						unansweredIndex++;
						currentPosition++;
						pager2.setCurrentItem(currentPosition);
					}
				}
				break;
				
			case 3: // 标记试题
				if(currentPosition==pageCount-2){	// 最后一题
					pager2.setCurrentItem(currentPosition);
					CommonUtil.showToastResource(appContext, R.string.last_question_tip);
				} else {
					if(tagIndex<tagSubjects.size()-1) {
						tagIndex++;
						currentPosition++;
						pager2.setCurrentItem(currentPosition);
					}
				}
				break;
			}
		}

	}
	
	// 开始测试时间
	long testStartTime;

	@Override
	public final void onFinish() {
		// No UnableDismiss flag means the dialog closes. A FinishActivity flag closes it and ends
		// the activity before any other choice is looked at.
		if (dialogParams!=null) {
	        if((Boolean) dialogParams.get("UnableDismiss")==null&&dialog!=null) {
	        	dialog.dismiss();
	        }
	        if ((Boolean) dialogParams.get("FinishActivity") != null) {
	        	if(dialog!=null){
	        		dialog.dismiss();
	        	}
	        	this.finish();
	        	return;
	        }
		}
	    int operatorType = -1;
	    String confirmType = null;
	    if(dialogParams!=null){
	    	Object object = dialogParams.get("OPERATOR_FROM");
	    	if(object!=null){
	    		operatorType = ((Integer)object).intValue();
	    	}
	    	confirmType = (String)dialogParams.get("CONFIRM_TYPE");
	    }
	    // OPERATOR_FROM picks the action: 14 confirms (submit or leave, by CONFIRM_TYPE), 15
	    // cancels, 112 leaves, and 113–116 open a result list. Without params it stays -1, and
	    // nothing happens.
	    switch (operatorType) {
	    	case 14:
		        // The params are cleared after use so that a later call does not replay the same
		        // choice.
		        dialogParams.clear();
		        if(timer!=null){
		        	timer.purge();
		        	timer.cancel();
		        }
		        stopPlayback();
		        setPlayState(0);
		        
		        if (confirmType!=null&&!"".equals(confirmType)&&confirmType.equals("SUBMIT_TEST")) {
		        	submitTest();
		        } else {
		        	finish();
		        }
		        // Reset so the next paper starts at its first subject.
		        testIndex = 0;
	    		break;

	    	case 15:
	    		dialogParams.clear();
	    		break;

	    	case 112:
	    		dialogParams.clear();
	    		finish();
	    		testIndex = 0;
	    		break;
	    		
	    	case 113:	// 全部结果
	    		com.flurry.android.ah.a("[听力][套题测试][查看答案]");
	    		dialogParams.clear();
			    openSubjectList(testSubjects,"全部结果",testSubjects.size());
		        break;       		
	        case 114:	// 做对题目
	        	com.flurry.android.ah.a("[听力][套题测试][答对题目查看]");
	        	// With NONE_TIP present the list is empty, so a toast is shown instead of an empty
	        	// screen.
	        	Object noneTip = dialogParams.get("NONE_TIP");
	        	if (noneTip!=null) {
	        		((Integer)noneTip).intValue();
	        		CommonUtil.showToast(appContext, "没有答对题目");
	        		dialogParams.clear();
	        		break;
	        	}
	        	openSubjectList(correctSubjects,"答对题目", correctSubjects.size());
	        	break;
	        case 115:	// 做错题目
	        	com.flurry.android.ah.a("[听力][套题测试][答错题目查看]");
	        	noneTip = dialogParams.get("NONE_TIP");
	        	if (noneTip!=null) {
	        		((Integer)noneTip).intValue();
	        		CommonUtil.showToast(appContext, "没有答错题目");
	        		dialogParams.clear();
	        		break;
	        	}
	        	openSubjectList(wrongSubjects,"答错题目",wrongSubjects.size());
	        	break;
	        case 116:	// 标记题目
	        	com.flurry.android.ah.a("[听力][套题测试][标记题目查看]");
	        	noneTip = dialogParams.get("NONE_TIP");

	        	if (noneTip!=null) {
	        		((Integer)noneTip).intValue();
	        		CommonUtil.showToast(appContext, "没有标记题目");
	        		dialogParams.clear();
	        		break;
	        	}
		    	openSubjectList(tagSubjects,"标记题目",tagSubjects.size());
	        	break;

	        }	
	 
	}
	
	
	// 切换到上个题目
	protected final void prevQuestion() {


		// Page 1 holds the first subject, so a swipe onto the leading page 0 snaps back to 1 and
		// shows the first-question tip.
		if(testMode==2) {   // 试题浏览
			if(currentPosition==1){	// 第一题
				CommonUtil.showToastResource(this, R.string.first_question_tip);
				pager2.setCurrentItem(currentPosition);
			} else {
				if(testIndex>0) {
					testIndex--;
					currentPosition--;
					pager2.setCurrentItem(currentPosition);
				}
			}
		} else {
			switch(currentTab){
			case 0:	// 正常答卷
				if(currentPosition==1){	// 第一题
					CommonUtil.showToastResource(this, R.string.first_question_tip);
					pager.setCurrentItem(currentPosition);
				} else {
					if(testIndex>0) {
						testIndex--;
						currentPosition--;
						pager.setCurrentItem(currentPosition);
					}
				}
				break;
				
			case 1: // 已答试题
				if(currentPosition==1){	// 第一题
					CommonUtil.showToastResource(this, R.string.first_question_tip);
					pager2.setCurrentItem(currentPosition);
				} else {
					if(answeredIndex>0) {
						answeredIndex--;
						currentPosition--;
						pager2.setCurrentItem(currentPosition);
					}
				}
				break;
				
			case 2: // 未答试题
				if(currentPosition==1){	// 第一题
					CommonUtil.showToastResource(this, R.string.first_question_tip);
					pager2.setCurrentItem(currentPosition);
				} else {
					if(unansweredIndex>0) {
						unansweredIndex--;
						currentPosition--;
						pager2.setCurrentItem(currentPosition);
					}
				}
				break;
				
			case 3: // 标记试题
				if(currentPosition==1){	// 第一题
					CommonUtil.showToastResource(this, R.string.first_question_tip);
					pager2.setCurrentItem(currentPosition);
				} else {
					if(tagIndex>0) {
						tagIndex--;
						currentPosition--;
						pager2.setCurrentItem(currentPosition);
					}
				}
				break;
			}
		}
	
	}

	protected final void toggleFavorite() {

		// Builds a collection record for the subject at the current tab's cursor.
		PlayerListenCollection collection = new PlayerListenCollection();
		ListenSubject subject = (ListenSubject) currentSubjects().get(currentIndex());
		collection.iSubjectID = subject.iSubjectID;
		collection.iPaperID = subject.iPaperID;

		// One question stores its own id; several store "first-last", for example questions 101 to
		// 104 give "101-104".
		if (subject.m_listQuestion.size() == 1) {
			collection.sQuestionID = String.format("%d",
					((ListenQuestion) subject.m_listQuestion.get(0)).iQuestionID);
		} else {
			collection.sQuestionID = String.format("%d-%d",
					((ListenQuestion) subject.m_listQuestion.get(0)).iQuestionID,
					((ListenQuestion) subject.m_listQuestion
							.get(subject.m_listQuestion.size() - 1)).iQuestionID);
		}
		collection.iType = subject.iType;

		collection.iGrade = subject.iGrade;
		collection.iDifficult = subject.iDifficult;

		// True when the subject is already collected, so saving the record removes it instead.
		// That makes this a toggle.
		collection.bDel = ListenDataService.isCollected(subject.iSubjectID);

		int result = ListenDataService.saveCollection(collection);
		// 0 means saved; any other result is shown as a string resource id. The page map is keyed
		// by page position, so the visible view is found at currentPosition.
		if (result == 0) {
			Object object = currentAnswerMap().get(currentPosition);
			if(object.getClass().equals(SubjectView.class)){
	            ((SubjectView)object).refreshCollect();
			} else if(object.getClass().equals(ChoiceQuestionView.class)){
				((ChoiceQuestionView)object).refreshCollect();
			}
			if (collection.bDel) {
				CommonUtil.showToast(appContext, "取消收藏成功");
			} else {
				CommonUtil.showToast(appContext, "收藏成功");
			}
	    } else {
	    	CommonUtil.showToastResource(appContext, result);
		}

	}

		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Static so that the static helpers and the dialogs can use this activity as their
		// context.
		appContext = this;
		setContentView(R.layout.listening_paper_test_common);

		// 回退
		btnBack = (Button) findViewById(R.id.bBack);
		btnBack.setOnClickListener(backClickListener);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		llBack.setOnClickListener(backClickListener);		
		
		// 标题
		titleView = (TextView) findViewById(R.id.tvTitle);
		
		// 交卷
		submitButton = (Button) findViewById(R.id.bSubmit);
		submitButton.setOnClickListener(submitClickListener);
		// 上一题
		prevButton = (Button) findViewById(R.id.bPrev);
		prevButton.setOnClickListener(prevNextListener);
		// 下一题
		nextButton = (Button) findViewById(R.id.bNext);
		nextButton.setOnClickListener(prevNextListener);
		
		// 标记
		tagButton = (ImageButton) findViewById(R.id.btnOperateForTag);
		tagButton.setOnClickListener(tagClickListener2);
		// 收藏
		favoritesButton = (Button) findViewById(R.id.bFavorites);
		favoritesButton.setOnClickListener(favoritesClickListener);
		
		// 收听
		listenButton = (ImageButton) findViewById(R.id.btnOperateForListening);
		defaultListeningLayout = (LinearLayout) findViewById(R.id.deflaut_listening);
		commonLayout = (LinearLayout) findViewById(R.id.layoutCommon);

		// 开始测试
		startTestButton = (Button) findViewById(R.id.bStartTest);
		startTestButton.setOnClickListener(startTestListener);

		// 导航Tab
		headerLayout = (LinearLayout) findViewById(R.id.layoutHeader);
		
		// 试题
		testTabView = (TextView) findViewById(R.id.tvTest);	
		// Tab numbers stored as tags, read back by setTabBackground.
		testTabView.setTag(Integer.valueOf(0));
		testTabView.setOnClickListener(tagClickListener);
		
		// 已答试题
		answeredCountView = (TextView) findViewById(R.id.tvAnswered);
		answeredCountView.setTag(Integer.valueOf(1));
		answeredCountView.setOnClickListener(tagClickListener);
		
		// 未答试题
		unansweredCountView = (TextView) findViewById(R.id.tvUnAnswer);
		unansweredCountView.setTag(Integer.valueOf(2));
		unansweredCountView.setOnClickListener(tagClickListener);
		
		// 标记试题
		tagCountView = (TextView) findViewById(R.id.tvTag);	
		tagCountView.setTag(Integer.valueOf(3));
		tagCountView.setOnClickListener(tagClickListener);
		
		// 下载收听
		downloadingLayout = (LinearLayout) findViewById(R.id.downloading);
		downloadProgress = (ProgressBar) findViewById(R.id.pbDown_listening);
		progressText = (TextView) findViewById(R.id.tvProgress);
		
		// 题目区域
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pager2 = (ViewPager) findViewById(R.id.pager2);
		pager2.setOnPageChangeListener(this);
		
		com.flurry.android.ah.a("[听力][套题测试][试题浏览]");
		// The static answer cache would otherwise keep answers from the previous paper.
		WordFlagCache.infoMap.clear();
		WordFlagCache.readIds.clear();
		
		subjectAnswers = new HashMap ();
		practiceAnswers = new HashMap ();
		
		currentTab = 0;
		
		Intent intent = getIntent();
		int paperId = intent.getIntExtra("PaperId",-1);
		if(paperId==-1){
			CommonUtil.showToast(appContext, "您选择的套题不存在！");
		} else {
			this.paperId = paperId;
			StringBuffer buffer = new StringBuffer();
			testSubjects = ListenDataService.getPaperSubjects(paperId, buffer);

			// A missing or empty paper shows a toast and finishes; all lists and counters are
			// built only for a loaded paper.
			if (testSubjects != null && testSubjects.size() != 0) {
				totalCount = testSubjects.size();
				
				// 生成已答试题
				answeredSubjects = new ArrayList();
				
				// 生成未答试题
				unansweredSubjects = new ArrayList();
				unansweredSubjects.addAll(testSubjects);
				
				// 生成标记题目
				tagSubjects = new ArrayList();	
				
				// 生成答对试题
				correctSubjects = new ArrayList();				
				
				// 生成答错试题
				wrongSubjects = new ArrayList();						
				
				unansweredNum = totalCount;
				answeredNum = 0;
				tagNum = 0;
				
				refreshCounts();
			} else {
				CommonUtil.showToast(appContext, "您选择的套题不存在！");
				this.finish();
			}

		}
    	submitButton.setVisibility(View.GONE);
			
		titleView.setText("试题浏览");
		// The activity always opens in browse mode with the tab header hidden.
		testMode = 2;

		// 页数为题目数+2
		pageCount = totalCount = totalCount+2;
		testIndex = 0;
		currentPosition = 1;
		answerAdapter = new PaperTestPagerAdapter(getSupportFragmentManager());
		pager2.setAdapter(answerAdapter);
		pager2.setCurrentItem(currentPosition);
		testAdapter = new TestPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(testAdapter);
		pager2.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);

		headerLayout.setVisibility(View.GONE);
		Integer integer = (Integer)intent.getIntExtra("OPERATOR_FROM", -1);
		int operator = -1;
		if(integer!=null){
			operator = integer;
		}
		
		// When audio is missing, operator 111 downloads it here; any other caller is sent to the
		// batch download activity, and this one finishes.
		hasPaper = AudioDownloader.isAllDownloaded(this.paperId);
		if(!hasPaper) {

			if(operator == 111 && operator != -1){
    			setPlayState(5);
    			updateControlState(pageCount);
    			startTestButton.setVisibility(View.GONE);
    			downloadingLayout.setVisibility(View.VISIBLE);
    			commonLayout.setVisibility(View.GONE);
			} else {
			
			Intent intent2 = new Intent(appContext, PaperTestBatchDownloadMp3.class);
        	intent2.putExtra("PaperId", paperId);
        	startActivity(intent2);
        	finish();
			}
		} else {
			startTestButton.setVisibility(View.VISIBLE);
			downloadingLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.GONE);
			currentPage = 0;
		}
		
		
		
		// Listens for call state for as long as this activity lives. onDestroy removes the
		// listener with LISTEN_NONE.
		TelephonyManager phoneStateManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        psl = new PaperPhoneStateListener(this);
        
        phoneStateManager.listen(psl,PhoneStateListener.LISTEN_CALL_STATE);
	}


	Handler phoneHandler = new PaperTestMessageHandler(this);

	private PhoneStateListener psl;

	@Override
	protected void onDestroy() {
		if (psl != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(psl, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	@Override
	public final void onResult(HashMap dialogParams) {
		// Stores the dialog's choices, since onFinish reads only this field.
		this.dialogParams = dialogParams;
		onFinish();
	}

}
