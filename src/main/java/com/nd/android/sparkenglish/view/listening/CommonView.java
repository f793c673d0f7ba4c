/*
 * Drives a listening-practice screen that pages through subjects fetched in batches and lets the
 * user play, download, answer and collect each one. A ViewPager swipe reaches onPageSelected,
 * which calls goNext or goPrevious; these save the page's answer, move curPageIndex and
 * curSubjectIndex together, fetch the next batch when needed, and refresh the play button through
 * updatePlayState and setPlayState. The subject list, page cache and indexes are static, so
 * onCreate clears the list and caches before LoadQuestionsTask fills them. Reaching the last
 * allowed page opens a login dialog, whose result comes back through onResult and onFinish to
 * start Login, ApplicateVIPChoose or CommonViewLoadTask.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Dialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.PlayerListenSpecialSubject;
import com.nd.android.sparkenglish.entity.WordFlagCache;
import com.nd.android.sparkenglish.view.Login;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class CommonView extends FragmentActivity
        implements ViewPager.OnPageChangeListener, ResultCallback {
    /**
     * These three are static, so every instance shares them; onCreate does not reset any of the
     * three.
     */
    protected static int totalPages = 0;
    /**
     * goNext and goPrevious move curPageIndex and curSubjectIndex in step, so saveAnswer can find
     * the page by one and the subject by the other.
     */
    protected static int curPageIndex = 0;
    protected static int curSubjectIndex = 0;
    /**
     * subjectList holds ListenSubject entries in fetch order; subjectCache maps a page index to
     * the view object shown on that page, and collectSubject and saveAnswer read it.
     */
    public static ArrayList subjectList = new ArrayList();
    public static HashMap subjectCache = new HashMap();
    static TextAnswerListener sharedCallback = new ResultCallbackAdapter();
    protected static Context appContext;
    /**
     * Counts the subjects loadSubjects has fetched since onCreate; goNext compares it with
     * totalPages - 2 to decide whether another batch is needed.
     */
    private static int loadedCount = 0;
    protected QuestionPagerAdapter pagerAdapter;
    private Button backButton;
    private Button prevButton;
    private Button nextButton;
    private Button favoritesButton;
    private ImageButton playButton;
    private Button cancelButton;
    FrameLayout noQuestionLayout;
    private LinearLayout defaultLayout;
    private LinearLayout downloadingLayout;
    ProgressBar downloadProgressBar;
    TextView progressText;
    Dialog loginDialog;
    File audioFile = null;
    AudioDownloader audioPlayer = null;
    StringBuffer progressBuffer = new StringBuffer();
    /**
     * Holds the last value given to setPlayState and stays -1 until the first call, so
     * stopPlayback and the download-cancel checks do nothing before then.
     */
    int playState = -1;
    int playCount = 0;
    boolean audioReady = false;
    /**
     * The iOrderID of the last subject in the latest batch, passed as the key for the next
     * loadSubjects call.
     */
    public int lastOrderId = 0;
    protected ViewPager viewPager;
    Handler uiHandler = new CommonViewHandler(this);
    View.OnClickListener pauseClickListener = new ResetClickListener(this);
    private HashMap answerMap;
    private TextView titleView;
    private Button noQuestionButton;
    LinearLayout bottomLayout;
    private LinearLayout backLayout;
    private View.OnClickListener backClickListener = new ControlClickListener(this);
    private View.OnClickListener favoritesClickListener = new ClearClickListener(this);
    MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
    private View.OnClickListener playClickListener = new PlayClickListener(this);
    private View.OnClickListener pageNavClickListener = new PrevNextClickListener(this);
    private View.OnClickListener downloadClickListener = new DownloadClickListener(this);

    private View.OnClickListener cancelClickListener = new CommonViewRetryListener(this);

    private CommonCallListener callListener;

    /**
     * Created on the first idle scroll over a subject of iType 3 and cancelled in onDestroy.
     */
    private Timer pageTimer;

    /**
     * Stores one typed answer and whether it was correct in WordFlagCache under its subject and
     * question ids, and logs each call.
     */
    static void saveUserAnswer(int subjectId, int questionId, String answer, boolean correct) {
        WordFlagCache.putText(subjectId, questionId, answer, correct);
        Log.e("input", "saveUserAnswer");
    }

    /**
     * Example: progress 37 of max 50 gives 0.74, which the "##%" pattern formats as "74%". The
     * buffer is cleared first so texts do not pile up. When max is 0 the text is "0%", which
     * avoids dividing by zero.
     */
    void updateDownloadProgress(int progress, int max) {
        this.downloadProgressBar.setMax(max);
        this.downloadProgressBar.setProgress(progress);
        this.downloadProgressBar.invalidate();
        StringUtils.clearBuffer(this.progressBuffer);
        if (max != 0) {
            DecimalFormat format = new DecimalFormat("##%");
            this.progressBuffer.append(format.format((double) progress / max));
        } else {
            this.progressBuffer.append("0%");
        }
        this.progressText.setText(this.progressBuffer.toString());
        this.progressText.invalidate();
    }

    void resetPlayCount() {
        this.playCount = 0;
    }

    /**
     * A result of 0 marks the audio ready, points audioFile at the current subject's MP3 and moves
     * the button to state 0. Any other result goes to showToastResource, and state 2 binds
     * downloadClickListener again.
     */
    void onDownloadFinished(int result) {
        if (result == 0) {
            this.audioReady = true;
            this.audioFile = AudioDownloader.getMp3File(((ListenSubject) subjectList.get(curSubjectIndex)).iPaperID, ((ListenSubject) subjectList.get(curSubjectIndex)).iSubjectID);
            setPlayState(0);
        } else {
            CommonUtil.showToastResource(appContext, result);
            setPlayState(2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging hides the soft keyboard of the focused field so it does not stay over the next
        // page. Idle is reached once the swipe settles.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // The index check keeps the lookup inside the list when the pager rests past the
                // last loaded subject. For subjects of iType 3, one ProgressTimerTask runs 100 ms
                // after the swipe settles.
                if ((curSubjectIndex < subjectList.size()) && (((ListenSubject) subjectList.get(curSubjectIndex)).iType == 3)) {
                    if (pageTimer == null) pageTimer = new Timer();
                    pageTimer.schedule(new ProgressTimerTask(this), 100L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The running download is cancelled and the dialog closed before playback stops. The current
     * page's answer is saved before finish(), and only when subjects exist, since saveAnswer reads
     * subjectList.
     */
    final void exitActivity() {
        if ((this.playState == 3) && (this.audioPlayer != null)) {
            this.audioPlayer.cancel();
        }
        if ((this.loginDialog != null) && (this.loginDialog.isShowing())) {
            this.loginDialog.dismiss();
        }
        stopPlayback();
        if ((subjectList != null) && (subjectList.size() != 0)) {
            saveAnswer(curPageIndex);
        }
        this.backButton.setPressed(true);
        this.backButton.setFocusable(true);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the direction relative to curPageIndex is used, so a jump of several pages still
        // moves one step. When goNext or goPrevious then calls setCurrentItem(curPageIndex) and
        // that re-selects a page, the positions are equal and nothing happens.
        if (position > curPageIndex)
            goNext();
        else if (position < curPageIndex)
            goPrevious();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(1);
        appContext = this;
        setContentView(R.layout.listening_common);
        this.backButton = ((Button) findViewById(R.id.bBack));
        this.backButton.setOnClickListener(this.backClickListener);
        this.backLayout = ((LinearLayout) findViewById(R.id.llBack));
        this.backLayout.setOnClickListener(this.backClickListener);
        this.titleView = ((TextView) findViewById(R.id.tvTitle));
        this.prevButton = ((Button) findViewById(R.id.bPrev));
        this.prevButton.setOnClickListener(this.pageNavClickListener);
        this.nextButton = ((Button) findViewById(R.id.bNext));
        this.nextButton.setOnClickListener(this.pageNavClickListener);
        this.favoritesButton = ((Button) findViewById(R.id.bFavorites));
        this.favoritesButton.setOnClickListener(this.favoritesClickListener);
        this.playButton = ((ImageButton) findViewById(R.id.btnOperateForListening));
        this.cancelButton = ((Button) findViewById(R.id.btnCannel));
        this.bottomLayout = ((LinearLayout) findViewById(R.id.bottomLayout));
        this.downloadingLayout = ((LinearLayout) findViewById(R.id.downloading));
        this.downloadProgressBar = ((ProgressBar) findViewById(R.id.pbDown_listening));
        this.progressText = ((TextView) findViewById(R.id.tvProgress));
        this.defaultLayout = ((LinearLayout) findViewById(R.id.deflaut_listening));
        this.noQuestionLayout = ((FrameLayout) findViewById(R.id.layoutnone_question));
        this.noQuestionButton = ((Button) findViewById(R.id.none_question));
        this.noQuestionButton.setOnClickListener(this.backClickListener);
        this.viewPager = ((ViewPager) findViewById(R.id.pager));
        this.viewPager.setOnPageChangeListener(this);
        // The title comes from the LISTENING_TYPE intent extra.
        this.titleView.setText(CommonUtils.getConversationTitle(appContext, getListeningType()));
        // The caches and lists are static and would otherwise keep the previous session's
        // subjects, flags and read marks.
        WordFlagCache.infoMap.clear();
        WordFlagCache.readIds.clear();
        WordFlagCache.flagMap.clear();
        loadedCount = 0;
        subjectCache.clear();
        if ((subjectList != null) && (!subjectList.isEmpty()))
            subjectList.clear();
        // Loads questions in the background, then listens for call state changes.
        new LoadQuestionsTask(this, this).start();
        // The call-state listener is registered here and unregistered in onDestroy.
        this.callListener = new CommonCallListener(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.callListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    protected void onDestroy() {
        // Unregistering with LISTEN_NONE stops TelephonyManager from keeping this listener after
        // the activity is gone. Cancelling the timer drops any pending ProgressTimerTask.
        if (this.callListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.callListener, PhoneStateListener.LISTEN_NONE);
            this.callListener = null;
        }
        if (this.pageTimer != null) {
            this.pageTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Returns 0 when the intent has no such extra.
     */
    final int getListeningType() {
        return getIntent().getIntExtra("LISTENING_TYPE", 0);
    }

    /**
     * Toggles the current subject in the collection. bDel is set to whether the subject is already
     * collected, so saving either removes it or adds it, and the same flag picks the toast text.
     * sQuestionID is a single id for one question or first-last for several, so ids 11 to 15 give
     * "11-15"; a subject with no questions leaves it unset.
     */
    protected static void collectSubject() {
        com.flurry.android.ah.a("[听力][专项练习][收藏]");
        PlayerListenCollection collection = new PlayerListenCollection();
        ListenSubject subject = (ListenSubject) subjectList.get(curSubjectIndex);
        collection.iSubjectID = subject.iSubjectID;
        collection.iPaperID = subject.iPaperID;
        if (subject.m_listQuestion.size() == 1)
            collection.sQuestionID = String.format("%d", new Object[]{Integer.valueOf(((ListenQuestion) subject.m_listQuestion.get(0)).iQuestionID)});
        else if (subject.m_listQuestion.size() > 1)
            collection.sQuestionID = String.format("%d-%d", new Object[]{Integer.valueOf(((ListenQuestion) subject.m_listQuestion.get(0)).iQuestionID), Integer.valueOf(((ListenQuestion) subject.m_listQuestion.get(subject.m_listQuestion.size() - 1)).iQuestionID)});
        collection.iType = subject.iType;
        collection.iGrade = subject.iGrade;
        collection.iDifficult = subject.iDifficult;
        collection.bDel = ListenDataService.isCollected(subject.iSubjectID);
        int result = ListenDataService.saveCollection(collection);
        // On a result of 0, the view cached for the current page refreshes its collect mark; other
        // results go to showToastResource.
        if (result == 0) {
            Object page = subjectCache.get(curPageIndex);
            // Classes are compared exactly, so only ListeningQuestionView and ChoiceQuestionView themselves get their
            // collect state refreshed.
            if (page.getClass().equals(ListeningQuestionView.class))
                ((ListeningQuestionView) page).refreshCollectState();
            else if (page.getClass().equals(ChoiceQuestionView.class)) {
                ((ChoiceQuestionView) page).refreshCollect();
            }
            if (collection.bDel)
                CommonUtil.showToast(appContext, "取消收藏成功");
            else
                CommonUtil.showToast(appContext, "收藏成功");
        } else {
            CommonUtil.showToastResource(appContext, result);
        }

    }

    /**
     * Looks up the page by pageIndex but takes the subject ids from curSubjectIndex, so callers
     * must call it before they move either index. A ListeningQuestionView is saved only once
     * answered. A ChoiceQuestionView is saved only once its dictation item is committed, with
     * special characters stripped from the answer. Empty or other pages save nothing.
     */
    private static void saveAnswer(int pageIndex) {
        Object page = subjectCache.get(pageIndex);
        if (page != null)
            if (page.getClass().equals(ListeningQuestionView.class)) {
                ListeningQuestionView choicePage = (ListeningQuestionView) page;
                if (choicePage.answered) {
                    PlayerListenSpecialSubject specialSubject = new PlayerListenSpecialSubject();
                    specialSubject.iSubjectID = ((ListenSubject) subjectList.get(curSubjectIndex)).iSubjectID;
                    specialSubject.iPaperID = ((ListenSubject) subjectList.get(curSubjectIndex)).iPaperID;
                    specialSubject.sUserAns = choicePage.getAnswerString();
                    ListenDataService.saveSubject(specialSubject);
                    Log.e("saveHasAnswer", "curIdx " + curSubjectIndex + " = " + specialSubject.sUserAns);
                }
            } else if (page.getClass().equals(ChoiceQuestionView.class)) {
                ChoiceQuestionView speakPage = (ChoiceQuestionView) page;
                if (speakPage.dictationItem.isCommitted) {
                    PlayerListenSpecialSubject specialSubject = new PlayerListenSpecialSubject();
                    specialSubject.iSubjectID = ((ListenSubject) subjectList.get(curSubjectIndex)).iSubjectID;
                    specialSubject.iPaperID = ((ListenSubject) subjectList.get(curSubjectIndex)).iPaperID;
                    specialSubject.sUserAns = StringUtils.stripSpecialChars(speakPage.dictationItem.answerText);
                    ListenDataService.saveSubject(specialSubject);
                    Log.e("saveHasAnswer", "curIdx " + curSubjectIndex + " = " + specialSubject.sUserAns);
                }

            }
    }

    /**
     * Every state re-enables the button. States 0 and 2 show the default layout and bind the play
     * or download listener. State 1 only swaps in the pause image and listener and leaves the
     * layouts as they are. State 3 shows the downloading layout and binds the cancel button.
     * Visibility 0 is VISIBLE and 8 is GONE.
     */
    final void setPlayState(int state) {
        this.playButton.setEnabled(true);
        this.playState = state;
        switch (state) {
            case 0:
                this.playButton.setBackgroundDrawable(null);
                this.playButton.setImageResource(R.drawable.btn_play_listening);
                this.playButton.setOnClickListener(this.playClickListener);
                this.defaultLayout.setVisibility(0);
                this.downloadingLayout.setVisibility(8);
                break;
            case 1:
                this.playButton.setBackgroundDrawable(null);
                this.playButton.setImageResource(R.drawable.btn_pause_listening);
                this.playButton.setOnClickListener(this.pauseClickListener);
                break;
            case 2:
                this.playButton.setBackgroundDrawable(null);
                this.playButton.setImageResource(R.drawable.btn_download_listening);
                this.defaultLayout.setVisibility(0);
                this.downloadingLayout.setVisibility(8);
                this.playButton.setOnClickListener(this.downloadClickListener);
                break;
            case 3:
                this.defaultLayout.setVisibility(8);
                this.downloadingLayout.setVisibility(0);
                this.cancelButton.setOnClickListener(this.cancelClickListener);
                break;
        }
    }

    /**
     * Fetches a batch for this listening type keyed by orderId. A non-null batch adds its size to
     * loadedCount and moves lastOrderId to its last subject's iOrderID. A null batch leaves both
     * unchanged and is returned as is.
     */
    public final ArrayList loadSubjects(int orderId) {
        ArrayList subjects = ListenDataService.fetchSubjects(AppState.defaultPort, getListeningType(), orderId);
        if (subjects != null) {
            loadedCount += subjects.size();
            this.lastOrderId = ((ListenSubject) subjects.get(-1 + subjects.size())).iOrderID;
        }
        return subjects;
    }

    /**
     * Picks state 0 and sets audioFile when the current subject's MP3 is already downloaded;
     * otherwise it picks state 2 so the button offers the download.
     */
    public final void updatePlayState() {
        if (AudioDownloader.isDownloaded(((ListenSubject) subjectList.get(curSubjectIndex)).iPaperID, ((ListenSubject) subjectList.get(curSubjectIndex)).iSubjectID)) {
            this.audioFile = AudioDownloader.getMp3File(((ListenSubject) subjectList.get(curSubjectIndex)).iPaperID, ((ListenSubject) subjectList.get(curSubjectIndex)).iSubjectID);
            setPlayState(0);
        } else {
            setPlayState(2);
        }
    }

    @Override
    public final void onResult(HashMap result) {
        this.answerMap = result;
        onFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Page 1 is the lowest page allowed: there it stops playback, shows the first-question tip and
     * snaps the pager back to page 1. Above page 1, the answer of the page being left is saved
     * before both indexes drop by one, and then the button state is refreshed. At page 0 or below,
     * only the download cancel happens.
     */
    final void goPrevious() {
        if ((this.playState == 3) && (this.audioPlayer != null)) {
            this.audioPlayer.cancel();
        }
        if (curPageIndex == 1) {
            stopPlayback();
            CommonUtil.showToastResource(this, R.string.first_question_tip);
            this.viewPager.setCurrentItem(curPageIndex);
        } else if (curPageIndex > 1) {
            saveAnswer(curPageIndex);
            stopPlayback();
            curSubjectIndex -= 1;
            curPageIndex -= 1;
            this.viewPager.setCurrentItem(curPageIndex);
            subjectList.get(curSubjectIndex);
            subjectList.get(curSubjectIndex);
            updatePlayState();
        }
    }

    /**
     * Audio is stopped only in state 1; playCount is reset either way.
     */
    public final void stopPlayback() {
        if (this.playState == 1) {
            CommonUtils.stopAudioPlayback();
            setPlayState(0);
        }
        this.playCount = 0;
    }

    /**
     * Page totalPages - 2 is the last page allowed; reaching it stops playback, snaps the pager
     * back and calls showLoginDialog. Otherwise the current answer is saved first, then both
     * indexes advance and the button state is refreshed.
     */
    protected final void goNext() {
        if ((this.playState == 3) && (this.audioPlayer != null))
            this.audioPlayer.cancel();
        if (curPageIndex == totalPages - 2) {
            stopPlayback();
            this.viewPager.setCurrentItem(curPageIndex);
            showLoginDialog();
        } else {
            saveAnswer(curPageIndex);
            // A batch is fetched only when loadedCount differs from totalPages - 2, the user is on
            // the third-last loaded subject, and that subject is not totalPages - 4. Example: with
            // totalPages 32 and loadedCount 10, the fetch happens at subject 7, and the batch is
            // appended before the move.
            if ((totalPages - 2 != loadedCount) && (curSubjectIndex == loadedCount - 3) && (curSubjectIndex != -2 + (totalPages - 2))) {
                Log.i("not full", curSubjectIndex + "");
                ArrayList loaded = loadSubjects(this.lastOrderId);
                if (loaded != null)
                    subjectList.addAll(loaded);
                stopPlayback();
                curSubjectIndex += 1;
                curPageIndex += 1;
                this.viewPager.setCurrentItem(curPageIndex);
                // Skips updatePlayState when the next subject is not loaded, for example when the
                // fetch returned null.
                if (curSubjectIndex < subjectList.size()) {
                    subjectList.get(curSubjectIndex);
                    subjectList.get(curSubjectIndex);
                    updatePlayState();
                }
            } else {

                stopPlayback();
                curSubjectIndex += 1;
                curPageIndex += 1;
                this.viewPager.setCurrentItem(curPageIndex);
                if (curSubjectIndex < subjectList.size()) {
                    subjectList.get(curSubjectIndex);
                    subjectList.get(curSubjectIndex);
                    updatePlayState();
                }
            }
        }
    }

    @Override
    public final void onFinish() {
        if (this.loginDialog != null)
            this.loginDialog.dismiss();

        // With no map or no OPERATOR_FROM entry, operator stays -1 and matches no case, so only
        // the dialog dismissal happens.
        String confirmType = null;
        int operator = -1;
        if (this.answerMap != null) {
            Integer operatorFrom = (Integer) this.answerMap.get("OPERATOR_FROM");
            if (operatorFrom != null)
                operator = operatorFrom.intValue();
            confirmType = (String) this.answerMap.get("CONFIRM_TYPE");

        }

        switch (operator) {
            // Operator 15 with CONFIRM_TYPE "is_login" finishes the activity. Operator 14 opens
            // Login (request 1004, with the user name when known) for "is_login", and
            // ApplicateVIPChoose (request 1012) otherwise. Both cases clear the map, so a repeated
            // onFinish does nothing.
            case 15:
                this.answerMap.clear();
                if ((confirmType != null) && (!"".equals(confirmType)) && (confirmType.equals("is_login")))
                    finish();
                break;
            case 14:
                this.answerMap.clear();
                if ((confirmType == null) || ("".equals(confirmType)) || (!confirmType.equals("is_login"))) {
                    Intent vipIntent = new Intent(appContext, ApplicateVIPChoose.class);
                    startActivityForResult(vipIntent, 1012);
                } else {
                    Intent loginIntent = new Intent(appContext, Login.class);
                    if (AppState.userInfo != null)
                        loginIntent.putExtra("USERNAME", AppState.userInfo.USER_NAME);
                    startActivityForResult(loginIntent, 1004);
                }
                break;
        }
    }

    /**
     * The dialog is built only when StudyManager reports no logon and no dialog is showing, and
     * the pager gets a fresh adapter first. Its params carry CONFIRM_TYPE "is_login", which
     * onFinish checks. When the user is logged on, CommonViewLoadTask starts instead.
     */
    public final void showLoginDialog() {
        if (!StudyManager.hasLogon()) {
            if ((this.loginDialog == null) || (!this.loginDialog.isShowing())) {
                HashMap params = new HashMap();
                this.pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                this.viewPager.setAdapter(this.pagerAdapter);
                params.put("CONFIRM_TYPE", "is_login");
                params.put("LISTENING_ANSWER_MODE", 110);
                FinishConfirmView builder = new FinishConfirmView(appContext, params, this);
                builder.setOkText(R.string.login_ok);
                builder.setBackText(R.string.login_cannel);
                builder.setTitleText(R.string.login_comfirm);
                builder.setMessageText(R.string.login_string);
                this.loginDialog = new Dialog(appContext, R.style.dialog);
                this.loginDialog.setContentView(builder.getContentView());
                this.loginDialog.show();
            }
        } else
            new CommonViewLoadTask(this, appContext).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When Login (1004) or ApplicateVIPChoose (1012) returns RESULT_OK (-1), showLoginDialog
        // runs again and, once the user is logged on, starts CommonViewLoadTask. Any other request
        // code finishes the activity.
        switch (requestCode) {
            case 1004:
            case 1012:
                if (resultCode == -1)
                    showLoginDialog();
                break;
            default:
                finish();
                break;
        }
    }

}
