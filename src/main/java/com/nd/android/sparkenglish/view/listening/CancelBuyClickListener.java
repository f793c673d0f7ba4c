/*
 * On any click, ends the owning ApplicateVIPBuy through finishWithResult, passing false; the
 * clicked view is not used.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class CancelBuyClickListener implements View.OnClickListener
{
    private ApplicateVIPBuy owner;

    CancelBuyClickListener(ApplicateVIPBuy paramApplicateVIPBuy)
    {
        this.owner = paramApplicateVIPBuy;
    }

    public final void onClick(View paramView)
    {
        this.owner.finishWithResult(false);
    }
}
