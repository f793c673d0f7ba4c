/*
 * Shows favourited listening items one per ViewPager page, with play, pause and download controls
 * for each item's audio and a button that adds or removes the current item as a favourite. Static
 * fields hold the item list, the count and the current index, and the static getSubject turns an
 * index into a ListenSubject. onCreate raises totalNum by two, so item i sits on pager page i+1.
 * Page changes go to goNext or goPrevious, which cancel a running download, stop playback and
 * recompute the audio state. playState (0 to 3) sets the operate button's image and listener and
 * which layout is visible.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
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
import com.nd.android.sparkenglish.entity.ListenCollectPaper;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.WordFlagCache;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class FavouritesCommonView extends FragmentActivity implements ViewPager.OnPageChangeListener, ResultCallback{

	/**
	 * 当前小题ID
	 */
	private static int currentSubjectId;
	
	/**
	 * 当前套题ID
	 */
	private static int currentPaperId;
	
	/**
	 * 应用上下文
	 */
	protected static Context appContext;
	
	/**
	 * 当前展示题目在套题/题型里的索引
	 */
	protected static int currentIndex;

	/**
	 * 加载的全部套题列表
	 */
	private static ArrayList paperList = new ArrayList();

	/**
	 * 加载的小题
	 */
	private static ArrayList subjectList = new ArrayList();
	
	/**
	 * 查看题型时的题目总数信息
	 */
	static int totalNum = 0;
	
	/**
	 * 测评类型
	 */
	public static String paperType = "";
	
	/**
	 * 已生成Fragment的缓存
	 */
	public static HashMap fragmentCache = new HashMap();
	
	/**
	 * 默认界面
	 */
	static TextAnswerListener defaultPage = new FavouritesAnswerListener();
	
	/**
	 * 调用时的索引
	 */
	private int position;
	
	/**
	 * 返回按钮
	 */
    private Button backButton; 
    
    /**
     * 返回按钮区域
     */
    private LinearLayout backLayout;
    
    /**
     * 标题
     */
    private TextView titleView;
    
	/**
	 * 容器
	 */
	private ViewPager pager;

	/**
	 * 适配器
	 */
	private FavouritesPagerAdapter pagerAdapter;
	
	/**
	 * 没有试题
	 */
	private Button noQuestionButton;

	/**
	 * 前一题
	 */
	private Button prevButton;
	
	/**
	 * 后一题
	 */
	private Button nextButton;
	
	/**
	 * 取消
	 */
	private Button cancelButton;
	
	/**
	 * 播放/暂停按钮
	 */
	ImageButton operateButton;
	
	/**
	 * 收藏/取消收藏按钮
	 */
	private Button favoritesButton;
	
	/**
	 * 正常界面
	 */
    private LinearLayout defaultLayout;
    
    /**
     * 下载提示界面
     */
    private LinearLayout downloadingLayout;
    
    /**
     * 下载进度条
     */
    ProgressBar downloadProgress;
    
    /**
     * 下载提示
     */
    TextView progressText;
	
	/**
	 * 操作对话框
	 */
	private Dialog dialog;
	
	/**
	 * 操作参数集合
	 */
	private HashMap operatorParams;
	
	/**
	 * 听力音频文件
	 */
	File audioFile = null;
	
	/**
	 * 听力音频文件下载辅助
	 */
	AudioDownloader audioHelper = null;
	
	/**
	 * 下载进度缓冲
	 */
	StringBuffer progressBuffer = new StringBuffer();
	
	/**
	 * 播放状态
	 */
	int playState = -1;
	
	/**
	 * 播放时间
	 */
	int playPosition = 0;
	
	/**
	 * 是否可播放
	 */
	boolean audioReady = false;
	
	/**
	 * 收藏列表是否有过变化
	 */
	private boolean favouriteChanged = false;
	
	/**
	 * 来电状态监听
	 */
	private PhoneStateListener callListener;
	
	/**
	 * 补全计划定时器
	 */
	private Timer pollTimer;

	/**
	 * 获取小题
	 */
	public static ListenSubject getSubject(int _currentIndex) {
		// Returns null for any index at or past the item count. For example, with 5 items totalNum
		// is 7 after onCreate, so indices 0 to 4 resolve and 5 gives null. As a side effect it
		// updates currentSubjectId and currentPaperId.
		ListenSubject ls = null;
		if(_currentIndex < totalNum - 2) {
			// "listenSubject" lists already hold ListenSubject objects. Other paper types hold
			// ListenCollectPaper entries that only name a paper and a subject, so every call in
			// that branch loads the subject again through ListenDataService.
			if (paperType.equals("listenSubject")) {
				ls = (ListenSubject)subjectList.get(_currentIndex);
				currentSubjectId = ls.iSubjectID;
				currentPaperId = ls.iPaperID;
			}
			else {	
				currentSubjectId = ((ListenCollectPaper)paperList.get(_currentIndex)).iSubjectID;
				currentPaperId = ((ListenCollectPaper)paperList.get(_currentIndex)).iPaperID;
				// The fresh StringBuffer passed in is not read afterwards.
				ls = ListenDataService.loadSubject(currentPaperId, currentSubjectId, new StringBuffer());
			}

		}
		return ls;
	}

	/**
	 * 保存用户答案
	 */
	static void saveUserAnswer(int paperId, int questionId, String answer, boolean flag) {
		// Answers are kept in WordFlagCache, keyed by paper and question id. onCreate clears its
		// read and flag sets each time this view opens.
		WordFlagCache.putText(paperId, questionId, answer, flag);
		Log.e("input", "saveUserAnswer");
	}

	/**
	 * 返回
	 */
	private View.OnClickListener backListener = new FavouritesActionListener(this);
	
   	/**
   	 * 收藏
   	 */
   	private View.OnClickListener favouritesListener = new FavouritesCollectListener(this);
   	
   	/**
   	 * 收藏/取消收藏
   	 */
   	protected final void toggleFavourite() {
   		// bDel is set from whether the subject is already collected. The success toast treats true
   		// as a removal and false as an add, so one save call serves both directions.
   		PlayerListenCollection pcc=new PlayerListenCollection();

		// currentIndex must point at a real item here, because the result is dereferenced without
		// a null check.
		ListenSubject ls = getSubject(currentIndex);
		pcc.iSubjectID = ls.iSubjectID;
		pcc.iPaperID = ls.iPaperID;
		// sQuestionID holds one id, or a "first-last" range when there are several questions. For
		// example, questions 101, 102 and 103 give "101-103". An empty question list leaves it
		// unset.
		if (ls.m_listQuestion.size() == 1) {
			pcc.sQuestionID = String.format("%d", ((ListenQuestion)(ls.m_listQuestion.get(0))).iQuestionID);
		}
		else if (ls.m_listQuestion.size() > 1) {
			pcc.sQuestionID = String.format("%d-%d", ((ListenQuestion)(ls.m_listQuestion.get(0))).iQuestionID, 
					((ListenQuestion)(ls.m_listQuestion.get(ls.m_listQuestion.size() - 1))).iQuestionID);		
		}
		pcc.iType = ls.iType;
		pcc.iGrade = ls.iGrade;
		pcc.iDifficult = ls.iDifficult;
		pcc.bDel = ListenDataService.isCollected(ls.iSubjectID);

	   	// A result of 0 means success. Any other value is used as a string resource id for the
	   	// error toast.
	   	int a = ListenDataService.saveCollection(pcc);
		if (a == 0) {
			// fragmentCache is keyed by pager page, which is the item index plus one. The class
			// test is an exact match, so only these two view types have their collect state
			// refreshed.
			Object objView = fragmentCache.get(currentIndex + 1);
			if (objView.getClass().equals(ListeningQuestionView.class)) {
				ListeningQuestionView lqv = (ListeningQuestionView)objView;
				lqv.refreshCollectState();
			}
			else if (objView.getClass().equals(ChoiceQuestionView.class)) {
				ChoiceQuestionView cqv = (ChoiceQuestionView)objView;
				cqv.refreshCollect();				
			}
			
			if (pcc.bDel == false) {
				CommonUtil.showToast(appContext, "收藏成功");				
			}
			else {
				CommonUtil.showToast(appContext, "取消收藏成功");
			}
		}
		else {
			CommonUtil.showToastResource(appContext, a);
		}

   		// This is set even when the save fails, so exitPage reports RESULT_OK after any toggle
   		// attempt.
   		favouriteChanged = true;
   	}
   	
   	/**
   	 * 听力内容播放结束的通知
   	 */
	MediaPlayer.OnCompletionListener completionListener = new FavouritesPlaybackCompletionListener(this);
	
	/**
	 * 更新下载进度
	 * @param progress - 当前进度
	 * @param max - 总量
	 */
	void updateDownloadProgress(int progress, int max) {
		downloadProgress.setMax(max);
		downloadProgress.setProgress(progress);
		downloadProgress.invalidate();
		// The shared buffer is emptied and refilled on every update, so when max is 0 the text is
		// blank.
		StringUtils.clearBuffer(progressBuffer);
		if (max != 0) {
			DecimalFormat format = new DecimalFormat("##%");
			// The fraction is formatted as a whole percentage. For example, 50 of 200 gives 0.25,
			// which shows as "25%".
			progressBuffer.append(format.format((double) progress / max));
		}
		progressText.setText(progressBuffer.toString());
		progressText.invalidate();
	}
	
	/**
	 * 更新播放状态与更新播放控件
	 * @param state - 播放状态
	 */
	final void setPlayState(int state) {
		// The button is re-enabled for every state. State 1 leaves the layout visibility as it
		// was. State 3 only swaps the layouts and the cancel listener, keeping the operate
		// button's old listener. Any other value just stores the state.
		operateButton.setEnabled(true);
		playState = state;
		switch (state) {
		case 0: //停止，显示播放按钮
			operateButton.setBackgroundDrawable(null);
			operateButton.setImageResource(R.drawable.btn_play_listening);
			operateButton.setOnClickListener(playListener);
			defaultLayout.setVisibility(View.VISIBLE);
			downloadingLayout.setVisibility(View.GONE);
			break;
		case 1: //播放状态，显示暂停按钮
			operateButton.setBackgroundDrawable(null);
			operateButton.setImageResource(R.drawable.btn_pause_listening);
			operateButton.setOnClickListener(pauseListener);
			break;
		case 2: //没有音频，显示下载按钮
			operateButton.setBackgroundDrawable(null);
			operateButton.setImageResource(R.drawable.btn_download_listening);
			defaultLayout.setVisibility(View.VISIBLE);
			downloadingLayout.setVisibility(View.GONE);
			operateButton.setOnClickListener(downloadListener);
			break;
		case 3: //下载状态，显示取消按钮
			defaultLayout.setVisibility(View.GONE);
			downloadingLayout.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(cancelListener);
			break;
		}
	}
	
	/**
	 * 重置播放位置
	 */
	void resetPlayPosition() {
		playPosition = 0;
	}
	
	/**
	 * 下载结束的处理
	 * @param result - 0为成功，否则为错误提示资源
	 */
	void onDownloadResult(int result) {
		if (result == 0) {
			audioReady = true;
			// The file is looked up for the subject at currentIndex when the result arrives.
			// goNext and goPrevious cancel a running download (state 3) before moving.
			audioFile = AudioDownloader.getMp3File(getSubject(currentIndex).iPaperID, getSubject(currentIndex).iSubjectID);
			setPlayState(0); //停止播放，显示播放按钮
		}
		else {
			CommonUtil.showToastResource(appContext, result);
			setPlayState(2); //没有音频，显示下载按钮
		}
	}
	
	/**
	 * 更新音频状态，决定是否是播放状态
	 */
	private void updateAudioState() {
		// The choice depends only on whether the mp3 is already on disk. audioReady is changed
		// only by onDownloadResult.
		if (AudioDownloader.isDownloaded(getSubject(currentIndex).iPaperID, getSubject(currentIndex).iSubjectID)) {
			audioFile = AudioDownloader.getMp3File(getSubject(currentIndex).iPaperID, getSubject(currentIndex).iSubjectID);
			setPlayState(0); //停止播放，显示播放按钮
		}
		else {
			setPlayState(2); //没有音频，显示下载按钮
		}
	}
	
    /**
     * 播放
     */
    private View.OnClickListener playListener = new FavouritesPlayClickListener(this);
	
	/**
	 * 暂停
	 */
	View.OnClickListener pauseListener = new FavouritesResetClickListener(this);
	
	/**
	 * 下载
	 */
	private View.OnClickListener downloadListener = new FavouritesDownloadClickListener(this);
	
	/**
	 * 下载提示消息处理队列
	 */
	Handler handler = new FavouritesMessageHandler(this);
	
	private View.OnClickListener pageListener= new FavouritesNavigationListener(this);
	
	/**
	 * 退出页面
	 */
	final void exitPage() {
		// Order matters: any download is cancelled first, playback is then stopped, and the result
		// is set before finish. For non-subject lists onCreate has already set RESULT_OK.
		if (playState == 3 && audioHelper != null) // 下载中
			audioHelper.cancel();// 取消下载进程
		stopPlaying();
		backButton.setPressed(true);
		backButton.setFocusable(true);
        if (favouriteChanged) setResult(RESULT_OK);
        finish();
	}
	
	/**
	 * 停止播放
	 */
	private void stopPlaying() {
		// Only state 1 calls CommonUtils.stopAudioPlayback. playPosition is zeroed in every case.
		if (playState == 1) { //正在播放
			CommonUtils.stopAudioPlayback();
			setPlayState(0); //停止播放,显示播放按钮
		}
		playPosition = 0;
	}
	
	private View.OnClickListener cancelListener =  new FavouritesPlayButtonListener(this);
	/**
	 * 上一题
	 */
	final void goPrevious() {
		if (playState == 3 && audioHelper != null) // 下载中
			audioHelper.cancel();// 取消下载进程
		// At the first item the pager is set back to page 1, which undoes a swipe onto the leading
		// slot and keeps currentIndex at 0.
		if(currentIndex == 0) {
			stopPlaying();
			CommonUtil.showToastResource(this, R.string.first_question_tip);
			pager.setCurrentItem(currentIndex + 1);
		}
		else {
			stopPlaying();
			// For example, currentIndex 3 becomes 2 and the pager shows page 3. The two getSubject
			// calls discard their results and only refresh the current paper and subject ids.
			if (--currentIndex >= 0) {
				pager.setCurrentItem(currentIndex + 1);
				getSubject(currentIndex);
				getSubject(currentIndex);
				updateAudioState();
			}
		}
	}
	
	/**
	 * 下一题
	 */
	protected final void goNext() {
		if (playState == 3 && audioHelper != null) // 下载中
			audioHelper.cancel();// 取消下载进程
		// The last item is at totalNum - 3 because totalNum counts two extra slots. For example, 5
		// items give totalNum 7 and a last index of 4, whose page 5 is reselected.
		if(currentIndex == totalNum - 3) {
			stopPlaying();
			pager.setCurrentItem(currentIndex + 1);
			CommonUtil.showToastResource(this, R.string.last_question_tip);
		}
		else {
			stopPlaying();
			if (++currentIndex < totalNum - 2) {
				pager.setCurrentItem(currentIndex + 1);
				getSubject(currentIndex);
				getSubject(currentIndex);
				updateAudioState();
			}
		}
	}
	
	/**
	 * 结束操作对话框
	 */
	@Override
	public final void onFinish() {
		// Any OPERATOR_FROM value other than 14 or 15, or having no params at all, leaves
		// operatorParams untouched.
		if (dialog != null)
			dialog.dismiss();
		
		int operFrom = -1;
		if (operatorParams != null && operatorParams.get("OPERATOR_FROM") != null)
			operFrom = (Integer)operatorParams.get("OPERATOR_FROM");
		switch (operFrom) {
		case 14: //转到会员申请
			operatorParams.clear();
			Intent intent = new Intent();
            intent.setClass(appContext, ApplicateVIPChoose.class);
            startActivity(intent);
            break;
		case 15:
			operatorParams.clear();
			break;
		}
	}
	
	/**
	 * 操作数据回调
	 * @param _params - 操作数据
	 */
	@Override
	public final void onResult(HashMap _params) {
		// Stores the operation data and runs the same handling as a finished dialog.
		operatorParams = _params;
		onFinish();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        appContext = this;
        
        setContentView(R.layout.listening_common);

        backButton = (Button)findViewById(R.id.bBack);
		backButton.setOnClickListener(backListener);
		backLayout = (LinearLayout)findViewById(R.id.llBack);
		backLayout.setOnClickListener(backListener);
		
		titleView = (TextView)findViewById(R.id.tvTitle);
		
		prevButton = (Button)findViewById(R.id.bPrev);
		prevButton.setOnClickListener(pageListener);

		nextButton = (Button)findViewById(R.id.bNext);
		nextButton.setOnClickListener(pageListener);

		favoritesButton = (Button)findViewById(R.id.bFavorites);
        favoritesButton.setOnClickListener(favouritesListener);
        
		operateButton = (ImageButton)findViewById(R.id.btnOperateForListening);
		cancelButton = (Button)findViewById(R.id.btnCannel);
		
		downloadingLayout = (LinearLayout)findViewById(R.id.downloading);
		downloadProgress = (ProgressBar)findViewById(R.id.pbDown_listening);
		progressText = (TextView)findViewById(R.id.tvProgress);
		
		defaultLayout = (LinearLayout)findViewById(R.id.deflaut_listening);
		
		noQuestionButton = (Button)findViewById(R.id.none_question);
		noQuestionButton.setOnClickListener(backListener);
		
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		
		// fragmentCache is static, so it is cleared here to drop fragments cached by an earlier
		// instance.
		fragmentCache.clear();
		
        Intent intent = getIntent();
		titleView.setText(intent.getStringExtra("title"));
        position = intent.getIntExtra("Position", -1);
        totalNum = intent.getIntExtra("TotalNum", 0); 
        paperType = intent.getStringExtra("PaperType");
        // paperType must be present in the intent, since a missing extra is null and equals would
        // throw.
        if (paperType.equals("listenSubject")) {
	        subjectList = (ArrayList)intent.getSerializableExtra("ListPaper");
        }
        else {
        	WordFlagCache.infoMap.clear();
	        paperList = (ArrayList)intent.getSerializableExtra("ListPaper");
	        // For collected-paper lists the caller always gets RESULT_OK, whether or not
	        // favourites change.
	        setResult(RESULT_OK);
        }
        
        WordFlagCache.readIds.clear();
        WordFlagCache.flagMap.clear();
        
        // A missing subject list or a zero count ends the activity before the pager and the call
        // listener are set up.
        if(subjectList == null || totalNum == 0) {
			CommonUtil.showToast(appContext, "套题测试题目数据异常！");
			finish();
			return;
		}
	
        currentIndex = position;
        // Two is added so that item i maps to pager page i+1; getSubject and goNext subtract the
        // two again.
        totalNum += 2;
        
        pagerAdapter = new FavouritesPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);		
		// The repeated getSubject calls discard their results. Each one refreshes the current ids
		// and, for collected-paper lists, reloads the subject.
		pager.setCurrentItem(currentIndex + 1);
		getSubject(currentIndex);
		getSubject(currentIndex);
		getSubject(currentIndex);
		updateAudioState();

        //获取TelephonyManager
        TelephonyManager tel = (TelephonyManager)this.getSystemService(Service.TELEPHONY_SERVICE);
        //注册监听函数
        callListener = new FavouritesCallListener(this);
        // The call-state listener registered here is removed in onDestroy.
        tel.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

	@Override
	protected void onDestroy() {
		// Unregistering the listener and cancelling the timer keeps callbacks from reaching this
		// destroyed activity.
		if (callListener != null) {
			TelephonyManager tel = (TelephonyManager)this.getSystemService(Service.TELEPHONY_SERVICE);
			tel.listen(callListener, PhoneStateListener.LISTEN_NONE);
			callListener = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitPage, so a download is cancelled and the result code is set before
		// the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.i("onPageScrollStateChanged", state + "");  
        switch(state){  
            // The ViewPager states are 0 idle, 1 dragging and 2 settling. When idle on a type 3
            // subject, a PollTimerTask runs after 100 ms on a timer that is created once and then
            // reused. The subject must not be null here.
            case 0:
            	ListenSubject subject = getSubject(currentIndex);
            	if (subject.iType == 3) {//补全计划
            		if (pollTimer == null) pollTimer = new Timer();
            		pollTimer.schedule(new PollTimerTask(this), 100);
            	}
            	break;
            case 1:
                // When a drag starts, focus is cleared and the soft keyboard is hidden.
                View v=getCurrentFocus();
                 if(v!=null){
                          v.clearFocus();
                          InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                          imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                 }
                break;
            case 2:
                break;
        }          
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		// Pages are compared with currentIndex + 1. Because goNext and goPrevious update
		// currentIndex before calling setCurrentItem, the nested onPageSelected call they trigger
		// finds no difference and does nothing.
		if (arg0 > currentIndex + 1) {
			goNext();
		} else if (arg0 < currentIndex + 1) {
			goPrevious();
		}
	}
}
