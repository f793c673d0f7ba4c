package com.nd.commplatform.res;

/** Colour values (not ids) of the SDK, bound by name by ConfigHelper.init (0 until then). */
public final class ColorRes {
	public static int optionText;
}
