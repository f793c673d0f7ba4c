/*
 * A LoadingTask that queries VIP packages through ListenDataService into the ApplicateVIPChoose
 * owner's packageList and balanceText. runTask returns the service's result code, and onSuccess
 * calls showPackages.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

final class PackageLoadTask extends LoadingTask {
	private ApplicateVIPChoose owner;
	private Context context;

	public PackageLoadTask(ApplicateVIPChoose owner, Context context) {
		super(context, R.string.querying_please_wait);
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final int runTask()  {
		this.errorMessage = new StringBuffer();
		// Empties balanceText first, so a repeated query does not append to the previous balance.
		this.owner.balanceText.delete(0, this.owner.balanceText.length());
		return ListenDataService.queryVipPackages(AppState.defaultPort, this.owner.packageList, this.owner.balanceText, this.errorMessage);
	}

	@Override
	public final void onSuccess() {
		this.owner.showPackages();
	}
}
