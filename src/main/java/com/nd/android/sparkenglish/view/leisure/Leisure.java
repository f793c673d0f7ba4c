/*
 * Reads one article passed in the intent. initContent loads its timed text into items through
 * QueryLeisureTask and wires the download, cancel, play, stop, toggle and reload buttons to their
 * listeners. buttonStatus decides which controls show: at 0 it offers download or play depending
 * on isMp3Ready, at 3 the download progress, and at 1 stop. During playback showPlaybackCounter
 * reads the shared AppState media player, writes playTime into contentAdapter and sends messages
 * to LeisureHandler, so that view changes happen on the UI thread. isTouching holds off the
 * automatic scroll.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database2.ArticleDetailDao;
import com.nd.android.sparkenglish.download.HttpFileDownloader;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.ArtclDetail;
import com.nd.android.sparkenglish.entity.ItemBatch;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 休闲文章阅读: the article's timed text, its audio download (status 3) and playback (status 1,
 * idle 0); during playback the text follows the audio.
 */
public final class Leisure extends BaseDlgActivity {

    /** Intent extra: the ArtclDetail to read. */
    static final String ARTICLE = "ARTICLE";

    /**
     * Required: initContent reads its sArName at once, so the ARTICLE extra must be present.
     */
    ArtclDetail article;
    /**
     * Other threads reach the views only by sending messages through this handler.
     */
    final LeisureHandler handler = new LeisureHandler(this);
    /**
     * Set while a download may be running; onDestroy cancels it if present.
     */
    HttpFileDownloader downloader;
    Button cancelButton;
    ContentAdapter contentAdapter;
    final ArrayList<ItemBatch> items = new ArrayList<ItemBatch>();
    ListView listView;
    /**
     * stopUpdateProgress cancels it.
     */
    Timer timer;
    StopTimerClickListener stopClickListener;
    final CompletionListener completionListener = new CompletionListener(this);
    /**
     * See setButtonStatus; onDestroy checks for 1 so playback ends with the screen.
     */
    int buttonStatus;
    /**
     * Volatile because it is shared between the touch listener and the scroll decision in
     * isRefresh.
     */
    volatile boolean isTouching;
    /**
     * Index of the last batch reported, -1 before any; showPlaybackCounter compares against it to
     * tell a one-step advance from a jump.
     */
    int currentPosition = -1;
    private CallStateListener callStateListener;
    private Button downloadButton;
    private Button playButton;
    private Button stopButton;
    private Button toggleButton;
    private View progressBar;
    private ProgressBar progress;
    private TextView progressText;

