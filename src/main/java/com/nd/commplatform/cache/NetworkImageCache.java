/*
 * Process-wide ImageCache whose fetches go through HeadIconDownloader. BitmapLoadCallback stores
 * each result, and onEntryReady releases the listeners waiting on that key.
 */
package com.nd.commplatform.cache;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.entry.AvatarEntry;
import com.nd.commplatform.ui.headicon.HeadIconDownloader;

public final class NetworkImageCache extends ImageCache {
	private static NetworkImageCache instance = null;

	protected NetworkImageCache() {}

	public static NetworkImageCache getInstance() {
		if (instance == null) {
			instance = new NetworkImageCache();
		}
		return instance;
	}
	@Override
	final void deliver(AvatarEntry result, CallbackHolder listener) {
		if (listener != null) {
			listener.dispatch(0, result);
		}
	}
	@Override
	protected final void fetchFromNetwork(String key, Context ctx) {
		HeadIconDownloader downloader = new HeadIconDownloader();
		CallbackHolder listener = new CallbackHolder();
		listener.setListener(new BitmapLoadCallback(this));
		// Type "1" matches the index 1 that load uses when building keys.
		downloader.requestIcon(key, String.valueOf(1), ctx, listener);
	}
	@Override
	final void onEntryReady(StringIntKey k, int code, AvatarEntry e) {
		notifyCallbacks(k, code, e);
	}
}
