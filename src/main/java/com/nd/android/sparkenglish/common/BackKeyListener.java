/*
 * Dialog key handler that passes a released back key to BaseDialog.onBack and swallows the search
 * key.
 */
package com.nd.android.sparkenglish.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
* 后退键响应 
*
*/
final class BackKeyListener implements DialogInterface.OnKeyListener{
	
	private BaseDialog dialog;
	
	BackKeyListener(BaseDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean nResult = false;
			
			int nKeyAction = event.getAction();
			//判断按键按下的是否是Back键
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
					// Only the release calls onBack, so one press fires it once.
					if(nKeyAction == KeyEvent.ACTION_UP){
						this.dialog.onBack();
					}
					// False even after onBack, so the dialog's own back handling still runs.
					nResult = false;
				break;
				case KeyEvent.KEYCODE_SEARCH:
					nResult = true;
				break;
			}
			
			return nResult;
	}

}