    @Override
    protected void initContent() {
        setContentView(R.layout.leisure);
        article = (ArtclDetail) getIntent().getSerializableExtra(ARTICLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(article.sArName);
        listView = (ListView) findViewById(R.id.lvContent);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        playButton = (Button) findViewById(R.id.btnPlay);
        stopButton = (Button) findViewById(R.id.btnStop);
        toggleButton = (Button) findViewById(R.id.btnToggle);
        progressBar = findViewById(R.id.llProgress);
        progress = (ProgressBar) findViewById(R.id.pbDownload);
        progressText = (TextView) findViewById(R.id.tvProgress);
        stopClickListener = new StopTimerClickListener(this);
        downloadButton.setOnClickListener(new PlayClickListener(this));
        cancelButton.setOnClickListener(new StopPlayClickListener(this));
        playButton.setOnClickListener(new StartTimerClickListener(this));
        stopButton.setOnClickListener(stopClickListener);
        toggleButton.setOnClickListener(new ToggleShowClickListener(this));
        findViewById(R.id.btnReload).setOnClickListener(new ReloadClickListener(this));
        listView.setOnTouchListener(new TouchListener(this));
        contentAdapter = new ContentAdapter(this);
        // Starts idle, so download or play matches the stored audio state.
        setButtonStatus(0);
        // An incoming call stops playback; from API 31 listening needs READ_PHONE_STATE.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callStateListener = new CallStateListener(this);
            // Registered only when the permission is granted, so onDestroy checks for null before
            // removing it.
            telephony().listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Started after the views and adapter exist, since the task's results use them.
        new QueryLeisureTask(this, this).start();
    }

    @Override
    protected void onDestroy() {
        if (callStateListener != null) {
            // LISTEN_NONE ends call callbacks to the destroyed activity.
            telephony().listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (downloader != null) {
            downloader.cancel();
        }
        if (buttonStatus == 1) {
            // Runs the stop button's handler, with no view, while playback is on.
            stopClickListener.onClick(null);
        }
        super.onDestroy();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    int queryCount() {
        // Fills items for this article's iArID and returns the loader's result code.
        return StudyManager.loadArticleText(article.iArID, items);
    }

    /** Drops the stored text and loads it again from the server. */
    void reload() {
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(article.iArID);
        // Clears the stored text of this one article only, given as a one-element id list.
        ArticleDetailDao.clearArticleTexts(ids);
        new QueryLeisureTask(this, this).start();
    }

    void setToggleText(boolean showAll) {
        toggleButton.setText(showAll ? R.string.show_less : R.string.show_all);
    }

    /** No ad SDK is in the build, so there is nothing to show. */
    void displayAds() {
    }

    /** 0 idle (download or play), 1 playing, 3 downloading. */
    void setButtonStatus(int status) {
        buttonStatus = status;
        // When idle, isMp3Ready chooses between offering download and offering play.
        final boolean ready = article.isMp3Ready();
        downloadButton.setVisibility(status == 0 && !ready ? View.VISIBLE : View.GONE);
        playButton.setVisibility(status == 0 && ready ? View.VISIBLE : View.GONE);
        stopButton.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        if (status == 3) {
            cancelButton.setEnabled(true);
            // Progress starts at 0 of 0, which leaves the percentage text blank until the first
            // report.
            setStatusFromUI(0, 0);
        }
    }

    void stopUpdateProgress() {
        if (timer != null) {
            timer.cancel();
        }
        // -1 removes the highlight; the redraw shows the plain text.
        contentAdapter.playTime = -1;
        contentAdapter.notifyDataSetChanged();
    }

    /** Timer thread: follows the playback position through messages to the UI thread. */
    void showPlaybackCounter() {
        int time;
        try {
            // The player may be released between this check and getCurrentPosition, so the
            // IllegalStateException is caught and that tick is skipped.
            if (!AppState.playing || AppState.mediaPlayer == null) {
                return;
            }
            time = AppState.mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return;
        }
        // contentAdapter.playTime is volatile and read by getView on the UI thread; message 0 asks
        // for that redraw.
        contentAdapter.playTime = time;
        handler.sendEmptyMessage(0);
        // With batches starting at 0, 5000 and 12000 ms, time 6000 gives 1: from currentPosition 0
        // that is message 2, and from -1 it is message 1.
        final int batch = contentAdapter.findBatch(time);
        if (batch >= 0 && batch != currentPosition) {
            // The next batch scrolls into view; any other jump selects it.
            final int what = batch == currentPosition + 1 ? 2 : 1;
            currentPosition = batch;
            handler.sendEmptyMessage(what);
        }
    }

    /** The list follows the playback unless the user is touching it. */
    boolean isRefresh() {
        return !isTouching;
    }

    void scroll() {
        if (isRefresh()) {
            // Scrolls to the playing batch unless a touch is in progress.
            listView.smoothScrollToPosition(currentPosition);
        }
    }

    /** Download result: 0 done, otherwise a string id. */
    void setStatus(int rc) {
        if (rc == 0) {
            // Marks the audio as downloaded, so the idle state now offers play.
            article.bAudioFinishDown = true;
            article.mAudioFile = null;
        } else {
            // A non-zero rc is shown as a string resource toast; the buttons still return to idle.
            CommonUtil.showToastResource(this, rc);
        }
        setButtonStatus(0);
    }

    void setStatusFromUI(int done, int total) {
        progress.setMax(total);
        progress.setProgress(done);
        // done=512000 of total=2048000 gives 25; the long product keeps done*100 from overflowing
        // int on large files, and total 0 gives blank text instead of a division by zero.
        progressText.setText(total > 0 ? getString(R.string.download_percent, (int) (done * 100L / total)) : "");
    }
}
