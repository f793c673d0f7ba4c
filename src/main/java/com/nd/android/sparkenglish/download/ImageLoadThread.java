/*
 * Background worker for an icon cache miss. It loads the icon through ImageCache.loadDrawable,
 * which may download it, then stores it in the owner's soft cache under the soft id. Finally it
 * posts the drawable as message 0 to the handler. A null result is cached too, so the next fetch
 * reloads it.
 */
package com.nd.android.sparkenglish.download;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.nd.android.sparkenglish.entity.SoftwareInfo;

import java.lang.ref.SoftReference;

final class ImageLoadThread extends Thread {
	ImageLoadThread(ImageCache owner,SoftwareInfo entry,Handler handler){
		this.owner = owner;
		this.entry = entry;
		this.handler = handler;
	}
	@Override
	public final void run() {
		Drawable drawable = ImageCache.loadDrawable(entry.getIcoPath(),entry);  
        owner.softCache.put(entry.getSoftId(), new SoftReference(drawable)); 
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message); 
	}
	private ImageCache owner = null;
	private final SoftwareInfo entry;
	private final Handler handler;
	
}
