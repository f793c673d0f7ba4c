/*
 * Delivers a drawable loaded in the background to an ImageCallback. Because the handler is built
 * with Handler's default constructor, it runs the callback on the thread that created it.
 * message.obj may be null.
 */
package com.nd.android.sparkenglish.download;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.nd.android.sparkenglish.entity.SoftwareInfo;

final class ImageHandler extends Handler
{
	ImageHandler(ImageCache owner, ImageCallback callback, SoftwareInfo entry)
	{
		this.owner = owner;
		this.callback = callback;
		this.entry = entry;
	}

	@Override
	public final void handleMessage(Message message)
	{
		callback.onDrawableLoaded((Drawable) message.obj);
	}

	private ImageCache owner = null;
	private final ImageCallback callback;
	private final SoftwareInfo entry;
}
