/*
 * Shows one multiple-choice test question with four radio options, a number label that can carry a
 * tag icon, and an answer line. bindQuestion fills the view from a TestQuestion and an optional
 * saved AnswerRecord. setShowAnswer switches review mode, which reveals the right answer and locks
 * the options. Every child sends its touches to a shared GestureTouchListener, and ready is false
 * only while bindQuestion is running.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.entity.AnswerRecord;
import com.nd.android.sparkenglish.entity.TestQuestion;

public final class QuestionView extends LinearLayout {
	private ScrollView scrollView;
	private TextView numberView;
	private TextView titleView;
	RadioGroup answerGroup;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private TextView answerView;
	private TextView descView;
	Context context;
	ProgressListener listener;
	private boolean answerShown;
	GestureDetector gestureDetector;
	TestQuestion question;
	boolean ready;
	
	public QuestionView(final Context context, ProgressListener listener) {
		super(context);
		
		this.context = context;
		this.listener = listener;
		
		// Inflating with attachToRoot true adds the layout's children to this LinearLayout, which
		// is what lets the findViewById calls below find them.
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)context.getSystemService(inflater);
		li.inflate(R.layout.question, this, true);
		
		this.setOnTouchListener(touchListener);
		
		this.scrollView = (ScrollView)this.findViewById(R.id.svContainer);
		this.scrollView.setOnTouchListener(touchListener);
		
		this.numberView = (TextView)this.findViewById(R.id.tvNo);
		this.numberView.setOnTouchListener(touchListener);
		
		this.titleView = (TextView)this.findViewById(R.id.tvTitle);
		this.titleView.setOnTouchListener(touchListener);
		
		this.answerGroup = (RadioGroup)this.findViewById(R.id.rgAnswer);
		this.answerGroup.setOnCheckedChangeListener(answerCheckedListener);
		this.answerGroup.setOnTouchListener(touchListener);
		
		this.optionA = (RadioButton)this.findViewById(R.id.rbA);
		this.optionA.setOnTouchListener(touchListener);
		
		this.optionB = (RadioButton)this.findViewById(R.id.rbB);
		this.optionB.setOnTouchListener(touchListener);
		
		this.optionC = (RadioButton)this.findViewById(R.id.rbC);
		this.optionC.setOnTouchListener(touchListener);
		
		this.optionD = (RadioButton)this.findViewById(R.id.rbD);
		this.optionD.setOnTouchListener(touchListener);
		
		this.answerView = (TextView)this.findViewById(R.id.tvAnswer);
		this.answerView.setOnTouchListener(touchListener);
		
		this.descView = (TextView)this.findViewById(R.id.tvDesc);
		this.descView.setOnTouchListener(touchListener);
		
		this.ready = true;
	}

	/**
	 * Field initializers run after super(context) and before the constructor body, so these three
	 * listeners already exist when the constructor attaches them.
	 */
	private RadioGroup.OnCheckedChangeListener answerCheckedListener = new AnswerCheckedListener(this);
	
	private OnTouchListener touchListener = new GestureTouchListener(this);
	
	private OnClickListener titleClickListener = new WordAudioClickListener(this);

	private void showRightAnswer() {
		answerView.setVisibility(VISIBLE);
		
		// Before the first bindQuestion, question is null, so only the answer line is made
		// visible.
		if (question != null) {
			// A pronunciation question's title normally shows the listen prompt; in review mode it
			// is replaced with the word itself.
			if (question.learnType == LearnMode.ByPron && answerShown) {
				titleView.setText(question.sWord);
			}
			String answerTextBase = context.getString(R.string.right_answer);
			// answerIdx must be 0 to 3. For example, 2 gives 'C'; a larger value throws
			// StringIndexOutOfBoundsException.
			char answer = "ABCD".charAt(question.answerIdx);
			answerView.setText(new StringBuilder(answerTextBase).append(answer).toString());
			
			// This assumes the group's children are the options in A to D order. With nothing
			// checked, the checked id is -1, so the answer counts as wrong.
			boolean correct = answerGroup.getCheckedRadioButtonId() == 
					answerGroup.getChildAt(question.answerIdx).getId();
			
			if (correct) {
				answerView.setTextColor(context.getResources().getColor(R.color.green));
				answerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0, 0, 0);
			}
			else {
				answerView.setTextColor(context.getResources().getColor(R.color.red));
				answerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
			}
		}
		
	}

	public final void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public final void bindQuestion(TestQuestion question, AnswerRecord badge, boolean important) {
		this.ready = false;
		
		this.question = question;
		// Clearing first stops the previous question's choice carrying over. It also fires the
		// checked-change listener while ready is false.
		answerGroup.clearCheck();
		
		if (question.learnType == LearnMode.ByPron) {
			titleView.setText(R.string.listen_word);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play_words, 0);
			titleView.setOnClickListener(titleClickListener);
		}
		else {
			titleView.setText(this.question.sTitle);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			titleView.setOnClickListener(null);
		}
		
		// Only RadioButton children get text. A button past the end of the options list keeps its
		// old text; for example, with two options, C and D keep the previous question's labels.
		for (int i=0; i<answerGroup.getChildCount(); ++i) {
			View optionComponent = answerGroup.getChildAt(i);
			if (optionComponent instanceof RadioButton) {
				RadioButton opt = ((RadioButton)optionComponent);
				if (i < question.options.size()) {
					opt.setText((String) question.options.get(i));
				}
			}
		}
		
		// questionIdx is zero-based, so 4 is shown as "5.".
		this.numberView.setText(
				new StringBuilder(Integer.toString(question.questionIdx+1)).append('.').toString());
		
		this.setNumberTag(important);
		
		if (badge != null) {
			answerGroup.check(badge.checkedId);
		}
		
		// The answer line appears only in review mode and only when a saved answer exists;
		// otherwise it is hidden.
		if (this.answerShown && badge != null) {
			this.showRightAnswer();
		}
		else {
			this.answerView.setVisibility(GONE);
		}
		
		this.ready = true;
	}

	public final void setNumberTag(boolean visible) {
		if (visible) {
			this.numberView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_tag, 0, 0, 0);
		}
		else {
			this.numberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Review mode also makes every child of the group unclickable, and leaving it makes them
	 * clickable again.
	 */
	public final void setShowAnswer(boolean showAnswer) {
		this.answerShown = showAnswer;
		if (this.answerShown) {
			showRightAnswer();
		}
		else {
			this.answerView.setVisibility(GONE);
		}
		for (int i=0; i<answerGroup.getChildCount(); ++i) {
			answerGroup.getChildAt(i).setClickable(!this.answerShown);
		}
	}
}
