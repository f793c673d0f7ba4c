/*
 * Dialog button listener that cancels the dialog whichever button was pressed.
 */
package com.nd.android.sparkenglish.common;

import android.content.DialogInterface;

 final class CancelClickListener implements DialogInterface.OnClickListener {
 	CancelClickListener(){
 		
 	}
 	
	@Override
	public final void onClick(DialogInterface dialogInterface, int keyCode) {
		dialogInterface.cancel();
	}

}
