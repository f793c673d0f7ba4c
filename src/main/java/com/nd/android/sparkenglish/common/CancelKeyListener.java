/*
 * Key handler for a LoadingTask's dialog: back asks for cancel confirmation while the task runs,
 * and back and search are always consumed.
 */
package com.nd.android.sparkenglish.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
* 取消键响应 
*
*/
final class CancelKeyListener implements DialogInterface.OnKeyListener{
	private LoadingTask progressTask;
	CancelKeyListener(LoadingTask dialog){
		this.progressTask = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
			boolean bResult = false;
			//判断按键按下的是否是Back键
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
					if (this.progressTask.running) {
						this.progressTask.showCancelConfirm();
					}
					// True even when the task has stopped, so back never dismisses the dialog by
					// itself.
					bResult = true;
				break;
				case KeyEvent.KEYCODE_SEARCH:
					bResult = true;
				break;
			}
			
			return bResult;
	}
}
