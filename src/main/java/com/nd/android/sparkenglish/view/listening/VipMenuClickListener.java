/*
 * Passes the clicked view's tag to openBuy, so each menu entry chooses its option through the
 * Integer stored as its tag.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;

final class VipMenuClickListener implements View.OnClickListener {

    private ApplicateVIPChoose applicateVipChoose;

    VipMenuClickListener(ApplicateVIPChoose currentView) {
        this.applicateVipChoose = currentView;
    }

    @Override
    public final void onClick(View v) {
        ah.a("[听力][套餐购买]");
        // A tag that is not an Integer throws ClassCastException here, while a missing tag passes
        // null to openBuy.
        Integer tag = (Integer) v.getTag();
        applicateVipChoose.openBuy(tag);
    }
}
