/*
 * Dialog that lets the user pick one of six learn modes. The constructor inflates the layout, tags
 * each mode row with its LearnMode so that one shared click listener can tell the rows apart, and
 * wires the back button. It hides four rows when the source code is 11. It then checks the radio
 * button for the mode given in the extras; each later choice goes through selectLearnType and is
 * reported by the click listener.
 */
package com.nd.android.sparkenglish.view.learn;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

public final class LearnTypeSelector extends BaseDialog {

    private Button backButton;
    private RelativeLayout byBrowseLayout;

    private RelativeLayout byRecallLayout;
    private RelativeLayout byListLayout;

    private RelativeLayout byChooseMeanLayout;
    private RelativeLayout byChooseWordLayout;

    private RelativeLayout byPronLayout;

    private RadioButton browseRadio;
    private RadioButton recallRadio;
    private RadioButton listRadio;
    private RadioButton chooseMeanRadio;

    private RadioButton chooseWordRadio;
    private RadioButton pronRadio;
    private View.OnClickListener backListener;

    private View.OnClickListener typeClickListener;

    public LearnTypeSelector(Context context, HashMap extras, ResultCallback resultCallback) {

        super(context, extras, resultCallback);

        // The listeners are created here, before the setOnClickListener calls below that need
        // them.
        backListener = new LearnControlClickListener(this);
        typeClickListener = new LearnTypeClickListener(this);

        this.setContentLayout(R.layout.learn_type_selector);

        byBrowseLayout = (RelativeLayout) this.contentView.findViewById(R.id.llByBrowse);
        // The tag is the LearnMode itself, which LearnTypeClickListener casts back from getTag; a
        // row without a tag would hand it null.
        byBrowseLayout.setTag(LearnMode.ByBrowse);
        byBrowseLayout.setOnClickListener(typeClickListener);

        byRecallLayout = (RelativeLayout) contentView.findViewById(R.id.llByRecall);
        byRecallLayout.setTag(LearnMode.ByRecall);
        byRecallLayout.setOnClickListener(typeClickListener);

        byListLayout = (RelativeLayout) contentView.findViewById(R.id.llByList);
        byListLayout.setTag(LearnMode.ByList);
        byListLayout.setOnClickListener(typeClickListener);

        byChooseMeanLayout = (RelativeLayout) contentView.findViewById(R.id.llByChooseMean);
        byChooseMeanLayout.setTag(LearnMode.ByChooseMean);
        byChooseMeanLayout.setOnClickListener(typeClickListener);

        byChooseWordLayout = (RelativeLayout) contentView.findViewById(R.id.llByChooseWord);
        byChooseWordLayout.setTag(LearnMode.ByChooseWord);
        byChooseWordLayout.setOnClickListener(typeClickListener);

        byPronLayout = (RelativeLayout) contentView.findViewById(R.id.llByPron);
        byPronLayout.setTag(LearnMode.ByPron);
        byPronLayout.setOnClickListener(typeClickListener);

        backButton = (Button) contentView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(backListener);

        browseRadio = (RadioButton) contentView.findViewById(R.id.rbBrowse);
        recallRadio = (RadioButton) contentView.findViewById(R.id.rbRecall);
        listRadio = (RadioButton) contentView.findViewById(R.id.rbList);
        chooseMeanRadio = (RadioButton) contentView.findViewById(R.id.rbChooseMean);
        chooseWordRadio = (RadioButton) contentView.findViewById(R.id.rbChooseWord);
        pronRadio = (RadioButton) contentView.findViewById(R.id.rbPron);

        // 来源为 11 时只保留浏览和列表模式
        if (11 == ((Integer) extras.get("OPERATOR_FROM")).intValue()) {

            // Hidden rows keep their tags and listeners, but while GONE they cannot be tapped.
            byRecallLayout.setVisibility(View.GONE);
            byChooseMeanLayout.setVisibility(View.GONE);
            byChooseWordLayout.setVisibility(View.GONE);

            byPronLayout.setVisibility(View.GONE);
        }

        // 设置默认选择的学习模式
        selectLearnType((LearnMode) extras.get("LEARN_TYPE"));

        return;
    }

    /**
     * Each of the six radio buttons is set from its own comparison, so at most the matching one
     * stays checked and all others are cleared; a null mode clears all six. For example, ByList
     * checks listRadio and unchecks the other five.
     */
    protected void selectLearnType(LearnMode learnType) {

        browseRadio.setChecked(learnType == LearnMode.ByBrowse);
        recallRadio.setChecked(learnType == LearnMode.ByRecall);
        listRadio.setChecked(learnType == LearnMode.ByList);
        chooseMeanRadio.setChecked(learnType == LearnMode.ByChooseMean);
        chooseWordRadio.setChecked(learnType == LearnMode.ByChooseWord);
        pronRadio.setChecked(learnType == LearnMode.ByPron);

        return;
    }

    
}
