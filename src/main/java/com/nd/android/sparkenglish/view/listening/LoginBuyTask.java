/*
 * Fetches a session id; on status 0 it stores the id as owner.userId before onSuccess starts
 * payment, and otherwise the returned message becomes errorMessage.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.StudyManager;

final class LoginBuyTask extends LoadingTask {
	private ApplicateVIPBuy owner;

	public LoginBuyTask(ApplicateVIPBuy owner, Context context) {
		super(context, R.string.login_wait_please);
		this.owner = owner;
	}

	@Override
	public final int runTask() {
		StringBuffer message = new StringBuffer();
		// message carries the id on success and the error text otherwise.
		int res = StudyManager.fetchWlSid(message);

		if (res == 0) {
			owner.userId = message.toString();
		} else {
			this.errorMessage = new StringBuffer();
			this.errorMessage.append(message);
		}
		
		return res;
	}

	@Override
	public final void onSuccess() {
		// startPay runs once runTask has set the userId.
		owner.startPay();
	}
}
