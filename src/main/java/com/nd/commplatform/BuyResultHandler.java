/*
 * Handles the balance reply started by PlatformManager.buy. It hides the shared loading dialog. On
 * code 0 it compares the AppState balance text with price times count. When the balance is lower
 * it opens control-center view 8 with a pay-after-recharge extra, otherwise view 1, and the intent
 * carries the buy info and its order serial. Any other code only shows an error toast.
 */
package com.nd.commplatform;

import android.content.Context;
import android.content.Intent;

import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.cache.ListHolder;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.global.AppState;

import java.util.ArrayList;
import java.util.List;

final class BuyResultHandler implements ObjectCallback {

    private PlatformManager owner;

    private final Listener listener;
    private final NdBuyInfo buyInfo;
    private final Context context;
    /**
     * Always true because the only constructor sets it, so the low-balance branch always adds the
     * extra.
     */
    private final boolean payAfterRecharge;

    BuyResultHandler(PlatformManager owner, NdBuyInfo buyInfo, Context context) {
        this.owner = owner;
        this.listener = null;
        this.buyInfo = buyInfo;
        this.context = context;
        this.payAfterRecharge = true;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        if (PlatformManager.loadingDialog != null) {
            PlatformManager.loadingDialog.hide();
            PlatformManager.loadingDialog = null;
        }

        if (resultCode == 0) {
            CallbackRegistry.setListener(listener);

            List nullValueList = new ArrayList<Object>();
            nullValueList.add(buyInfo);

            ListHolder listHolder = new ListHolder();
            listHolder.setThirdList(nullValueList);

            Intent intent = new Intent(context.getApplicationContext(), SNSControlCenterActivity.class);
            // The intent is built on the application context, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("productInfo", buyInfo);
            intent.putExtra("nd_cooOrderSerial", buyInfo.getOrderSerial());

            AccountGateway gateway = AccountGateway.getInstance();
            gateway.removeCachedValue(buyInfo.getOrderSerial());

            // Example: balance "5.00" with price 2.5 and count 3 gives a total of 7.5, so view 8
            // opens; balance "10" gives view 1, as does a null balance text. Non-numeric balance
            // text throws NumberFormatException.
            int viewId;
            // Balance lower than the total price: open the recharge view instead of paying.
            if (AppState.balanceText != null
                    && buyInfo != null
                    && Double.parseDouble(AppState.balanceText) < (buyInfo.getPrice() * buyInfo.getCount())) {

                if (payAfterRecharge) {
                    intent.putExtra("SNSBalanceNoEnoughView_payAfterRecharge", true);
                } else {
                    intent.removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
                }
                viewId = 8;
                ControlCenterHelper.openControlCenter(viewId, context, intent);

                // pendingCount tells the two paths apart: -4002 after the low-balance view, -12
                // after the payment view.
                AppState.pendingFlag = true;
                AppState.pendingCount = -4002;
            } else {
                intent.removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
                viewId = 1;
                ControlCenterHelper.openControlCenter(viewId, context, intent);

                AppState.pendingFlag = true;
                AppState.pendingCount = -12;
            }

        } else {
            ToastHelper.showErrorToast(context, resultCode);
        }
    }
}
