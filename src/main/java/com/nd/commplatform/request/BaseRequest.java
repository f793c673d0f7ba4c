/*
 * Holds the Context that each request subclass shown assigns before posting.
 */
package com.nd.commplatform.request;

import android.content.Context;

public class BaseRequest {
	public Context context;
}
