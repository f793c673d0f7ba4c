/*
 * Moves DenomSelectView on with the chosen value. With nothing selected, a long toast joined from
 * two string resources is shown and nothing else happens. Otherwise, the value is put on the
 * current activity's intent under SNSSMSRechargeResultView_value before updateControlCenter(3, 4)
 * is called, so the extra is already set.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.res.StringRes;

final class SubmitClickListener implements View.OnClickListener {
    private DenomSelectView owner;

    SubmitClickListener(DenomSelectView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.owner.selectedValue == null) {
            String errMsg = String.valueOf(this.owner.appContext.getString(StringRes.errorPrefix)) + this.owner.appContext.getString(StringRes.errorSuffix);
            Toast.makeText(this.owner.appContext, errMsg, 1).show();
            return;
        }
        ActivityHolder.currentActivity.getIntent().putExtra("SNSSMSRechargeResultView_value", this.owner.selectedValue);
        ControlCenterHelper.updateControlCenter(3, 4);
    }
}
