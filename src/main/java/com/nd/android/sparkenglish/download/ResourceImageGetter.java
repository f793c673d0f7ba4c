/*
 * Html.ImageGetter that reads the image source as a decimal resource id and returns that drawable
 * with bounds set to its intrinsic size. A non-numeric source throws NumberFormatException.
 */
package com.nd.android.sparkenglish.download;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nd.android.sparkenglish.common.CommonUtils;

final class ResourceImageGetter implements Html.ImageGetter
{
	@Override
	public final Drawable getDrawable(String id)
	{
		// 将资源ID转换为实际的Drawable
		int resourceId = Integer.parseInt(id);
		Drawable drawable = CommonUtils.getDrawableResource(resourceId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
				.getIntrinsicHeight());
		return drawable;
	}
}
