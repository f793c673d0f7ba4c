/*
 * Resolves Html image sources that are numeric drawable resource ids; a non-numeric source makes
 * parseInt throw NumberFormatException.
 */
package com.nd.android.sparkenglish.view.listening;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nd.android.sparkenglish.common.CommonUtils;

final class DrawableImageGetter implements Html.ImageGetter {
	@Override
	public Drawable getDrawable(String source) {
		int resId = Integer.parseInt(source);
		Drawable drawable = CommonUtils.getDrawableResource(resId);
		// Bounds at intrinsic size are needed, since a drawable with empty bounds draws nothing in
		// the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
