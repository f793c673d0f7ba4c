/*
 * Handles a click on ProductBuyView. It either checks a pay password before submitting the order
 * or submits the order at once. When AppState.stateCode is null or "1", the countInput text goes
 * to CheckPayPasswordRequest, and the LoginResultCallback on the CallbackHolder submits the order
 * on success. Any other state code calls ProductBuyView.submitOrder directly.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.request.CheckPayPasswordRequest;
import com.nd.commplatform.res.StringRes;

final class BindPhoneClickListener implements View.OnClickListener {

    final ProductBuyView owner;

    BindPhoneClickListener(ProductBuyView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A null stateCode takes the same password path as "1".
        if (AppState.stateCode == null || AppState.stateCode.equals("1")) {
            String password = this.owner.countInput.getText().toString();
            // Empty or whitespace-only input shows a short toast and sends no request.
            if (password == null || password.trim().equals("".trim())) {
                Toast.makeText(this.owner.viewContext, this.owner.viewContext.getString(StringRes.passwordEmpty), 0).show();
                return;
            }
            CallbackHolder request = new CallbackHolder();
            request.setListener(new LoginResultCallback(this, request));
            // The holder is pushed onto the page before the request starts, so that
            // LoginResultCallback can remove it when the result arrives.
            this.owner.pushPage(request);
            new CheckPayPasswordRequest().requestCheckPayPassword(password, this.owner.viewContext, request);
            return;
        }
        ProductBuyView.submitOrder(this.owner);
    }
}
