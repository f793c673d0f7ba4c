/*
 * Queries the account balance while showing the check_balance loading text and, on success,
 * displays it and refreshes the apply button. runTask fills a buffer through queryBalance. When
 * the result is 0 the buffer is parsed as the balance; any other result copies it into
 * errorMessage.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

/**
 * VIP account balance loading task
 */
final class VipBalanceTask extends LoadingTask {

    private ApplicateVIPBuy applicateVipBuy;

    public VipBalanceTask(ApplicateVIPBuy currentView, Context context) {
        super(context, R.string.check_balance);
        this.applicateVipBuy = currentView;
    }

    @Override
    public final int runTask() {
        StringBuffer balanceString = new StringBuffer();
        int result = ListenDataService.queryBalance(balanceString);
        if (result == 0) {
            try {
                // Text that fails to parse leaves balance at its previous value, and 0 is still
                // returned.
                applicateVipBuy.balance = Double.parseDouble(balanceString.toString());
            } catch (Exception e1) {
            }
        } else {
            errorMessage = new StringBuffer();
            errorMessage.append(balanceString);
        }
        return result;
    }

    @Override
    public final void onSuccess() {
        // onSuccess shows whatever balance holds, so a failed parse displays the earlier value.
        applicateVipBuy.balanceView.setText("帐户余额:  " + applicateVipBuy.balance);
        applicateVipBuy.refreshApplyButton();
    }
}
