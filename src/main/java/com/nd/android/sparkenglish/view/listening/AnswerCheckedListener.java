/*
 * Reacts to a choice in one ListenPracticeItemView's radio group. It marks the answer right or
 * wrong, shows the answer area and the explanation, locks the options, and reports the result to
 * the owner's callback when one is set.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.RadioGroup;

import com.nd.android.sparkenglish.R;

/**
 * 单个选项被选择时的触发事件，用于改变UI显示
 */
final class AnswerCheckedListener implements RadioGroup.OnCheckedChangeListener {
	AnswerCheckedListener(ListenPracticeItemView practice) {
		this.owner = practice;
	}

	private ListenPracticeItemView owner;

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int index) {
		// Changes are ignored unless owner.binding is true.
		if (!owner.binding) {
			return;
		}

		// This runs first; the comparison below then reads owner.selectedLetter against the
		// question's sAnswer.
		ListenPracticeItemView.selectOption(owner, index);

		if (owner.selectedLetter.equals(owner.question.sAnswer)) {
			owner.resultIcon.setBackgroundResource(R.drawable.l_icon_true);
			// owner.dirty holds the correctness flag that is later passed to recordAnswer.
			owner.dirty = true;
		} else {
			owner.resultIcon.setBackgroundResource(R.drawable.l_icon_wrong);
			owner.correctText.setTextColor(0xffff0000);
			owner.dirty = false;
		}

		owner.answerLayout.setVisibility(View.VISIBLE);
		ListenPracticeItemView.setExpanded(owner);

		// 答案选择完毕后才进行显示
		owner.refreshExplain();
		owner.disableOptions();

		if (owner.callback != null) {
			owner.callback.recordAnswer(owner.question.iQuestionID,
					owner.selectedIndex, owner.dirty);
		}
	}
}
