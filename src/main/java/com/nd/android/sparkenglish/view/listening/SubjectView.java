/*
 * Shows one listening subject as a stack of ListenQuestionView rows, plus a collect button and a
 * confusion-mark icon. setSubject builds the rows and uses PaperTestCommonView.testMode to decide
 * whether options are clickable and whether the collect button can show. updateMarkIcon and
 * refreshCollect later bring the icon and the button back in line with the subject's flag and its
 * collected state.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;

import java.util.ArrayList;

/**
 * 听力单个套题的显示界面
 */
public class SubjectView extends LinearLayout {
	/**
	 * 标识是否显示收藏按钮，同时控制题目选项是否可点击
	 */
	private boolean showCollect;

	/**
	 * 本套题的收藏按钮
	 */
	private ImageButton collectButton;

	/**
	 * 本套题的迷惑标记图标，可切换状态
	 */
	private ImageView tagIcon;

	/**
	 * 套题内包含的所有题目
	 */
	private ArrayList questions;

	/**
	 * 作为显示容器，放置从属的题目View
	 */
	private LinearLayout container;

	/**
	 * 本套题包含的全部题目内容
	 */
	private ListenSubject subject;

	/**
	 * 本Activity
	 */
	private Context context;

	/**
	 * 作为本View的回调，用于对题目选择状态的响应
	 */
	private AnswerListener listener;

	/**
	 * 显示模拟听力试卷中的单个套题
	 * 
	 * @param content
	 *            用于显示本View的Activity
	 * @param listener
	 *            套题回调，用以响应从属题目的选择
	 */
	public SubjectView(Context content, AnswerListener listener) {
		super(content);
		this.context = content;
		this.listener = listener;

		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view, so fatherViewLayout and ibCollect are found on
		// this instance.
		flater.inflate(R.layout.listening_practice_simple, this, true);

		container = (LinearLayout) this.findViewById(R.id.fatherViewLayout);
		collectButton = (ImageButton) this.findViewById(R.id.ibCollect);
	}

	/**
	 * 控制收藏按钮的显示或隐藏
	 * 
	 * @param bShow
	 *            本套题的收藏按钮是否显示
	 */
	private void setCollectVisible(boolean bShow) {
		if (bShow)
			collectButton.setVisibility(View.VISIBLE);
		else
			collectButton.setVisibility(View.GONE);
	}

	/**
	 * 刷新本套题迷惑标记图标的状态
	 */
	public final void updateMarkIcon() {
		if (subject.m_bIsDetermined)
			tagIcon.setVisibility(View.VISIBLE);
		else
			tagIcon.setVisibility(View.GONE);
	}

	/**
	 * 设置套题内容并显示
	 * 
	 * @param subject
	 *            准备显示的套题
	 */
	public final void setSubject(ListenSubject subject) {
		this.subject = subject;

		if (this.subject != null) {

			// Modes 2 and 5 hide the collect button and make the options unclickable; every other
			// mode allows both.
			if (PaperTestCommonView.testMode == 2
					|| PaperTestCommonView.testMode == 5)
				showCollect = false;
			else
				showCollect = true;

			questions = this.subject.m_listQuestion;
			// Rows are appended without clearing the container, so a second call adds another set
			// of rows.
			for (int index = 0; index < questions.size(); ++index) {
				ListenQuestionView view = new ListenQuestionView(context,
						listener);
				view.setOptionsClickable(showCollect);

				// The mark icon comes from the first row only. With no questions it stays null, so
				// updateMarkIcon must not be called.
				if (index == 0)
					tagIcon = (ImageView) view.findViewById(R.id.ivTag);

				view.setQuestion((ListenQuestion) questions.get(index));
				container.addView(view);
			}

			if (questions.size() > 0)
				updateMarkIcon();

			// With showCollect true, the button shows only if the subject is already collected.
			if (showCollect) {
				boolean isCollected = ListenDataService
						.isCollected(this.subject.iSubjectID);
				this.setCollectVisible(isCollected);
			} else {
				this.setCollectVisible(false);
			}
		} else {
			// A null subject gets a placeholder message instead of rows, and subject stays null
			// for later calls.
			TextView text = new TextView(context);
			text.setText("没有题目，请返回");
			container.addView(text);
		}
	}

	/**
	 * 刷新套题的收藏标记图标
	 */
	public final void refreshCollect() {
		// Needs a non-null subject and checks the collected state again on each call.
		boolean isCollected = ListenDataService.isCollected(subject.iSubjectID);
		this.setCollectVisible(isCollected);
	}
}
