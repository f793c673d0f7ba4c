/*
 * A layout row that shows one listening question with up to four answer options in a RadioGroup
 * and records which option is checked. The constructor inflates the item layout and adds four
 * styled radio buttons. setQuestion fills their text, hides option D when it has no content and
 * restores a saved choice from WordFlagCache. AnswerCheckListener is attached to the group, and
 * updateAnswer turns a checked button id into answerIndex and answerLetter. ready is false while
 * setQuestion is changing the buttons and the selection, and true otherwise.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.WordFlagCache;

public final class ListenQuestionView extends LinearLayout {

	private Context context;
	AnswerListener callback;
	ListenQuestion question;

	// 回答
	RadioGroup optionGroup;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	/**
	 * Holds 0 to 3 for the checked option, or -1 when WordFlagCache has no saved answer for the
	 * question.
	 */
	int answerIndex;

	/**
	 * Letter A to D matching answerIndex; setQuestion does not reset it.
	 */
	String answerLetter;

	// 赋值是否完毕
	boolean ready;

	private TextView questionIdView;

	// 回答选项ABCD的监听
	private RadioGroup.OnCheckedChangeListener checkedListener = new AnswerCheckListener(
			this);

	public ListenQuestionView(Context c, AnswerListener callback) {
		super(c);

		context = c;
		this.callback = callback;

		// 加载布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.listening_practice_simple_item, this, true);

		questionIdView = (TextView) findViewById(R.id.tvQuestionId);
		optionGroup = (RadioGroup) findViewById(R.id.rgQuestion);
		optionGroup.setOnCheckedChangeListener(checkedListener);

		// One params object is shared by all four buttons; the top margin of 5 pixels spaces them
		// vertically.
		RadioGroup.LayoutParams pRB = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pRB.topMargin = 5;

		optionA = new RadioButton(context);
		optionA.setTextColor(Color.rgb(39, 116, 210));
		optionA.setBackgroundResource(R.drawable.blank);
		optionA.setTextSize(16);
		optionA.setButtonDrawable(R.drawable.rb);
		optionB = new RadioButton(context);
		optionB.setTextColor(Color.rgb(39, 116, 210));
		optionB.setBackgroundResource(R.drawable.blank);
		optionB.setTextSize(16);
		optionB.setButtonDrawable(R.drawable.rb);
		optionC = new RadioButton(context);
		optionC.setTextColor(Color.rgb(39, 116, 210));
		optionC.setBackgroundResource(R.drawable.blank);
		optionC.setTextSize(16);
		optionC.setButtonDrawable(R.drawable.rb);
		optionD = new RadioButton(context);
		optionD.setTextColor(Color.rgb(39, 116, 210));
		optionD.setBackgroundResource(R.drawable.blank);
		optionD.setTextSize(16);
		optionD.setButtonDrawable(R.drawable.rb);
		// The order of adding matters, because updateAnswer and setQuestion map child positions 0
		// to 3 to options A to D.
		optionGroup.addView(optionA, pRB);
		optionGroup.addView(optionB, pRB);
		optionGroup.addView(optionC, pRB);
		optionGroup.addView(optionD, pRB);

		ready = true;
	}

	// 根据选中按钮的id记录答案序号和字母
	static void updateAnswer(ListenQuestionView view, int checkedId) {
		// Compares against the ids the children carry rather than holding button references; if no
		// child matches, both fields keep their old values.
		if (view.optionGroup.getChildAt(0).getId() == checkedId) {
			view.answerIndex = 0;
			view.answerLetter = "A";
		} else if (view.optionGroup.getChildAt(1).getId() == checkedId) {
			view.answerIndex = 1;
			view.answerLetter = "B";
		} else if (view.optionGroup.getChildAt(2).getId() == checkedId) {
			view.answerIndex = 2;
			view.answerLetter = "C";
		} else if (view.optionGroup.getChildAt(3).getId() == checkedId) {
			view.answerIndex = 3;
			view.answerLetter = "D";
		}
	}

	// 出题
	public final void setQuestion(ListenQuestion q) {
		ready = false;

		// clearCheck can notify checkedListener, and that happens while ready is false.
		optionGroup.clearCheck();

		question = q;

		questionIdView.setText(this.question.iQuestionID + ".");
		optionA.setText(this.question.sContentA);
		optionB.setText(this.question.sContentB);
		optionC.setText(this.question.sContentC);
		// D is made visible first because a previous question may have hidden it; it is hidden
		// again when sContentD is null or empty, as for a three-option question.
		optionD.setVisibility(View.VISIBLE);
		if (this.question.sContentD == null || this.question.sContentD.equals(""))
			optionD.setVisibility(View.GONE);
		else
			optionD.setText(this.question.sContentD);
		// A stored index of 2 checks option C; with -1 nothing is checked, and the group stays
		// clear from the clearCheck above.
		answerIndex = WordFlagCache.getInfoSort(question.iSubjectID, question.iQuestionID);
		if (answerIndex != -1)
			((RadioButton) optionGroup.getChildAt(answerIndex)).setChecked(true);

		ready = true;
	}

	/**
	 * Turns user taps on all four options on or off together; the programmatic setChecked in
	 * setQuestion is not affected.
	 */
	public final void setOptionsClickable(boolean value) {
		optionA.setClickable(value);
		optionB.setClickable(value);
		optionC.setClickable(value);
		optionD.setClickable(value);
	}
}
