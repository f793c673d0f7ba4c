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
        // Result 0 takes the success path. Any other result marks the buy applied and runs a balance
        // check if not applied, or an error toast if applied.
        if (paramInt == 0)
        {
            this.owner.startRecharge();
        }
        else if (!this.owner.applied)
        {
            this.owner.setApplied();
            this.owner.checkBalance();
        }
        else
        {
            CommonUtil.showToastResource(this.owner.context, R.string.login_pay_platform_error);
        }
        // Runs for every result code.
        this.owner.resetPaying();
    }
}
