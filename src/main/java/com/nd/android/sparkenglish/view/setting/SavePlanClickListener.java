/*
 * Save button of the words plan dialog: when validateInput passes, it copies the words input into
 * dayWordText and starts a ProgressTask with the dialog as its target. That task is kept in
 * planListener.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.ProgressTask;

final class SavePlanClickListener implements View.OnClickListener {
	private WordsPlanDialog planPage;
	
    SavePlanClickListener(WordsPlanDialog pp) {
        planPage = pp;
    }

    @Override
    public final void onClick(View v) {
// 校验并读取设置界面输入，然后保存计划
		if (planPage.validateInput()) {
			planPage.dayWordText = planPage.wordsInput.getText().toString();
			planPage.planListener = new ProgressTask(planPage.context, R.string.doing_setup_plan, planPage);
			planPage.planListener.startTask();
		}
    }
}
