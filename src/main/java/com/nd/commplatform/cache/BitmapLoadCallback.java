/*
 * Receives a downloaded avatar, stores it in the NetworkImageCache unless its checksum marks it
 * empty, and then releases the listeners waiting on its key.
 */
package com.nd.commplatform.cache;

import android.graphics.Bitmap;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class BitmapLoadCallback implements ObjectCallback {
	private NetworkImageCache imageCache;

	BitmapLoadCallback(NetworkImageCache imageCache) {
		this.imageCache = imageCache;
	}
	@Override
	public final void onResult(int code, Object message) {
		AvatarEntry entry = (AvatarEntry) message;
		if (entry == null) {
			return;
		}
		entry.setFromCache(false);
		// The key mirrors ImageCache.load (id plus type); load always uses index 1, so waiters
		// match only a type-1 entry.
		StringIntKey k = new StringIntKey();
		k.setKey(entry.getId());
		k.setIndex(entry.getType());
		// an all-f checksum carries no bitmap to store
		if (!"ffffffffffffffffffffffffffffffff".equals(entry.getMd5())) {
			imageCache.putEntry(k, entry);
		} else {
			entry.setBitmap((Bitmap) null);
		}
		imageCache.onEntryReady(k, code, entry);
	}
}
