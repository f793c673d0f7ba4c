package com.nd.android.sparkenglish.view.listening;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.commplatform.ResultCallback;

final class PayResultCallback implements ResultCallback
{
    private ApplicateVIPBuy owner;

    PayResultCallback(ApplicateVIPBuy paramApplicateVIPBuy)
    {
        this.owner = paramApplicateVIPBuy;
    }

    @Override
    public final void onResult(int paramInt)
    {
        // Result 0 takes the success path. Any other result leads to access$1000 and a balance
        // check if not applied, or an error toast if applied.
        if (paramInt == 0)
        {
            ApplicateVIPBuy.access$800(this.owner);
        }
        else if (!this.owner.applied)
        {
            ApplicateVIPBuy.access$1000(this.owner);
            this.owner.checkBalance();
        }
        else
        {
            CommonUtil.showToastResource(this.owner.context, R.string.login_pay_platform_error);
        }
        // Runs for every result code.
        ApplicateVIPBuy.access$1300(this.owner);
    }
}
