/*
 * Turns a picked dialog row into a year and month counted back from a base date, shows that page
 * in the owning records view's records panel, then closes the dialog.
 */
package com.nd.commplatform.ui;

import android.content.DialogInterface;

import com.nd.commplatform.records.RechargeRecordView;

final class DateSelectListener implements DialogInterface.OnClickListener {

	DateSelectListener(DatePickerClickListener datepickerclicklistener,
			int baseMonth, int baseYear) {
		owner = datepickerclicklistener;
		this.baseMonth = baseMonth;
		this.baseYear = baseYear;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The row index is the number of months back; e.g. base month 2 and row 5 give -3, which
		// the loop wraps to 9 with the year reduced by one.
		int month = baseMonth - which;
		int year = baseYear;
		while (month < 0) {
			month += 12;
			--year;
		}

		RechargeRecordView view = owner.owner.recordsPanel;
		view.setPage(year, month);
		dialog.cancel();
	}

	private DatePickerClickListener owner;

	private final int baseMonth;
	private final int baseYear;
}
