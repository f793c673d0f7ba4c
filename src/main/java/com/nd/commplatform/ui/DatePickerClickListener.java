/*
 * Shows a single-choice dialog listing the current month and the five months before it, so a month
 * can be picked for RechargeRecordsView. The records panel's page index and page size are read as
 * the chosen year and month, and they decide which row starts checked. The pick goes to
 * DateSelectListener along with the month and year the list started from.
 */
package com.nd.commplatform.ui;

import android.app.AlertDialog;
import android.view.View;

import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.res.StringRes;

import java.util.Vector;

final class DatePickerClickListener implements View.OnClickListener {

    final RechargeRecordsView owner;

    DatePickerClickListener(RechargeRecordsView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int selectYear = this.owner.recordsPanel.getPageIndex();
        int selectMonth = this.owner.recordsPanel.getPageSize();
        int startYear = DeviceInfo.getCurrentYear();
        int startMonth = DeviceInfo.getCurrentMonth();
        int currentYear = startYear;
        int currentMonth = startMonth;
        Vector<String> dateList = new Vector<>();
        // Stays 0, the newest row, when the chosen month is not among the six listed.
        int checkIndex = 0;
        // List the current month and the five before it, newest first
        for (int i = 0; i < 6; i++) {
            String dateString = this.owner.viewContext.getString(StringRes.monthLabelFormat, Integer.valueOf(currentYear), Integer.valueOf(currentMonth + 1));
            dateList.add(dateString);
            if (selectYear == currentYear && selectMonth == currentMonth) {
                checkIndex = i;
            }
            currentMonth--;
            // Months are zero-based, so stepping back from 0 rolls over to 11 of the previous
            // year; starting at month 1, the rows are months 1, 0, 11, 10, 9, 8.
            if (currentMonth < 0) {
                currentYear--;
                currentMonth = 11;
            }
        }
        AlertDialog.Builder d = new AlertDialog.Builder(this.owner.viewContext);
        d.setSingleChoiceItems((CharSequence[]) dateList.toArray(new CharSequence[dateList.size()]), checkIndex, new DateSelectListener(this, startMonth, startYear)).setNegativeButton(StringRes.cancel, new CancelClickListener2(this));
        d.show();
    }
}
