/*
 * Loads software-recommendation icons and the recommendation rows themselves. loadDrawable maps an
 * icon path to a file in the icon directory and downloads it from the recommend base host when the
 * file is absent or the entry's icon flag is nonzero. loadRecommendations reads software_recommend
 * rows into SoftwareInfo objects. fetchDrawable serves icons from a per-instance soft-reference
 * cache keyed by soft id. On a miss it starts an ImageLoadThread, which fills the cache and posts
 * the icon to an ImageHandler that calls back.
 */
package com.nd.android.sparkenglish.download;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.database2.SoftRecommendVersionDao;
import com.nd.android.sparkenglish.database2.SoftwareRecommendDao;
import com.nd.android.sparkenglish.entity.SoftwareInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageCache
{
	/**
	 * Values are SoftReferences to Drawables, so the collector may clear them under memory
	 * pressure; a cleared entry sends fetchDrawable back to loading.
	 */
	HashMap softCache = new HashMap();
	private static StringBuffer cacheDir= new StringBuffer();
	public static Drawable loadDrawable(String ico, SoftwareInfo recEntry) {
		String urlfile = String.valueOf(SoftRecommendVersionDao.getRecommendVersion().nBaseHost) + ico;
		// The file name is the text after the last slash. For "img/a/icon.png", the last slash is
		// at index 5, nIndex is 6 and fileName is "icon.png"; a path with no slash gives nIndex 0
		// and keeps the whole string.
		int nIndex = ico.lastIndexOf("/")+1;
		String fileName = ico.substring(nIndex,ico.length());
		
		//缓存目录
		CommonUtils.getIconDirectory(cacheDir);
		String urlPath = cacheDir + "/" + fileName;

		File f1 = new File(urlPath.toString());
		// When the file is missing, the result of the download is not checked, and the method
		// still goes on to decode whatever is at the path.
		if (!f1.exists()) {
			// 下载	
			File temp = new File(urlPath.toString());
			CommonUtil.downloadFile(new StringBuffer(),urlfile ,temp);
		} else {
			// An existing file is downloaded again when the icon flag is nonzero. Only a
			// successful download resets the flag to 0 and persists it, so later loads use the
			// cached file.
			if(recEntry.getIcoPathFlag()!=0){
				File temp = new File(urlPath.toString());
				if(CommonUtil.downloadFile(new StringBuffer(),urlfile ,temp)){
					recEntry.setIcoPathFlag(0);
					SoftwareRecommendDao.replaceRecommend(recEntry);
				}
			}
		}
		// The result can be null when the file is absent or cannot be decoded as a bitmap.
		return BitmapDrawable.createFromPath(urlPath);
	}
	/**
	 * Skips rows whose nOptFlag is 2 and filters by sTypeName only when typeName is non-empty;
	 * rows are returned in descending nSoftSort order. The list is empty when no rows match or the
	 * query throws.
	 */
	public static ArrayList loadRecommendations(String typeName){
		StringBuffer sql = new StringBuffer();
		sql.append("select * from software_recommend where ");
		sql.append(" nOptFlag != 2 ");
		if (typeName != null && !"".equals(typeName)) {
			sql.append(" and sTypeName = ");
			sql.append("'" + StringUtils.escapeQuotes(typeName) + "'");
		}
		
		sql.append(" order by nSoftSort desc");
		Cursor cursor = null;
		ArrayList entrys = new ArrayList();
		try {
			cursor = SqliteHelper.rawQuery(sql.toString());
			if (cursor != null && cursor.getCount() > 0){
				// position before the first row so the loop reads every row
				cursor.moveToPosition(-1);
				while(cursor.moveToNext()){
					SoftwareInfo softwareInfo = new SoftwareInfo();
					// Fields are read by position from select *, so the table's column order must
					// match these 27 indices, 0 through 26.
					softwareInfo.setSoftId(cursor.getInt(0));
					softwareInfo.setAppVersion(cursor.getInt(1));
					softwareInfo.setAppId(cursor.getInt(2));
					softwareInfo.setAppName(cursor.getString(3));
					softwareInfo.setSoftVersion(cursor.getInt(4));
					softwareInfo.setTypeName(cursor.getString(5));
					softwareInfo.setTypeSort(cursor.getInt(6));
					softwareInfo.setSoftIdVersion(cursor.getInt(7));
					softwareInfo.setSoftSort(cursor.getInt(8));
					softwareInfo.setOptFlag(cursor.getInt(9));
					softwareInfo.setPreviewPathFlag(cursor.getInt(10));
					softwareInfo.setPreviewPathFlagTime(cursor.getInt(11));
					softwareInfo.setIcoPathFlag(cursor.getInt(12));
					softwareInfo.setIcoPathFlagTime(cursor.getInt(13));
					softwareInfo.setShelves(cursor.getString(14));
					softwareInfo.setSoftInfoId(cursor.getInt(15));
					softwareInfo.setSoftVersionStr(cursor.getString(16));
					softwareInfo.setSoftName(cursor.getString(17));
					softwareInfo.setCompany(cursor.getString(18));
					softwareInfo.setPreviewPath(cursor.getString(19));
					softwareInfo.setPackageName(cursor.getString(20));
					softwareInfo.setIcoPath(cursor.getString(21));
					softwareInfo.setDescribe(cursor.getString(22));
					softwareInfo.setLicense(cursor.getString(23));
					softwareInfo.setSoftUrl(cursor.getString(24));
					softwareInfo.setRating(cursor.getFloat(25));
					softwareInfo.setSoftInfoVersion(cursor.getInt(26));
					entrys.add(softwareInfo);
					
				} 
				return entrys;
		}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				CommonUtil.closeCursor(cursor);
			}
			return entrys;
	}
	/**
	 * On a cache hit the drawable is returned at once. Otherwise this returns null, and the
	 * drawable arrives later through callback.onDrawableLoaded, so callers must handle a null
	 * return.
	 */
	public Drawable fetchDrawable(SoftwareInfo entry, ImageCallback callback) {
		if (softCache.containsKey(entry.getSoftId())) {
			SoftReference softReference = (SoftReference) softCache.get(entry.getSoftId());
			Drawable drawable = (Drawable) softReference.get();
			if (drawable != null)
				return drawable;
		}
		ImageHandler handler = new ImageHandler(this,callback, entry);
		new ImageLoadThread(this,entry, handler).start();
		return null;
	}
}
