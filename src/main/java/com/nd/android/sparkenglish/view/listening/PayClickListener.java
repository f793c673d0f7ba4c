/*
 * Each click hands off to the owning ApplicateVIPBuy's prepareRecharge; the clicked view is
 * ignored.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PayClickListener implements View.OnClickListener
{
    private ApplicateVIPBuy owner;

    PayClickListener(ApplicateVIPBuy paramApplicateVIPBuy)
    {
        this.owner = paramApplicateVIPBuy;
    }

    public final void onClick(View paramView)
    {
        this.owner.prepareRecharge();
    }
}
