/*
 * Validates the phone and code from SmsRechargeView2 before SmsRechargeView2.submitRequest sends
 * them. The checks run in order: empty phone, then empty code, then DeviceInfo.isValidCode on the
 * code. The first failure shows its long toast and stops, so at most one message appears per click
 * and nothing is sent.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.res.StringRes;

final class RegisterClickListener implements View.OnClickListener {
    private SmsRechargeView2 owner;

    RegisterClickListener(SmsRechargeView2 owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String phone = this.owner.phoneEdit.getText().toString();
        String code = this.owner.codeEdit.getText().toString();
        if (phone == null || phone.trim().equals("".trim())) {
            Toast.makeText(this.owner.appContext, StringRes.phoneEmpty, 1).show();
        } else if (code == null || code.trim().equals("".trim())) {
            Toast.makeText(this.owner.appContext, StringRes.codeEmpty, 1).show();
        } else if (!DeviceInfo.isValidCode(code)) {
            Toast.makeText(this.owner.appContext, StringRes.invalidCode, 1).show();
        } else {
            SmsRechargeView2.submitRequest(this.owner, phone, code);
        }
    }
}
