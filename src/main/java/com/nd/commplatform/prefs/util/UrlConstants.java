/*
 * Static holders for a blank-page URL prefix, an app-center address, and a shared options listener
 * and callback that start as null.
 */
package com.nd.commplatform.prefs.util;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.OptionsProvider;

public final class UrlConstants {

	public static String blankPageUrl = "about:blank?Do=";
	
	private static String appCenterUrl = "http://service.appcenter.example/AppCenter/index.aspx";
	private static OptionsProvider listener = null;
	private static CallbackHolder callback = null;
}
