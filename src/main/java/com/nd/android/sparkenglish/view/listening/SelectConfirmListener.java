/*
 * Forwards each click to the activity's openVipOrLogin; the clicked view is ignored.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class SelectConfirmListener implements View.OnClickListener  {
	private CommonSelectActivity activity;
	
	SelectConfirmListener(CommonSelectActivity activity) {
        this.activity = activity;
	}

    public void onClick(View view) {
    	activity.openVipOrLogin();
    }
}
