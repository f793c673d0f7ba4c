/*
 * Caches avatar bitmaps as files in a directory and tracks their metadata in memory, keyed by id
 * plus type. load either answers from disk or queues the listener and asks the subclass to fetch.
 * The subclass later stores the result with putEntry and releases every queued listener through
 * notifyCallbacks, so one download serves all concurrent requests for a key. setCacheDir must be
 * called first, since it sets the directory that PlanWordSync reads and writes.
 */
package com.nd.commplatform.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.entry.AvatarEntry;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ImageCache {
	private String cacheDir;
	/**
	 * entries maps StringIntKey to metadata with no bitmap. A key present in pendingCallbacks
	 * means a fetch is in progress, so later loads join its listener list instead of fetching
	 * again.
	 */
	private HashMap entries = new HashMap();
	private HashMap pendingCallbacks = new HashMap();

	protected ImageCache() {}

	/**
	 * Builds the disk file name as id_type_md5; for example, id "42", type 1 and md5 "abc" give
	 * "42_1_abc", so a new checksum yields a new file.
	 */
	private static String buildKey(AvatarEntry avatarEntry) {
		StringBuilder sb = new StringBuilder();
		sb.append(avatarEntry.getId()).append("_").append(
				avatarEntry.getType()).append("_")
				.append(avatarEntry.getMd5());
		return sb.toString();
	}

	private void saveBitmap(String key, Bitmap bitmap) {
		PlanWordSync sync = new PlanWordSync(cacheDir);
		sync.saveBitmap(key, bitmap);
	}

	/**
	 * Every waiter gets the same code and entry. The key is then removed, so the next load for it
	 * starts a fresh lookup; if nobody is waiting, nothing happens.
	 */
	final void notifyCallbacks(StringIntKey k, int code, AvatarEntry result) {
		ArrayList listenerList = (ArrayList) pendingCallbacks
				.get(k);
		if (listenerList != null) {
			for (int i = 0; i < listenerList.size(); i++) {
				CallbackHolder l = (CallbackHolder) listenerList.get(i);
				l.dispatch(code, result);
			}
			pendingCallbacks.remove(k);
		}
	}

	final void putEntry(StringIntKey k, AvatarEntry v) {
		AvatarEntry prev = (AvatarEntry) entries.get(k);
		if (prev == null) {
			saveBitmap(buildKey(v), v.getBitmap());
		} else {
			// When an entry is replaced, the file named by the old checksum is deleted before the
			// new one is saved, leaving one file per key.
			String sOld = buildKey(prev);
			String sNew = buildKey(v);
			PlanWordSync sync = new PlanWordSync(cacheDir);
			sync.deleteBitmap(sOld);
			saveBitmap(sNew, v.getBitmap());
		}
		// Only a bitmap-less copy is kept in memory; load rereads the bitmap from disk.
		AvatarEntry entry = new AvatarEntry();
		entry.setId(v.getId());
		entry.setType(v.getType());
		entry.setMd5(v.getMd5());
		entry.setBitmap((Bitmap) null);
		entries.put(k, entry);
	}

	abstract void deliver(AvatarEntry result, CallbackHolder listener);

	public final void setCacheDir(String path) {
		if (path == null) {
			return;
		}
		// Passing the same path again keeps all state. A different path drops cached metadata and
		// waiting listeners before reloading entries from the new directory.
		if (cacheDir == null || !cacheDir.equals(path)) {
			cacheDir = path;
			entries.clear();
			pendingCallbacks.clear();
			PlanWordSync sync = new PlanWordSync(cacheDir);
			ArrayList messages = sync.loadEntries();
			if (messages != null) {
				for (int i = 0; i < messages.size(); i++) {
					AvatarEntry entry = (AvatarEntry) messages.get(i);
					StringIntKey key = new StringIntKey();
					key.setKey(entry.getId());
					key.setIndex(entry.getType());
					entries.put(key, entry);
				}
			}
		}
	}

	abstract void fetchFromNetwork(String key, Context ctx);

	public final boolean load(String key, String md5, Context ctx, CallbackHolder listener) {

		boolean done = false;
		// A null key returns true without calling the listener.
		if (key == null) {
			done = true;
		} else {
			if (md5 == null) {
				md5 = "";
			}
			StringIntKey k = new StringIntKey();
			k.setKey(key);
			// The index is fixed at 1, matching the type "1" that NetworkImageCache requests.
			k.setIndex(1);
			if (pendingCallbacks.containsKey(k)) {
				((ArrayList) pendingCallbacks.get(k)).add(listener);
			} else {
				ArrayList listenerList = new ArrayList();
				listenerList.add(listener);
				pendingCallbacks.put(k, listenerList);
				// an all-f checksum means there is no bitmap to load
				if ("ffffffffffffffffffffffffffffffff".equals(md5)) {
					pendingCallbacks.remove(k);
					if (listener != null) {
						AvatarEntry avatarEntry = new AvatarEntry();
						avatarEntry.setFromCache(true);
						avatarEntry.setId(key);
						avatarEntry.setType(1);
						avatarEntry.setBitmap((Bitmap) null);
						deliver(avatarEntry, listener);
					}
					done = true;
				} else {
					AvatarEntry entry = (AvatarEntry) entries.get(k);
					if (entry == null) {
						fetchFromNetwork(key, ctx);
					} else {
						String oldMd5 = entry.getMd5();
						boolean cacheUseful = false;
						// The cache is reused when the stored checksum equals the requested one,
						// or when the caller gave none (null became ""). For example, stored "abc"
						// with requested "" is reused, while requested "def" triggers a fetch.
						if (oldMd5 != null && oldMd5.equals(md5)) {
							cacheUseful = true;
						} else if (md5.equals("")) {
							cacheUseful = true;
						}
						if (!cacheUseful) {
							fetchFromNetwork(key, ctx);
						} else {
							AvatarEntry avatarEntry2 = new AvatarEntry();
							avatarEntry2.setId(key);
							avatarEntry2.setType(1);
							avatarEntry2.setMd5(entry.getMd5());
							String sDisk = buildKey(avatarEntry2);
							PlanWordSync sync = new PlanWordSync(cacheDir);
							Bitmap bitmap = sync.loadBitmap(sDisk);
							avatarEntry2.setBitmap(bitmap);
							// On a disk hit, queued listeners are notified at once. If the file is
							// missing, the listener stays queued and a fetch starts.
							if (avatarEntry2.getBitmap() != null) {
								avatarEntry2.setFromCache(true);
								onEntryReady(k, 0, avatarEntry2);
								return true;
							}
							fetchFromNetwork(key, ctx);
						}
					}
				}
			}
		}
		// false means the result will arrive later through the listener, either from a fetch or
		// from one already in progress.
		return done;
	}

	abstract void onEntryReady(StringIntKey k, int code, AvatarEntry result);
}
