/*
 * Validates the phone number typed into SmsBalanceView. If it passes, SMS verification starts for
 * it through AccountGateway, with the owner's request as the result holder.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.res.StringRes;

final class PhoneSubmitClickListener implements View.OnClickListener {
    private SmsBalanceView owner;

    PhoneSubmitClickListener(SmsBalanceView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String phone = this.owner.inputEdit.getText().toString();
        if (phone == null || phone.trim().equals("".trim())) {
            Toast.makeText(this.owner.appContext, this.owner.appContext.getString(StringRes.phoneRequired), 1).show();
        } else if (phone.length() != 11) {
            Toast.makeText(this.owner.appContext, this.owner.appContext.getString(StringRes.phoneLengthInvalid), 1).show();
        } else {
            // The request is pushed onto the page before verification starts, and AccountGateway
            // is marked initialized before listenSmsVerify is called.
            this.owner.pushPage(this.owner.request);
            AccountGateway.getInstance();
            AccountGateway.setInitialized();
            AccountGateway.getInstance();
            AccountGateway.listenSmsVerify(phone, this.owner.appContext.getString(StringRes.smsTitle), this.owner.appContext, this.owner.request);
        }
    }
}
