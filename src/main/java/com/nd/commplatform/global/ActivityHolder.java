/*
 * Holds one globally shared, mutable reference to the current SNSBaseActivity.
 */
package com.nd.commplatform.global;

import com.nd.commplatform.activity.SNSBaseActivity;

public final class ActivityHolder {
	
	public static SNSBaseActivity currentActivity = null;

}
