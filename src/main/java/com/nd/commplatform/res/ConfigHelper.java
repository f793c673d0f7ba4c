/*
 * Points every public static int of the five resource holders at the app resource whose name is
 * nd_ plus the field name in snake case, then swaps the id in ColorRes.optionText for the colour
 * it names.
 */
package com.nd.commplatform.res;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * Binds the resource holders to the app's resources by name: field fooBar is resource nd_foo_bar.
 */
public final class ConfigHelper {

	public static void init(Context context) {
		bind(context, IdRes.class, "id");
		bind(context, LayoutRes.class, "layout");
		bind(context, StringRes.class, "string");
		bind(context, DrawableRes.class, "drawable");
		bind(context, ColorRes.class, "color");
		// This runs only after the colour bind, because it reads the id that bind just set.
		ColorRes.optionText = context.getResources().getColor(ColorRes.optionText);
	}

	private static void bind(Context context, Class<?> holder, String type) {
		Resources res = context.getResources();
		for (Field field : holder.getFields()) {
			// For example, optionText becomes nd_option_text.
			String name = "nd_" + field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
			try {
				// A name the app lacks binds 0.
				field.setInt(null, res.getIdentifier(name, type, context.getPackageName()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
