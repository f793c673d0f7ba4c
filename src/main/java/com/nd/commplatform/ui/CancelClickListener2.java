/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed.
 */
package com.nd.commplatform.ui;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {

	CancelClickListener2(DatePickerClickListener datepickerclicklistener) {
		owner = datepickerclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	private DatePickerClickListener owner;
}
