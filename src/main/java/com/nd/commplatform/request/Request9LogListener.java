/*
 * On each result, closes the owning AccountListRequest's progress dialog if one exists and logs
 * the response code. It then forwards that code, together with AppState.contactList, to the
 * owner's listener.
 */
package com.nd.commplatform.request;

import android.util.Log;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.global.AppState;

final class Request9LogListener
	implements
		ObjectCallback
{
	Request9LogListener(AccountListRequest owner) {
		this.owner = owner;
	}

	private AccountListRequest owner;
	@Override
	public final void onResult(int responseCode, Object target1) {
		if(owner.progressDialog!=null){
			owner.progressDialog.dismiss();
		}
		Log.d("MainActivity", ";responseCode="+responseCode);
		owner.listener.dispatch(responseCode, AppState.contactList);
	}
}
