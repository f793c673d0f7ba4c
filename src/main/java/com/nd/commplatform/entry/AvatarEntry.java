/*
 * Carries one avatar between the cache and the code that uses it. PlanWordSync.loadEntries fills
 * the id, type and md5 from a file name and leaves the bitmap null until it is set. Each field
 * also has extra setter names that write the same value.
 */
package com.nd.commplatform.entry;

import android.graphics.Bitmap;

/** A user's avatar: user id (uin), photo type, checksum (md5) and bitmap. */
public final class AvatarEntry {

	private String id;
	private int type;
	private String md5;
	private Bitmap bitmap;
	/**
	 * False unless setFromCache sets it.
	 */
	private boolean fromCache;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setUin(String uin) { this.id = uin; }

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public void setPhotoType(int type) { this.type = type; }

	public String getMd5() { return md5; }
	public void setMd5(String md5) { this.md5 = md5; }
	public void setCheckSum(String md5) { this.md5 = md5; }

	public Bitmap getBitmap() { return bitmap; }
	public Bitmap getIcon() { return bitmap; }
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
	public void setIcon(Bitmap bitmap) { this.bitmap = bitmap; }

	public boolean isFromCache() { return fromCache; }
	public void setFromCache(boolean fromCache) { this.fromCache = fromCache; }
}
