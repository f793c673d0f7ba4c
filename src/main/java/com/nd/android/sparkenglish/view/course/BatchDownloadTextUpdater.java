/*
 * Runnable that copies the download handler's current status text onto the buy screen's batch
 * download button.
 */
package com.nd.android.sparkenglish.view.course;

final class BatchDownloadTextUpdater implements Runnable {
	public final void run() {
		this.owner.buyMain.batchDownloadButton
				.setText(this.owner.statusText.toString());
	}

	BatchDownloadTextUpdater(BuyMainDownloadHandler owner) {
		super();
		this.owner = owner;
	}

	BuyMainDownloadHandler owner;
}
