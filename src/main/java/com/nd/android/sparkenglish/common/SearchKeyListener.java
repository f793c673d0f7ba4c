/*
 * Dialog key listener that consumes the search key so it never reaches the dialog's own handling;
 * every other key passes through.
 */
package com.nd.android.sparkenglish.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {

	private ProgressTask owner;
	
	SearchKeyListener(ProgressTask task){
		owner =  task;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false;
		}
	}

}
