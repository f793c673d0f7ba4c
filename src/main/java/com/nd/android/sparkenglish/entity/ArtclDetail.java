/*
 * Holds one article of the listening-grammar section. LoadFormCursor copies the named columns of
 * an encrypted SQLite cursor into the fields, treating integer flags as true only when they equal
 * 1. getMp3File resolves the article's MP3 path lazily and caches it, and isMp3Ready adds an
 * on-disk existence check on top of that path.
 */
package com.nd.android.sparkenglish.entity;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.io.File;
import java.io.Serializable;

/** 霸屏听语法 文章内容 */
public class ArtclDetail extends NDBaseClass implements Serializable {

	private static final long serialVersionUID = 7131687907662248795L;

	public int iArID;						/** 文章id */
	public String sArName = "";				/** 文章标题 */
	public String sArFrom = "";				/** 文章来源 */
	public String dModDate = "";			/** 修改日期 */
	public File mAudioFile = null; 			/** 音频文件 */
	public String sAudioModifiedDate = "";	/** 音频文件最后更新时间 */
	public boolean bAudioFinishDown = false; /** 音频文件是否下载完成 */
	public boolean bNew;					/** 本地文件，新下载内容*/
	public boolean bExists;					/** 文章文件是否存在 */
	
	/** 从光标获取 */
	@Override
	public boolean LoadFormCursor(CppSqliteCursor cursor) {
		iArID = (CommonUtil.getIntColumn(cursor, "iArtclID"));
		sArName = (CommonUtil.getStringColumn(cursor, "sArtclName"));
		sArFrom = (CommonUtil.getStringColumn(cursor, "sArtclFrom"));
		dModDate = (CommonUtil.getStringColumn(cursor, "dModDate"));
		bNew = (CommonUtil.getIntColumn(cursor, "bNew") == 1);
		bDel = (CommonUtil.getIntColumn(cursor, "bDel") == 1);
		
		// A negative index means the cursor has no bExists column; bExists then keeps its earlier
		// value instead of failing.
		int i = cursor.getColumnIndex("bExists");
		if(i >= 0){
			bExists = cursor.getInt(i) == 1;
		}
		sAudioModifiedDate = CommonUtil.getStringColumn(cursor, "sAudioModifiedDate");
		bAudioFinishDown = (CommonUtil.getIntColumn(cursor,
				"bAudioFinishDown") == 1);
		return true;
	}

	public File getMp3File(){
		// The path is built once and reused on later calls. If the directory lookup returns
		// nonzero, the field stays null and the next call tries again. Example: with ID 42 the
		// file is the listen audio directory plus /42.mp3.
		if (bAudioFinishDown && mAudioFile == null){
			final StringBuffer stringbuffer = new StringBuffer();
			if(0 == CommonUtils.getListenAudioDirectory(stringbuffer)){
				stringbuffer.append(File.separator).append(this.iArID).append(".mp3");
				mAudioFile = new File(stringbuffer.toString());
			}
		}
		return mAudioFile;
	}

	public boolean isMp3Ready() {
		final File file = getMp3File();
		// The download flag, a resolved path and an existing file are all required; if any one is
		// missing the result is false.
		return file != null && bAudioFinishDown && file.exists();
	}
}
