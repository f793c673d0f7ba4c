/*
 * Reports a result to its FinishConfirmView. It builds a map with OPERATOR_FROM set to 113 and
 * UnableDismiss copied from the view's extras, then passes the map to notifyResult.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class ListenerHostClickListener implements View.OnClickListener {
	ListenerHostClickListener(FinishConfirmView host) {
		this.host = host;
	}

	private FinishConfirmView host;

	public final void onClick(View v) {
		HashMap m = new HashMap();
		m.put("OPERATOR_FROM", 113);
		m.put("UnableDismiss", host.extras.get("UnableDismiss"));
		host.notifyResult(m);
	}
}
