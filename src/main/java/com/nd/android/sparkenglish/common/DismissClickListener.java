/*
 * Click handler that cancels its LoadingTask, whichever button was pressed.
 */
package com.nd.android.sparkenglish.common;

import android.content.DialogInterface;

/**
* 解散对话框响应 
*
*/
final class DismissClickListener implements DialogInterface.OnClickListener{
	private LoadingTask dialog;
	DismissClickListener(LoadingTask dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.cancel();
	}
}
