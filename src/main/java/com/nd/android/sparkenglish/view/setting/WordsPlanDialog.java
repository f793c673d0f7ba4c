/*
 * Dialog for a dictionary's word-study plan: words per day, an ordering choice from a radio group,
 * and a panel for batch-downloading pronunciations. The constructor loads the saved plan for
 * AppState.serverIndex into the input and radio group. If AppState.currentTask is already running
 * for this dictionary, it reattaches the progress view. As LearnCallback, install saves the plan
 * through StudyManager, onSuccess reports OPERATOR 8, and onError goes to planListener.
 * PlanHandler and the click and timer helpers work on the package-visible fields.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.common.ProgressTask;
import com.nd.android.sparkenglish.common.ResultCallback;
import com.nd.android.sparkenglish.entity.PlayerPlanPara;
import com.nd.android.sparkenglish.download.StudyManager;

import java.util.HashMap;
import java.util.Timer;

public final class WordsPlanDialog extends BaseDialog implements LearnCallback {
    RadioButton defaultRadio;
    RadioButton orderRadio;
    RadioButton antitoneRadio;
    RadioButton disOrderRadio;
    RadioButton frequencyRadio;
    RadioButton hardEasyRadio;
    Context context4;
    Button downloadButton;
    Button cancelButton;
    private Button closeButton;
    private Button finishButton;
    private FrameLayout studyAnewLayout;
    LinearLayout downloadingLayout;
    private RadioGroup planRadioGroup;
    ProgressBar progressBar;
    TextView progressText;
    private Timer timer;
    ProgressTask planListener;
    PlanHandler planHandler = null;
    /**
     * PlanHandler reads and clears this flag. While it is true, progress messages are not shown
     * and a failure message restarts the task instead of ending the download.
     */
    boolean downloading = false;
    EditText wordsInput;
    /**
     * This is 0 until the constructor finds a saved plan.
     */
    int dictId;
    /**
     * This holds words per day as text; install parses it.
     */
    String dayWordText;
    /**
     * Ordering code, mapped in the constructor: 0 order, 1 antitone, 2 disorder, 3 hard-easy, 4
     * frequency, 6 default.
     */
    int wordId;
    @Override
    public final void onError(int resultCode) {
        planListener.showError(resultCode);
    }

    @Override
    public final int install() {
        // Integer.parseInt throws NumberFormatException when dayWordText is null or not numeric.
        return StudyManager.setPlayerPlan(dictId, Integer.parseInt(dayWordText), wordId);
    }

    @Override
    public final void onSuccess() {
        HashMap hash = new HashMap();
        hash.put("OPERATOR",8);
        notifyResult(hash);
    }

    private View.OnClickListener downloadClickListener = new PlayClickListener(this);
    private View.OnClickListener cancelClickListener = new StopClickListener(this);
    private View.OnClickListener closeClickListener = new CancelPlanClickListener(this);
    private View.OnClickListener finishClickListener = new SavePlanClickListener(this);
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new PlanRadioListener(this);

    /**
     * True only when a task exists, its getStatus value equals this dialog's dictId, and it is
     * still running; a task for another dictionary does not count.
     */
    final boolean isTaskRunning() {
        return AppState.currentTask != null
                && AppState.currentTask.getStatus() == dictId
                && AppState.currentTask.isRunning();
    }

    final void startDownload() {
        // The handler is created once and reused, so repeated starts share one PlanHandler.
        if (planHandler == null)
            planHandler = new PlanHandler(this);
        // AppState.currentTask must be non-null here; the constructor checks isTaskRunning before
        // calling this.
        AppState.currentTask.setHandler(planHandler);
        progressBar.setProgress(0);
        progressText.setText("0/0");
        downloadingLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
    }

    final void startProgressTimer() {
        // The earlier timer is stopped first so at most one ProgressTimerTask runs; the new task
        // first fires after 50 ms, then every 1000 ms.
        stopProgressTimer();
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 50, 1000);
    }

    final void stopProgressTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startProgressTimer builds
            // a new one each time.
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Accepts only trimmed whole numbers from 5 to 99 inclusive. For example, 4 or 100 shows the
     * dayword_error toast with those bounds and returns false.
     */
    final boolean validateInput() {
        boolean result = true;
        String tempWordsText = wordsInput.getText().toString().trim();
        try {
            // Text that is not a number, e.g. 12a, throws from parseInt and is caught below,
            // returning false with no toast.
            if (tempWordsText.length() == 0 || Integer.parseInt(tempWordsText) < 5 ||
                    Integer.parseInt(tempWordsText) > 99) {
                String message = String.format(this.context.getString(R.string.dayword_error), new Object[]{
                        Integer.valueOf(5),
                        Integer.valueOf(99)});
                CommonUtil.showToast(this.context, message);
                result = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected final void onBack() {
        // Back stops only the progress timer; the download task itself is left running.
        stopProgressTimer();
    }

    public WordsPlanDialog(Context textView, HashMap hashmap, ResultCallback resultCallback) {
        super(textView, hashmap, resultCallback);
        // PlanHandler uses context4 for its toasts.
        this.context4 = textView;
        this.setContentLayout(R.layout.words_plan);
        this.downloadButton = (Button) this.contentView.findViewById(R.id.btnDownload);
        this.downloadButton.setOnClickListener(this.downloadClickListener);
        this.cancelButton = (Button) this.contentView.findViewById(R.id.btnCannel);
        this.cancelButton.setOnClickListener(this.cancelClickListener);
        this.closeButton = (Button) this.contentView.findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(this.closeClickListener);
        this.downloadingLayout = (LinearLayout) this.contentView.findViewById(R.id.downloading);
        this.progressBar = (ProgressBar) this.contentView.findViewById(R.id.pbDownload);
        this.progressText = (TextView) this.contentView.findViewById(R.id.tvProgress);
        this.finishButton = (Button) this.contentView.findViewById(R.id.btnPlanFinish);
        this.finishButton.setOnClickListener(this.finishClickListener);
        this.finishButton.setText(R.string.plan_finish);
        this.studyAnewLayout = (FrameLayout) this.contentView.findViewById(R.id.flStudyAnew);
        this.studyAnewLayout.setVisibility(View.GONE);
        this.wordsInput = (EditText) this.contentView.findViewById(R.id.etPlanWords);
        planRadioGroup = (RadioGroup) this.contentView.findViewById(R.id.rgLearnChange);
        planRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        defaultRadio = (RadioButton) contentView.findViewById(R.id.rbPlanDefault);
        orderRadio = (RadioButton) contentView.findViewById(R.id.rbPlanOrder);
        antitoneRadio = (RadioButton) contentView.findViewById(R.id.rbPlanAntitone);
        disOrderRadio = (RadioButton) contentView.findViewById(R.id.rbPlanDisOrder);
        frequencyRadio = (RadioButton) contentView.findViewById(R.id.rbPlanFrequency);
        hardEasyRadio = (RadioButton) contentView.findViewById(R.id.rbPlanHardEasy);
        // With no saved plan, the input stays empty, this code checks no radio button, and dictId
        // stays 0.
        PlayerPlanPara playerPlanPara = StudyManager.getPlayerPlan(AppState.serverIndex);
        if (playerPlanPara != null) {
            dictId = playerPlanPara.lDictID;
            dayWordText = Integer.toString(playerPlanPara.lDayWord);
            wordsInput.setText(dayWordText);
            wordId = playerPlanPara.lWordID;
            // Codes without a case, such as 5, keep this order-button default.
            int changeMethodId = orderRadio.getId();
            switch (wordId) {
                case 0:
                    changeMethodId = orderRadio.getId();
                    break;
                case 1:
                    changeMethodId = antitoneRadio.getId();
                    break;
                case 2:
                    changeMethodId = disOrderRadio.getId();
                    break;
                case 3:
                    changeMethodId = hardEasyRadio.getId();
                    break;
                case 4:
                    changeMethodId = frequencyRadio.getId();
                    break;
                case 6:
                    changeMethodId = defaultRadio.getId();
                    break;
            }
            planRadioGroup.check(changeMethodId);
        }
        // Reopening the dialog while its dictionary's download is running restores the progress
        // view instead of starting a new download.
        if (this.isTaskRunning()) {
            this.startDownload();
            this.startProgressTimer();
        }
    }
}
