/*
 * Self-inflating row that shows one multiple-choice listening question with up to four options, an
 * answer panel and a collapsible explanation. Option checks go to an AnswerCheckedListener and the
 * expand button to a PracticeClickListener, both built with this view; selectOption and
 * toggleExplain are static helpers that take the view and update its package-visible fields.
 * bindQuestion fills the row and, in review mode or when a usable cached result is given, restores
 * the stored choice, shows the answer and locks the options. Every refresh or toggle writes the
 * explanation's open state to WordFlagCache, and bindQuestion reads it back.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.FlagInfo;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.WordFlagCache;

public final class ListenPracticeItemView extends LinearLayout {

	private Context context;
	ListenQuestion question;
	
	ListenPracticeCallback callback;
	
	/**
	 * Letter A to D of the checked option; null until selectOption matches a child.
	 */
	String selectedLetter;
	boolean ready;
	
	/**
	 * Fixed at construction; when true, bindQuestion always shows the stored answer and disables
	 * the options.
	 */
	private boolean reviewMode;
	
	private TextView idText;
	RadioGroup optionGroup;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	
	LinearLayout answerLayout;
	LinearLayout explainLayout;
	ImageButton resultIcon;                // 答案对错图标
	TextView correctText;
	ImageButton expandButton;
	TextView explainText;
	
	/**
	 * Child index 0 to 3 in optionGroup, or -1 for no choice; bindQuestion uses it directly as a
	 * child index.
	 */
	int selectedIndex;                     // 当前选中选项
	/**
	 * False only while bindQuestion runs; true after construction and after each bind.
	 */
	boolean binding;                       // 是否已完成绑定
	boolean expanded;                      // 是否展开解析
	boolean dirty;                         // the chosen option is the answer
	
	private RadioGroup.OnCheckedChangeListener checkListener;
	private View.OnClickListener clickListener;
	
	public ListenPracticeItemView(Context context, ListenPracticeCallback callback, boolean reviewMode) {
		
		super(context);		
				
		checkListener = new AnswerCheckedListener(this);
		clickListener = new PracticeClickListener(this);
		
		this.context = context;
		this.callback = callback;
		this.reviewMode = reviewMode;
	
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);           
		inflater.inflate(R.layout.listening_practice_item, this, true);
		
		idText = (TextView)findViewById(R.id.tvQuestionId);
		optionGroup = (RadioGroup)findViewById(R.id.rgQuestion);
		optionGroup.setOnCheckedChangeListener(checkListener);
		
		// One LayoutParams instance is passed for all four buttons, so a change to it reaches
		// every option.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 5;
		
		// The four options are created here and added in the order A, B, C, D; selectOption and
		// bindQuestion rely on that child order for the index-to-letter mapping.
		optionA = new RadioButton(this.context);	
		optionA.setTextColor(Color.rgb(39, 116, 210));
		optionA.setBackgroundResource(R.drawable.blank);
		optionA.setTextSize(16.0f);
		optionA.setButtonDrawable(R.drawable.rb);
		
		optionB = new RadioButton(this.context);	
		optionB.setTextColor(Color.rgb(39, 116, 210));
		optionB.setBackgroundResource(R.drawable.blank);
		optionB.setTextSize(16.0f);
		optionB.setButtonDrawable(R.drawable.rb);
		
		optionC = new RadioButton(this.context);	
		optionC.setTextColor(Color.rgb(39, 116, 210));
		optionC.setBackgroundResource(R.drawable.blank);
		optionC.setTextSize(16.0f);
		optionC.setButtonDrawable(R.drawable.rb);
		
		optionD = new RadioButton(this.context);	
		optionD.setTextColor(Color.rgb(39, 116, 210));
		optionD.setBackgroundResource(R.drawable.blank);
		optionD.setTextSize(16.0f);
		optionD.setButtonDrawable(R.drawable.rb);
		
		optionGroup.addView(optionA, params);
		optionGroup.addView(optionB, params);
		optionGroup.addView(optionC, params);
		optionGroup.addView(optionD, params);	
		
		answerLayout = (LinearLayout)findViewById(R.id.llAnswer);
		explainLayout = (LinearLayout)findViewById(R.id.llAnswerExplain);
		resultIcon = (ImageButton)findViewById(R.id.ibTrueOrFalse);
		correctText = (TextView)findViewById(R.id.tvCorrect);
		expandButton = (ImageButton)findViewById(R.id.ibExpand);
		expandButton.setOnClickListener(clickListener);
		explainText = (TextView)findViewById(R.id.tvExplain);
		
		// -1 means nothing chosen yet; binding starts true because no bind is in progress.
		selectedIndex = -1;
		binding = true;
		expanded = false;
	}
	
	/**
	 * 根据选中的按钮id记录选项序号与字母
	 */
	static void selectOption(ListenPracticeItemView view, int checkedId) {
		// Compares the checked id with each child's id in order; an id matching none of the four
		// leaves selectedIndex and selectedLetter unchanged.
		if (view.optionGroup.getChildAt(0).getId() == checkedId) {
			view.selectedIndex = 0;
			view.selectedLetter = "A";
		} else if (view.optionGroup.getChildAt(1).getId() == checkedId) {
			view.selectedIndex = 1;
			view.selectedLetter = "B";
		} else if (view.optionGroup.getChildAt(2).getId() == checkedId) {
			view.selectedIndex = 2;
			view.selectedLetter = "C";
		} else if (view.optionGroup.getChildAt(3).getId() == checkedId) {
			view.selectedIndex = 3;
			view.selectedLetter = "D";
		}
	}
	
	/**
	 * 题解析的显示与隐藏
	 */
	final void refreshExplain(){
		// Applies the current expanded flag to the views and then stores it, so callers set
		// expanded first and question must already be bound; the explanation is parsed as HTML
		// only when shown.
		if (expanded) {
			explainLayout.setVisibility(View.VISIBLE);
			explainText.setText(Html.fromHtml(question.sExplain));
			expandButton.setBackgroundResource(R.drawable.l_icon_minus);
		} else {
			explainLayout.setVisibility(View.GONE);
			expandButton.setBackgroundResource(R.drawable.l_icon_add);
		}
		// Saved on every refresh, including the collapsed state, keyed by subject and question
		// ids.
		WordFlagCache.putFlag(question.iSubjectID, question.iQuestionID, expanded);
	}
	
	/**
	 * Only sets the flag; nothing on screen changes until refreshExplain runs.
	 */
	static void setExpanded(ListenPracticeItemView view) {
		view.expanded = true;
	}
	
	/**
	 * 切换题解析的展开状态并保存
	 */
	static void toggleExplain(ListenPracticeItemView view) {
		ah.a("[听力][答案精解]");
		// Flips expanded and updates the views directly instead of going through refreshExplain,
		// e.g. a collapsed row shows the HTML explanation, switches to the minus icon and then
		// stores true.
		if (!view.expanded) {
			view.explainLayout.setVisibility(View.VISIBLE);
			view.explainText.setText(Html.fromHtml(view.question.sExplain));
			view.expanded = true;
			view.expandButton.setBackgroundResource(R.drawable.l_icon_minus);
		} else if (view.expanded) {
			view.explainLayout.setVisibility(View.GONE);
			view.expanded = false;
			view.expandButton.setBackgroundResource(R.drawable.l_icon_add);
		}
		WordFlagCache.putFlag(view.question.iSubjectID, view.question.iQuestionID, view.expanded);
	}
	
	/**
	 * 终止选项
	 */
	public void disableOptions(){
		// Only clickability is turned off; checked state and the listener stay, and no method in
		// this class turns the options back on.
		optionA.setClickable(false);
		optionB.setClickable(false);
		optionC.setClickable(false);
		optionD.setClickable(false);
	}
	

	/**
	 * 绑定选项以及题解析
	 */
	public void bindQuestion(ListenQuestion question, FlagInfo resultCache) {
		
		// Stays false until the end of the method, covering the setChecked calls below.
		binding = false;
		
		this.question = question;
		// Shows the question number followed by a dot, e.g. 12 becomes "12.".
		idText.setText(question.iQuestionID + "." );
		
		optionA.setText(question.sContentA);
		optionB.setText(question.sContentB);
		optionC.setText(question.sContentC);
		correctText.setText(String.format(context.getString(R.string.correct_answer), this.question.sAnswer));
		// A null or empty option D text hides that button for three-option questions; this method
		// only ever hides it and does not set it visible again.
		if (question.sContentD == null || question.sContentD.equals("")) {
			optionD.setVisibility(View.GONE);
		} else {
			optionD.setText(question.sContentD);
		}
		// Answer and explanation start hidden; the branches below reveal them as needed.
		answerLayout.setVisibility(View.GONE);
		explainLayout.setVisibility(View.GONE);
		
		Boolean flag;
		// Review mode restores the stored choice from WordFlagCache.getInfoSort, shows the right
		// or wrong icon with the correct answer, opens the explanation by default when no flag is
		// stored, and locks the options.
		if (reviewMode) {
			selectedIndex = WordFlagCache.getInfoSort(this.question.iSubjectID, this.question.iQuestionID);
			if (-1 != selectedIndex) {
				// Assumes the stored sort is -1 or 0 to 3, since it is used directly as a child
				// index.
				RadioButton localRadioButton = (RadioButton)optionGroup.getChildAt(selectedIndex);
				localRadioButton.setChecked(true);
			}
			if (WordFlagCache.getInfoFlag(this.question.iSubjectID, this.question.iQuestionID)) {
				resultIcon.setBackgroundResource(R.drawable.l_icon_true);
			} else {	
				resultIcon.setBackgroundResource(R.drawable.l_icon_wrong);
				// A wrong answer also shows the correct-answer text in red.
				correctText.setTextColor(Color.RED);
			}
			answerLayout.setVisibility(View.VISIBLE);
			flag = WordFlagCache.getFlag(this.question.iSubjectID, this.question.iQuestionID);
			if (null != flag) {
				expanded = flag;
			} else {
				expanded = true;
			}
			refreshExplain();
			this.disableOptions();
		} else {
			// Outside review mode a cached result is shown as answered, unless
			// PaperTestCommonView.testMode is 3, which falls through to the unanswered display.
			if ((null != resultCache) && (PaperTestCommonView.testMode != 3)){					
				// The chosen index comes from resultCache.sort here, while right or wrong still
				// comes from WordFlagCache.getInfoFlag.
				selectedIndex = resultCache.sort;
				if (-1 != selectedIndex) {
					RadioButton localRadioButton = (RadioButton)optionGroup.getChildAt(selectedIndex);
					localRadioButton.setChecked(true);
				}
				if (WordFlagCache.getInfoFlag(this.question.iSubjectID, this.question.iQuestionID)) {
					resultIcon.setBackgroundResource(R.drawable.l_icon_true);
				} else {		
					resultIcon.setBackgroundResource(R.drawable.l_icon_wrong);
					correctText.setTextColor(Color.RED);
				}
				answerLayout.setVisibility(View.VISIBLE);
				flag = WordFlagCache.getFlag(this.question.iSubjectID, this.question.iQuestionID);
				if (null != flag) {
					expanded = flag;
				} else {
					expanded = true;
				}
				refreshExplain();
				this.disableOptions();                              // 以答案模式的显示
			} else {
			    // Unanswered display: options stay clickable and expanded keeps its previous value
			    // unless a flag is stored.
			    flag = WordFlagCache.getFlag(this.question.iSubjectID, this.question.iQuestionID);
			    if (null != flag) {
				    expanded = flag;
			    }
			    refreshExplain();                                   // 不以答案模式的显示
			}
		}

		binding = true;
	}
}
