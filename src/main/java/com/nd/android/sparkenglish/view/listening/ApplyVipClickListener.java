/*
 * Each click creates and starts a new VipBuyTask, passing the owning ApplicateVIPBuy as both
 * arguments, so repeated clicks start repeated tasks.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class ApplyVipClickListener implements View.OnClickListener
{
    private ApplicateVIPBuy owner;

    ApplyVipClickListener(ApplicateVIPBuy paramApplicateVIPBuy)
    {
        this.owner = paramApplicateVIPBuy;
    }

    public final void onClick(View paramView)
    {
        new VipBuyTask(this.owner, this.owner).start();
    }
}
