/*
 * Receives a dialog's result map and, separately, a finish notice.
 */
package com.nd.android.sparkenglish.common;

import java.util.HashMap;

public interface ResultCallback {
	public void onResult(HashMap params);
	public void onFinish();
}
