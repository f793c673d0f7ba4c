/*
 * Callback for an icon that loads in the background: it looks up the ImageView in the adapter's
 * list by tag and sets the drawable. If that row has scrolled away or been retagged,
 * findViewWithTag returns null and the image is dropped; a null drawable is ignored too.
 */
package com.nd.android.sparkenglish.view.setting;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nd.android.sparkenglish.download.ImageCallback;

/**
 * 覆写ImageCallback方法，处理加载图片完成后图片的显示
 */
final class IconLoadCallback implements ImageCallback {
	private SoftListAdapter recommendPage;

	private final Integer viewTag;

	IconLoadCallback(SoftListAdapter rp, Integer tag) {
		recommendPage = rp;
		viewTag = tag;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		ImageView icon = (ImageView) recommendPage.listView.findViewWithTag(viewTag);
		if (icon != null && drawable != null) {
			icon.setImageDrawable(drawable);
		}
	}
}
