/*
 * A multiple-choice question card made of a title, a favourite button, a four-option radio group
 * and an answer line. bindWord fills the title and the options according to the current LearnMode
 * and finds which option carries the word being learned. It then either resets the card for a
 * fresh answer or restores an earlier AnswerRecord, with the answer shown and the options locked.
 * setMode must be called before bindWord, because bindWord reads mode through modeIndexMap.
 * binding is false for the whole of bindWord and true otherwise, which covers the clearCheck and
 * check calls that bindWord makes.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.entity.AnswerRecord;
import com.nd.android.sparkenglish.entity.TextPair;
import com.nd.android.sparkenglish.entity.WordInfo;

public final class LearnByQuestionView extends LinearLayout {
    GestureDetector gestureDetector;
    WordActionListener listener;
    WordInfo wordInfo;
    LearnMode mode;
    Context context;

    int selectedOptionId; // correct option radio button id
    boolean binding; // false while a word is being bound
    private TextView titleView;
    private ImageButton favouriteButton;
    private RadioGroup answerGroup;
    private RadioButton optionA, optionB, optionC, optionD;
    private TextView answerView;
    /**
     * The letter A to D of the option whose key matches the word. bindWord sets it, and showAnswer
     * appends it to the answer text.
     */
    private char correctLetter;

    public LearnByQuestionView(Context context, WordActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children of this layout.
        inflater.inflate(R.layout.learn_by_question, this, true);
        // The listener fields are instance initializers, which run before this constructor body,
        // so they are already non-null when attached here. One touch listener is shared by the
        // root, the title, the favourite button and all four options.
        setOnTouchListener(touchListener);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setOnTouchListener(touchListener);
        titleView.setOnClickListener(titleClickListener);
        favouriteButton = (ImageButton) findViewById(R.id.btnCollection);
        favouriteButton.setOnTouchListener(touchListener);
        favouriteButton.setOnClickListener(favouriteClickListener);
        answerGroup = (RadioGroup) findViewById(R.id.rgAnswer);
        answerGroup.setOnCheckedChangeListener(answerCheckedListener);
        optionA = (RadioButton) findViewById(R.id.rbA);
        optionA.setOnTouchListener(touchListener);
        optionB = (RadioButton) findViewById(R.id.rbB);
        optionB.setOnTouchListener(touchListener);
        optionC = (RadioButton) findViewById(R.id.rbC);
        optionC.setOnTouchListener(touchListener);
        optionD = (RadioButton) findViewById(R.id.rbD);
        optionD.setOnTouchListener(touchListener);
        answerView = (TextView) findViewById(R.id.tvAnswer);
        // binding starts true and is only lowered while bindWord runs.
        binding = true;
    }

    /**
     * show correct answer
     * 
     * @param correct
     *            whether or not correct
     */
    void showAnswer(boolean correct) {
        answerView.setVisibility(View.VISIBLE);
        // The text is the right-answer label followed by the letter; for example, a match at the
        // third option gives the label followed by C.
        answerView.setText(context.getString(R.string.right_answer)
                + correctLetter);
        if (correct) {
            answerView.setTextColor(context.getResources().getColor(
                    R.color.green));
            answerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right,
                    0, 0, 0);
        } else {
            answerView.setTextColor(context.getResources().getColor(
                    R.color.red));
            answerView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.wrong, 0, 0, 0);
        }
        // In ByPron the title shows only the listen prompt, so showing the answer also reveals the
        // spelled word.
        if (mode == LearnMode.ByPron) {
            titleView.setText(wordInfo.sWord);
        }
    }

    /**
     * set options whether or not clickable
     * 
     * @param clickable
     */
    final void setOptionsClickable(boolean clickable) {
        optionA.setClickable(clickable);
        optionB.setClickable(clickable);
        optionC.setClickable(clickable);
        optionD.setClickable(clickable);
    }

    // listeners
    private OnTouchListener touchListener = new ViewTouchListener(this);
    private OnClickListener favouriteClickListener = new FavouriteClickListener(
            this);
    private OnClickListener titleClickListener = new TitleClickListener(this);
    private RadioGroup.OnCheckedChangeListener answerCheckedListener = new OptionCheckedListener(
            this);

    private static int[] modeIndexMap;

    /**
     * Maps each LearnMode ordinal to a fixed case number from 1 to 6 so that bindWord can switch
     * on it. Modes not listed keep 0 and match no case. The array is built on the first call and
     * cached in the static field. Each entry sits in its own try, so a constant that fails to
     * resolve with NoSuchFieldError only leaves its slot at 0.
     */
    private static int[] modeIndexMap() {
        if (modeIndexMap == null) {
            int[] map = new int[LearnMode.values().length];
            try {
                map[LearnMode.ByBrowse.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LearnMode.ByRecall.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LearnMode.ByList.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LearnMode.ByChooseMean.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LearnMode.ByChooseWord.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LearnMode.ByPron.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            modeIndexMap = map;
        }
        return modeIndexMap;
    }

    /**
     * update favourite icon state according to wordInfo's favorite
     */
    protected final void updateFavouriteIcon() {
        int drawable = wordInfo.bFavorite ? R.drawable.btn_del_favourites
                : R.drawable.btn_favourites;
        favouriteButton.setImageResource(drawable);
    }

    /*
     * update listeners and fields
     */
    public final void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public final void setMode(LearnMode mode) {
        this.mode = mode;
    }

    public final void bindWord(WordInfo word, AnswerRecord record) {
        binding = false;
        this.wordInfo = word;
        updateFavouriteIcon();
        answerGroup.clearCheck();
        // Only ByChooseMean, ByChooseWord and ByPron (cases 4, 5 and 6) change the title; in any
        // other mode the previous title and icon stay.
        switch (modeIndexMap()[mode.ordinal()]) {
        case 4: // ByChooseMean
            titleView.setText(wordInfo.sWord);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.play_words, 0);
            break;
        case 5: // ByChooseWord
            titleView.setText(wordInfo.sShortExplain);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            break;
        case 6: // ByPron
            titleView.setText(R.string.listen_word);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.play_words, 0);
            break;
        }
        // ByChooseMean and ByPron show each option's value, and ByChooseWord shows its key. These
        // cases read indices 0 to 3, so Options needs at least four entries in these modes.
        switch (modeIndexMap()[mode.ordinal()]) {
        case 4: // ByChooseMean
        case 6: // ByPron
            optionA.setText(((TextPair) wordInfo.Options.get(0)).value);
            optionB.setText(((TextPair) wordInfo.Options.get(1)).value);
            optionC.setText(((TextPair) wordInfo.Options.get(2)).value);
            optionD.setText(((TextPair) wordInfo.Options.get(3)).value);
            break;
        case 5: // ByChooseWord
            optionA.setText(((TextPair) wordInfo.Options.get(0)).key);
            optionB.setText(((TextPair) wordInfo.Options.get(1)).key);
            optionC.setText(((TextPair) wordInfo.Options.get(2)).key);
            optionD.setText(((TextPair) wordInfo.Options.get(3)).key);
        }
        // The correct option is the one whose key equals the word, and its index picks both the
        // radio child and the letter; for example, a match at index 2 gives the third child's id
        // and C. If no key matches, selectedOptionId and correctLetter keep their values from the
        // previous word.
        for (int i = 0; i < wordInfo.Options.size(); i++) {
            TextPair pair = (TextPair) wordInfo.Options.get(i);
            if (wordInfo.sWord.equals(pair.key)) {
                selectedOptionId = answerGroup.getChildAt(i).getId();
                correctLetter = "ABCD".charAt(i);
                break;
            }
        }
        // With no record, the answer line is hidden and the options accept a new pick. With a
        // record, the saved choice is checked, its result is shown and the options are locked.
        if (record == null) {
            // hide answer
            answerView.setVisibility(View.GONE);
            setOptionsClickable(true);
        } else {
            // set checked
            answerGroup.check(record.checkedId);
            showAnswer(record.correct);
            setOptionsClickable(false);
        }

        binding = true;
    }
}
