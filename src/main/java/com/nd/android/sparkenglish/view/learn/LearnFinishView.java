/*
 * Builds the dialog shown at the end of a learning or review session. It reads the source code,
 * learn mode and word counts from the extras, then shows a finish tip, an overall progress bar for
 * the current dictionary group and a summary of this session. It offers three buttons whose
 * listeners each report OPERATOR_FROM 10 with their own OPERATOR code through notifyResult, and
 * Back acts like the back-to-plan button. The session summary is chosen by mapping the LearnMode
 * through a lazily built table from ordinals to branch numbers.
 */
package com.nd.android.sparkenglish.view.learn;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.common.ResultCallback;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.download.StudyManager;

import java.util.HashMap;

/**
 * View displayed for finish today's plan.
 * 
 */
public final class LearnFinishView extends BaseDialog {

    /**
     * Cache from LearnMode ordinal to switch branch, filled on the first getSwitchMap call; any
     * ordinal left unmapped holds 0 and falls to the default branch, which leaves the session text
     * unset.
     */
    private static int[] switchMap;

    /**
     * Instantiates a new learn finish view.
     * 
     * @param context
     * @param extras
     * @param callback
     */
    public LearnFinishView(Context context, HashMap extras, ResultCallback callback) {

        super(context, extras, callback);

        this.setContentLayout(R.layout.learn_finish);

        this.context3 = context;

        // These entries are unboxed into int fields, so a missing OPERATOR_FROM, WORDSSIZE or
        // REMEMBERSIZE throws NullPointerException here; a missing LEARN_TYPE fails later, when
        // ordinal() is called on it.
        this.operatorFrom = (Integer) extras.get("OPERATOR_FROM");
        this.learnType = (LearnMode) extras.get("LEARN_TYPE");
        this.wordsSize = (Integer) extras.get("WORDSSIZE");
        this.rememberSize = (Integer) extras.get("REMEMBERSIZE");

        this.backToMainButton = (Button) this.contentView.findViewById(R.id.btnBackToMain);
        this.backToMainButton.setOnClickListener(this.backToMainListener);

        this.learnNextButton = (Button) this.contentView.findViewById(R.id.btnLearnNext);
        this.learnNextButton.setOnClickListener(this.learnNextListener);

        this.learnThisButton = (Button) this.contentView.findViewById(R.id.btnLearnThis);
        this.learnThisButton.setOnClickListener(this.learnThisListener);

        this.planTotalText = (TextView) this.contentView.findViewById(R.id.tvPlanProgressTotal);
        this.planThisText = (TextView) this.contentView.findViewById(R.id.tvPlanProgressThis);
        this.finishTipText = (TextView) this.contentView.findViewById(R.id.tvPlanFinishTip);

        this.progressBar = (ProgressBar) this.contentView.findViewById(R.id.pbLearnFinish);

        String reviewFinishTip = context3.getString(R.string.review_finish_tip);
        String learnFinishTip = context3.getString(R.string.learn_finish_tip);

        // Source code 12 selects the review tip; any other code gets the learn tip.
        if (12 == this.operatorFrom) {
            this.finishTipText.setText(reviewFinishTip);
        } else {
            this.finishTipText.setText(learnFinishTip);
        }

        // 显示总进度
        DictGroup dictGroup = StudyManager.loadDictGroup(AppState.serverIndex);

        // The total counts both lWCount and lPCount: for example 300 and 200 give a bar maximum of
        // 500, and an lRememberCnt of 125 fills a quarter of it.
        int allWords = dictGroup.lWCount + dictGroup.lPCount;
        int allRememebers = dictGroup.lRememberCnt;

        this.progressBar.setMax(allWords);
        this.progressBar.setProgress(allRememebers);

        // 显示本次进度
        switch (getSwitchMap()[this.learnType.ordinal()]) {

        // Branches 1 to 3 use the plan-progress string and 4 to 6 the answer-progress string; both
        // get rememberSize first and then wordsSize, so 8 remembered of 20 is formatted as 8 then
        // 20.
        case 1: // ByBrowse
        case 2: // ByRecall
        case 3: // ByList
            this.planThisText.setText(String.format(context3.getString(R.string.plan_progress_this),
                this.rememberSize, this.wordsSize));
            break;

        case 4: // ByChooseMean
        case 5: // ByChooseWord
        case 6: // ByPron
            this.planThisText.setText(String.format(context3.getString(R.string.answer_progress_this),
                this.rememberSize, this.wordsSize));
            break;
         default:
            break;
        }

        // The total line uses the same counts as the bar, with the dictionary name placed before
        // them.
        this.planTotalText.setText(String.format(context3.getString(R.string.plan_progress_total),
            dictGroup.sDictName, allRememebers, allWords));

        return;
    }

    /**
     * Back calls the back-to-plan listener with a null view, so OPERATOR 4 is reported without a
     * tap. FinishPlanListener never reads its view.
     */
    @Override
    protected final void onBack() {

        // The base handling runs first, and only then is the back-to-plan result reported.
        super.onBack();

        // 默认为返回学习计划
        this.backToMainListener.onClick(null);
        return;
    }

    // Components and variables
    private TextView planTotalText;
    private TextView planThisText;
    private ProgressBar progressBar;

    private TextView finishTipText;

    private Button backToMainButton;
    private Button learnNextButton;

    private Button learnThisButton;

    /**
     * Field initializers run after the super call and before the constructor body, so these
     * listeners exist when the buttons are wired.
     */
    private View.OnClickListener backToMainListener = new FinishPlanListener(this);

    private View.OnClickListener learnThisListener = new LearnThisListener(this);
    private View.OnClickListener learnNextListener = new FinishNextListener(this);

    private int wordsSize;
    private int rememberSize;

    private int operatorFrom;
    private LearnMode learnType;

    private Context context3;

    // 学习模式到分支序号的映射
    private static int[] getSwitchMap() {

        // The static field is read once into a local, so the null check and the return see the
        // same array; two threads racing here would each build a table with the same contents.
        int[] switchMap3 = switchMap;

        if (null == switchMap3) {

            switchMap3 = new int[LearnMode.values().length];
            try {
                // Each entry has its own try, so a constant missing from LearnMode at run time
                // raises NoSuchFieldError for that entry alone and leaves its slot at 0.
                switchMap3[LearnMode.ByBrowse.ordinal()] = 1;
            } catch (NoSuchFieldError noSuchFieldError) {
            }

            try {
                switchMap3[LearnMode.ByChooseMean.ordinal()] = 4;
            } catch (NoSuchFieldError noSuchFieldError) {
            }

            try {
                switchMap3[LearnMode.ByChooseWord.ordinal()] = 5;
            } catch (NoSuchFieldError noSuchFieldError) {
            }

            try {
                switchMap3[LearnMode.ByList.ordinal()] = 3;
            } catch (NoSuchFieldError noSuchFieldError) {
            }

            try {
                switchMap3[LearnMode.ByPron.ordinal()] = 6;
            } catch (NoSuchFieldError noSuchFieldError) {
            }

            try {
                switchMap3[LearnMode.ByRecall.ordinal()] = 2;
            } catch (NoSuchFieldError noSuchFieldError) {
            }

            // The table is stored in the static field only after every entry has been tried.
            switchMap = switchMap3;
            return switchMap3;
        }

        return switchMap3;
    }

}
