/*
 * A LinearLayout that inflates the listening practice page into itself and shows one ListenSubject
 * as a CompoundDictationItem inside the page's container. Callers must configure it in order.
 * setReadOnly comes before setSubject, because the flag reaches the dictation item only when that
 * item is built. setAnswerListener comes after a non-null setSubject, because it forwards to that
 * item. refreshCollect rereads the collected state from ListenDataService, and the tag icon
 * follows the subject's m_bIsDetermined flag.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.ListenSubject;

import java.util.ArrayList;

public class ChoiceQuestionView extends LinearLayout {
	private LinearLayout container;
	private ImageView tagView;
	private ImageButton collectButton;
	private TextView titleView;
	private int answerMode;
	private Context context;
	private ArrayList questions;
	private ListenSubject subject;
	private boolean readOnly;
	private TextAnswerListener answerListener;
	/**
	 * Created in setSubject. It stays null when the subject is null, and focus() then does
	 * nothing.
	 */
	CompoundDictationItem dictationItem = null;

	public ChoiceQuestionView(Context context, int answerMode) {
		super(context);
		this.context = context;
		this.answerMode = answerMode;
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listening_practice, this, true);
	    this.titleView = ((TextView)findViewById(R.id.tvPageTitle));
	    this.collectButton = ((ImageButton)findViewById(R.id.ibCollect));
	    this.container = ((LinearLayout)findViewById(R.id.fatherViewLayout));
	    this.tagView = ((ImageView)findViewById(R.id.ivTag));
	    this.readOnly = false;
	}

	private void setCollectVisible(boolean visible) {
		if (visible) {
			this.collectButton.setVisibility(VISIBLE);
		} else {
			this.collectButton.setVisibility(GONE);
		}
	}

	public final void focus() {
		if (this.dictationItem != null) {
			this.dictationItem.focusWebView();
		}
	}

	public final void setSubject(ListenSubject paramListenSubject) {
		this.subject = paramListenSubject;
		// A null subject gets a plain text notice in the container instead of a question, and
		// questions and dictationItem are left unset.
		if (this.subject == null) {
			TextView localTextView = new TextView(this.context);
			localTextView.setText("没有题目，请返回");
			this.container.addView(localTextView);
		} else {
			this.questions = this.subject.m_listQuestion;
			this.titleView.setText(ListenDataService.getPaperTitle(this.subject.iPaperID));
			setCollectVisible(this.subject.m_bIsCollect);
			this.dictationItem = new CompoundDictationItem(this.context, this.subject, this.readOnly);
			this.dictationItem.setAnswerMode(this.answerMode);
			this.dictationItem.loadHtml(this.subject.sText);
			this.container.addView(this.dictationItem);
			refreshTagState();
			// Overrides the visibility set from m_bIsCollect above, so the data service's
			// collected state decides the final visibility.
			setCollectVisible(ListenDataService.isCollected(this.subject.iSubjectID));
			// Keeps the dictation item itself from taking focus; focus() goes through focusWebView
			// instead.
			this.dictationItem.setFocusable(false);
			this.dictationItem.setFocusableInTouchMode(false);
		}
	}

	public final void setAnswerListener(TextAnswerListener paramTextAnswerListener) {
		this.answerListener = paramTextAnswerListener;
		this.dictationItem.setCallback(this.answerListener);
	}

	public final void setReadOnly(boolean paramBoolean) {
		this.readOnly = paramBoolean;
	}

	public final void refreshCollect() {
		// Needs a prior non-null setSubject, since it reads the subject's id.
		setCollectVisible(ListenDataService.isCollected(this.subject.iSubjectID));
	}

	public final void refreshTagState() {
		// Needs a non-null subject. Here 0 is View.VISIBLE and 8 is View.GONE.
		if (this.subject.m_bIsDetermined) {
			this.tagView.setVisibility(0);
		} else {
			this.tagView.setVisibility(8);
		}
	}

}
