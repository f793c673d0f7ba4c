/*
 * Drives a paged listening-paper practice screen in which a ViewPager shows one subject per page.
 * Page changes go through moveToNext and moveToPrevious, which save the answer on the page being
 * left, stop playback, shift both indexes and check whether the new subject's audio is already
 * downloaded. currentSubjectIndex and currentPageIndex are static and move together, with the page
 * index one above the subject index, since page 1 holds subject 0. setPlayState swaps the operate
 * button between play, pause, download and downloading modes. onCreate clears the shared static
 * caches before starting the load task, and reaching page pageLimit - 2 opens a finish dialog that
 * reports back through onResult and onFinish.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.ResultCallback;
import com.nd.android.sparkenglish.download.AudioDownloader;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.PlayerListenSpecialSubject;
import com.nd.android.sparkenglish.entity.WordFlagCache;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class PaperPracticeCommonView extends FragmentActivity implements OnPageChangeListener, ResultCallback{
	protected static Context appContext;
	protected ViewPager viewPager;
	protected PracticePagerAdapter pagerAdapter;
	/**
	 * Static, so the position survives across instances; it is reset only by onFinish, not by
	 * onCreate.
	 */
	protected static int currentSubjectIndex = 0;
	protected static int currentPageIndex = 0;
	/**
	 * moveToNext treats page pageLimit - 2 as the end of the paper: with the default of 50,
	 * reaching page 48 shows the finish dialog instead of advancing.
	 */
	protected static int pageLimit = 50;
	int paperId;
	public static ArrayList subjects = new ArrayList();//试卷的题
	/**
	 * Keyed by page index, with a ListeningQuestionView or ChoiceQuestionView as the value;
	 * saveUserAnswer and collectSubject read the entry for the current page from here.
	 */
	public static HashMap answerFragments = new HashMap();//收集界面回答问题强引用
	static TextAnswerListener dataSource = new PaperPracticeProgressListener();
	private Dialog dialog;
	private LinearLayout backLayout;
	private Button backButton;
	private TextView titleView;
	private Button prevButton;
	private Button nextButton;
	private Button cancelButton;
	ImageButton operateButton;
	private Button favoritesButton;
	private LinearLayout defaultLayout;
	private LinearLayout downloadingLayout;
	ProgressBar downloadProgress;
	TextView progressText;
	private HashMap operatorParams;
	/*音频播放相关成员变量*/
	File audioFile = null;	
	private ListenDataService dbHelper=null;
	AudioDownloader player = null;
	StringBuffer progressBuffer = new StringBuffer();
	//0:可播放 1:播放中 2:需下载 3:下载中
	int playState = -1;
	int sessionFlag = 0;
	boolean downloadStarted = false;
	private PhoneStateListener phoneStateListener;
	private Timer pageTimer;
	
	/**
	 * Re-enables the operate button on every call. States 0 and 2 swap the icon and listener and
	 * show the default layout; state 3 only switches to the progress layout; state 1 changes only
	 * the icon and listener and leaves the layouts as they were. Any other value is stored and
	 * nothing else changes.
	 */
	void setPlayState(int i) {
		operateButton.setEnabled(true);
		playState = i;
		switch (i) {
			case 0:
				//播放
				operateButton.setBackgroundDrawable(null);
				operateButton.setImageResource(R.drawable.btn_play_listening);
				operateButton.setOnClickListener(playListener);
				defaultLayout.setVisibility(View.VISIBLE);
				downloadingLayout.setVisibility(View.GONE);
				break;
			case 2:
				//下载
				operateButton.setBackgroundDrawable(null);
				operateButton.setImageResource(R.drawable.btn_download_listening);
				defaultLayout.setVisibility(View.VISIBLE);
				downloadingLayout.setVisibility(View.GONE);
				operateButton.setOnClickListener(downloadListener);
				break;
			case 3:
				//正在下载listener
				defaultLayout.setVisibility(View.GONE);
				downloadingLayout.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(cancelListener);
				break;
			case 1:
				//点击暂停后listener
				operateButton.setBackgroundDrawable(null);
				operateButton.setImageResource(R.drawable.btn_pause_listening);
				operateButton.setOnClickListener(pauseListener);
				break;
			default:
				break;
		}
	}

	private View.OnClickListener backClickListener = new PaperPracticeRefreshClickListener(this);
	private View.OnClickListener favoriteClickListener = new PaperPracticeInfoClickListener(this);

	MediaPlayer.OnCompletionListener completionListener = new PaperPracticeCompletionListener(this);
	
	private View.OnClickListener pageNavListener = new PaperPracticeNavClickListener(this);
	
	private View.OnClickListener playListener  = new PaperPracticePlayClickListener( this);
	
	private View.OnClickListener cancelListener = new PaperPracticeStopClickListener(this)	;
	
	View.OnClickListener pauseListener = new PaperPracticeResetClickListener(this);
	
	private View.OnClickListener downloadListener = new PaperPracticeDownloadClickListener(this);
	
	Handler progressHandler = new PaperPracticeMessageHandler(this);
	
	static void updateWordFlag(int first, int second, String text, boolean flag) {
		WordFlagCache.putText(first, second, text, flag);
	}
	
	//刷新下载进度条和百分比
	void updateDownloadProgress(int progress, int max) {
		downloadProgress.setMax(max);
		downloadProgress.setProgress(progress);
		downloadProgress.invalidate();
		// The buffer is shared between calls, so the previous text has to be cleared before
		// appending.
		StringUtils.clearBuffer(progressBuffer);
		if (max != 0) {
			DecimalFormat format = new DecimalFormat("##%");
			progressBuffer.append(format.format((double) progress / max));
		} else {
			progressBuffer.append("0%");
		}
		progressText.setText(progressBuffer.toString());
		progressText.invalidate();
	}
	
	/**
	 * Stores an answer only if the page's view was answered (listening view) or committed (choice
	 * view). The class check uses exact equality, so subclasses are skipped. The subject IDs come
	 * from currentSubjectIndex, so callers must call this before they change the indexes.
	 */
	private static void saveUserAnswer(int pageNo) {
        Object f = answerFragments.get(pageNo);
        if (f != null) {
            if (f.getClass().equals(ListeningQuestionView.class)) {
                ListeningQuestionView qf = (ListeningQuestionView) f;
                if (qf.answered) {
        	        PlayerListenSpecialSubject record = new PlayerListenSpecialSubject();
        	        record.iSubjectID = ((ListenSubject) subjects.get(currentSubjectIndex)).iSubjectID;
        	        record.iPaperID = ((ListenSubject) subjects.get(currentSubjectIndex)).iPaperID;
        	        record.sUserAns = qf.getAnswerString();
        	    	//保存题目答案
        	        ListenDataService.saveSubject(record);
                }
            } else if (f.getClass().equals(ChoiceQuestionView.class)) {
                ChoiceQuestionView choiceView = (ChoiceQuestionView) f;
                if (choiceView.dictationItem.isCommitted) {
        	        PlayerListenSpecialSubject record = new PlayerListenSpecialSubject();
        	        record.iSubjectID = ((ListenSubject) subjects.get(currentSubjectIndex)).iSubjectID;
        	        record.iPaperID = ((ListenSubject) subjects.get(currentSubjectIndex)).iPaperID; 
        	        record.sUserAns = StringUtils.stripSpecialChars(choiceView.dictationItem.answerText);
        	    	//保存题目答案
        	        ListenDataService.saveSubject(record);
                }
            }
        }
    }
	
	void resetSessionFlag() {
		sessionFlag = 0;
	}
	
	/**
	 * Toggles the favourite state of the current subject. bDel is true when the subject is already
	 * collected, so the same saveCollection call removes it instead of adding it. sQuestionID is
	 * either a single ID or a range "first-last"; for example, questions 5 through 8 give "5-8".
	 * When the subject has no questions, sQuestionID is left unset.
	 */
	protected static void collectSubject() {
		com.flurry.android.ah.a("[听力][套题练习][收藏]");
		int result = 0;
		PlayerListenCollection record = new PlayerListenCollection();
			ListenSubject subject = (ListenSubject) subjects.get(currentSubjectIndex);
			record.iSubjectID = subject.iSubjectID;
			record.iPaperID = subject.iPaperID;
			if (subject.m_listQuestion.size() == 1) {
				record.sQuestionID = String.format("%d", ((ListenQuestion) (subject.m_listQuestion.get(0))).iQuestionID);
			} else if (subject.m_listQuestion.size() > 1) {
				record.sQuestionID = String.format("%d-%d", ((ListenQuestion) (subject.m_listQuestion.get(0))).iQuestionID, ((ListenQuestion) (subject.m_listQuestion.get(subject.m_listQuestion.size() - 1))).iQuestionID);
			}
			record.iType = subject.iType;
			record.iGrade = subject.iGrade;
			record.iDifficult = subject.iDifficult;
			record.bDel = ListenDataService.isCollected(record.iSubjectID);			
			// A zero result refreshes the collect state on the current page's view. Any non-zero
			// result is shown as a string resource ID.
			if((result=ListenDataService.saveCollection(record))==0){
				Object f = answerFragments.get(currentPageIndex);
				if (f.getClass().equals(ListeningQuestionView.class)) {
					ListeningQuestionView qf = (ListeningQuestionView) f;
					qf.refreshCollectState();
				} else {
					ChoiceQuestionView choiceView = (ChoiceQuestionView) f;
					choiceView.refreshCollect();
				}
				if(record.bDel)
					CommonUtil.showToast(appContext, "取消收藏成功");
				else
					CommonUtil.showToast(appContext, "收藏成功");
			}else{
				CommonUtil.showToastResource(appContext, result);				
			}
	}
	
	//下载结束后的处理, result为0表示成功
	void onDownloadFinished(int result) {
		if (result == 0) {
			downloadStarted = true;
			audioFile = AudioDownloader.getMp3File(paperId, ((ListenSubject) subjects.get(currentSubjectIndex)).iSubjectID);
			setPlayState(0);
		} else {
			CommonUtil.showToastResource(appContext, result);
			setPlayState(2);
		}
	}
	
	/**
	 * Cancels a download that is still running and stops any playback. The current page's answer
	 * is saved only when subjects have been loaded; in both branches the activity then finishes.
	 */
	final void exitPractice() {
    	if (playState == 3 && player != null) {
    		player.cancel();
    	}
    	stopPlayback();
    	if(subjects==null||subjects.size()==0){
    		backButton.setPressed(true);
        	backButton.setFocusable(true);
        	finish();
    	}else{
    		saveUserAnswer(currentPageIndex);
    		backButton.setPressed(true);
        	backButton.setFocusable(true);
        	finish();
    	}
    }
	
	/**
	 * Stops audio only while in state 1 (playing). sessionFlag is reset in every case.
	 */
	private void stopPlayback() {
		if (playState == 1) {
			CommonUtils.stopAudioPlayback();
			setPlayState(0);
		}
 
		sessionFlag = 0;
	}
	
	/**
	 * On page 1, the first question, it stays put: a toast is shown and the pager is snapped back,
	 * which onPageSelected then ignores because the page equals currentPageIndex. On page 0 or
	 * lower it does nothing. On any higher page it saves the answer and steps both indexes back by
	 * one.
	 */
	final void moveToPrevious() {
		if (playState == 3 && player != null) {
    		player.cancel();
    	}
		if (currentPageIndex == 1) {
			stopPlayback();
			CommonUtil.showToastResource(this, R.string.first_question_tip);
			viewPager.setCurrentItem(currentPageIndex);
		}
		else if (currentPageIndex > 1) {
			saveUserAnswer(currentPageIndex);
			stopPlayback();

			currentSubjectIndex --;
			currentPageIndex --;
			viewPager.setCurrentItem(currentPageIndex);
			// The paper ID used here is the subject's own iPaperID, while moveToNext uses the
			// paperId field.
			loadPaper(((ListenSubject) subjects.get(currentSubjectIndex)).iPaperID, ((ListenSubject) subjects.get(currentSubjectIndex)).iSubjectID);
		}
	}
	
	/**
	 * Fetches the subjects of paperId from ListenDataService; the StringBuffer passed in is not
	 * kept after the call.
	 */
	public final ArrayList loadSubjects() {
		ArrayList ls = new ArrayList();
    	ls = ListenDataService.getPaperSubjects(paperId, new StringBuffer());
        return ls;
	}
	
	/**
	 * Chooses play mode (0) when the audio for this subject is on disk, caching its file in
	 * audioFile; otherwise it chooses download mode (2).
	 */
	public final void loadPaper(int paperId, int subjectId) {
		if (AudioDownloader.isDownloaded(paperId, subjectId)) {
			audioFile = AudioDownloader.getMp3File(paperId, subjectId);
			setPlayState(0);
		} else {
			setPlayState(2);
		}
	}

	@Override
	public final void onResult(HashMap params) {
		this.operatorParams = params;
		onFinish();
	}
	
	/**
	 * On page pageLimit - 2 it stays on the current page and shows the finish dialog. Otherwise it
	 * saves the answer, advances both indexes by one and loads audio only if a subject exists at
	 * the new index. Moving past the last subject therefore leaves the play state as it was.
	 */
	protected final void moveToNext() {
		if (playState == 3 && player != null) {
    		player.cancel();
    	}
		if (currentPageIndex == pageLimit - 2) {
			stopPlayback();
			viewPager.setCurrentItem(currentPageIndex);
			// The dialog is built once, with this activity as the result callback, and is shown
			// again on later visits if it has been hidden.
			if(dialog == null){
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("LISTENING_ANSWER_MODE", 0);
				FinishConfirmView fcv = new FinishConfirmView(appContext, params, this);
				dialog = new Dialog(appContext, R.style.dialog);
				dialog.setContentView(fcv.getContentView());
				dialog.show();
			}
			if(!dialog.isShowing()){
				dialog.show();
			}
		}
		else {
			saveUserAnswer(currentPageIndex);
			stopPlayback();
			currentSubjectIndex ++;
			currentPageIndex ++;
			viewPager.setCurrentItem(currentPageIndex);
			if (currentSubjectIndex < subjects.size()) {
				loadPaper(paperId, ((ListenSubject) subjects.get(currentSubjectIndex)).iSubjectID);
			}
		}
	}
	
	@Override
	public final void onFinish() {
		if(dialog!=null){
			dialog.dismiss();
		}
		int operator = -1;
    	if(operatorParams != null && operatorParams.get("OPERATOR_FROM") != null)
    		operator = (Integer)operatorParams.get("OPERATOR_FROM");
		switch(operator){
			case 19:
				operatorParams.clear();
				currentPageIndex = 1;
				viewPager.setCurrentItem(currentPageIndex);
				currentSubjectIndex = 0;
				if (currentSubjectIndex < subjects.size()) {
					loadPaper(paperId, ((ListenSubject) subjects.get(currentSubjectIndex)).iSubjectID);
				}
				break;
			case 20:
				operatorParams.clear();
				currentSubjectIndex = 0;
				finish();
				break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Remove title bar  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        appContext = this;
        setContentView(R.layout.listening_paper_practice_common);
		backButton = (Button)findViewById(R.id.bBack);
		backButton.setOnClickListener(backClickListener);   
		backLayout = (LinearLayout)findViewById(R.id.llBack);
		backLayout.setOnClickListener(backClickListener);
		titleView = (TextView)findViewById(R.id.tvTitle);
		prevButton = (Button)findViewById(R.id.bPrev);
        prevButton.setOnClickListener(pageNavListener);
        nextButton = (Button)findViewById(R.id.bNext);
        nextButton.setOnClickListener(pageNavListener);
        favoritesButton = (Button)findViewById(R.id.bFavorites);
        favoritesButton.setOnClickListener(favoriteClickListener);
        operateButton = (ImageButton)findViewById(R.id.btnOperateForListening);
        cancelButton = (Button)findViewById(R.id.btnCannel);
        downloadingLayout = (LinearLayout)findViewById(R.id.downloading);
        downloadProgress = (ProgressBar)findViewById(R.id.pbDown_listening);
        progressText = (TextView)findViewById(R.id.tvProgress);
        defaultLayout = (LinearLayout)findViewById(R.id.deflaut_listening);
        viewPager = (ViewPager)findViewById(R.id.pager);
	    viewPager.setOnPageChangeListener(this);  
	  //初始化其它练习相关的变量
		titleView.setText("套题练习");
	    WordFlagCache.infoMap.clear();
		WordFlagCache.readIds.clear();
		WordFlagCache.flagMap.clear();
	    answerFragments.clear();
        if (subjects != null && !subjects.isEmpty())
        	subjects.clear();
	    PaperPracticeLoadTask t = new PaperPracticeLoadTask(this, this);
	    t.start();
        //设置监听电话状态的监听器
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PaperPracticePhoneStateListener(this);
        // Call-state changes are delivered to PaperPracticePhoneStateListener, which is
        // unregistered again in onDestroy.
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the phone listener and cancels the page timer so that neither one keeps
        // working after the screen is gone.
        if (phoneStateListener != null) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		exitPractice();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		switch(arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			// When scrolling stops on a subject of type 3, a PaperPracticeTimerTask is scheduled
			// 100 ms later. One Timer is created lazily and then reused.
			if (currentSubjectIndex < subjects.size() && ((ListenSubject) subjects.get(currentSubjectIndex)).iType == 3) {
				if (pageTimer == null) {
					pageTimer = new Timer();
				}
				pageTimer.schedule(new PaperPracticeTimerTask(this), 100);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// When a drag starts, the focused view loses focus and the soft keyboard is hidden.
			View view = (View)this.getCurrentFocus();
			if(view!=null){
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Each selection moves the indexes by exactly one step, whatever the distance. A selection
		// equal to currentPageIndex is ignored, which is why the snap-back calls to setCurrentItem
		// do not loop.
		if (arg0 > currentPageIndex) {
			moveToNext();
		}
		else if (arg0 < currentPageIndex) {
			moveToPrevious();
		}
	}
}
