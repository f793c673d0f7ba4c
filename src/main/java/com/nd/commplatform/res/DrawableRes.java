package com.nd.commplatform.res;

/** Drawables of the SDK, bound by name by ConfigHelper.init (0 until then). */
public final class DrawableRes {
	public static int divider, listItemBackground, radioButton;
}
