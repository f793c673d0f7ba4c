/*
 * Callback for a pay request from the SMS balance view. It removes the request task; on code 0 it
 * either updates the control center or shows a toast built from the typed input, and other codes
 * show an error toast.
 */
package com.nd.commplatform.ui;

import android.widget.Toast;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.res.StringRes;

final class PayResultListener implements ObjectCallback {
	
	private SmsBalanceView view;
	
	PayResultListener (SmsBalanceView view) {
		this.view = view;
	}

	@Override
	public final void onResult(int responseCode, Object extraData) {
		Integer payFlag = (Integer) extraData;
		view.removeTask(view.request);

		switch (responseCode) {
		case 0:
			// The 2 bit of the Integer flag selects the control-center update (2, 3); flag 3 has
			// it, flag 1 goes to the toast.
			if ((payFlag.intValue() & 2) != 0)
				ControlCenterHelper.updateControlCenter(2, 3);
			else {
				String tmpStr = view.inputEdit.getText().toString();				
				// Only the first three characters of the input go into the message, so "12345"
				// gives "123"; shorter input is used whole.
				String tmpMsg = String.format( view.appContext.getString(StringRes.payResultFormat), tmpStr.length()>=3? tmpStr.substring(0, 3) : tmpStr);
				Toast.makeText(view.appContext, tmpMsg, Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			ToastHelper.showErrorToast(view.appContext, responseCode);
			break;
		}
	}
}
