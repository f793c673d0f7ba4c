/*
 * Maps the checked play-order radio button of the words plan dialog to a code in its wordId field:
 * default 6, order 0, antitone 1, disorder 2, hard-easy 3 and frequency 4.
 */
package com.nd.android.sparkenglish.view.setting;

import android.widget.RadioGroup;

// 单选监听器，用于选择播放顺序
final class PlanRadioListener implements RadioGroup.OnCheckedChangeListener {

	private WordsPlanDialog planPage;

	PlanRadioListener(WordsPlanDialog pp) {
		planPage = pp;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches none of the six buttons leaves wordId unchanged.
		if (checkedId == planPage.defaultRadio.getId()) {
			planPage.wordId = 6;
		} else if (checkedId == planPage.orderRadio.getId()) {
			planPage.wordId = 0;
		} else if (checkedId == planPage.antitoneRadio.getId()) {
			planPage.wordId = 1;
		} else if (checkedId == planPage.disOrderRadio.getId()) {
			planPage.wordId = 2;
		} else if (checkedId == planPage.hardEasyRadio.getId()) {
			planPage.wordId = 3;
		} else if (checkedId == planPage.frequencyRadio.getId()) {
			planPage.wordId = 4;
		}
	}

}
