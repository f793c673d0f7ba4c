/*
 * Loading task that submits the Advise screen's feedback through Advise.submitAdvice, whose return
 * value is the task's result code. It closes the screen on success.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

/**
 * 提交建议
 */
final class SubmitAdviseTask extends LoadingTask {

	private Advise advise;

	public SubmitAdviseTask(Advise advise, Context context)	{
		super(context, R.string.submit_wait_please);
		this.advise = advise;
	}

	@Override
	public final int runTask() {
		if (errorMessage == null)
			errorMessage = new StringBuffer();
		return Advise.submitAdvice(advise);
	}

	@Override
	public final void onSuccess() {
		advise.finish();
	}
}
