/*
 * Static helpers for audio playback, app directories, the IMEI config file, string and key
 * encoding, and small resource lookups. Playback and duration reads share the one MediaPlayer kept
 * in AppState.mediaPlayer: resetMediaPlayer releases whatever is there and stores a fresh player,
 * so starting playback or measuring a file stops any sound already playing. Directory methods
 * resolve under a hidden .91Spark folder in external app storage when mounted, otherwise in the
 * app's private data folder, creating folders as they go and reporting 0 or a string resource ID.
 * SqliteHelper.appContext must be set first, and user paths and tokens also need
 * AppState.userInfo.
 */
package com.nd.android.sparkenglish.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;

import com.flurry.android.ah;
import com.nd.android.common.CommonUtil;
import com.nd.android.common.FileUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.download.StudyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.bouncycastle.util.encoders.Hex;

public final class CommonUtils {

	/**
	 * Cached result of getBaseDirectory: empty until its first call, then fixed for the life of
	 * the process even if storage later mounts or unmounts.
	 */
	private static String basePath = "";

	/**
	 * 从指定位置播放声音文件
	 * 
	 * @param audioFile
	 * @param offset
	 * @param cl
	 */
	public static void playAudioFrom(File audioFile, int offset,
			MediaPlayer.OnCompletionListener cl) {
		// Replaces the shared player, so whatever was playing stops before this file starts.
		MediaPlayer mediaPlayer = resetMediaPlayer();

		// cl is handed to both wrapper listeners and may be null, as playAudioFile passes.
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(cl,
				mediaPlayer));
		mediaPlayer.setOnErrorListener(new PlaybackErrorListener(cl));

		try {
			mediaPlayer.reset();

			File file = new File(audioFile.getAbsolutePath());
			// A missing file does nothing: no exception is thrown and AppState.playing is left as
			// it was.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);

				mediaPlayer.setDataSource(fis.getFD());
				mediaPlayer.prepare();
				// offset is in milliseconds, as seekTo takes, so passing the value
				// stopAudioPlayback returned resumes there, e.g. 12500 starts 12.5 s in.
				mediaPlayer.seekTo(offset);
				mediaPlayer.start();
				// Set only after start returns; the exceptions below are logged and swallowed, so
				// callers never see a failure thrown.
				AppState.playing = true;
			}
		} catch (IllegalArgumentException e) {
			Log.e("word play", "IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e("word play", "IllegalStateException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("word play", "IOException");
			e.printStackTrace();
		}
	}

	/**
	 * 播放声音文件
	 * 
	 * @param audioPath
	 */
	public static void playAudioFile(String audioPath) {
		playAudioFrom(new File(audioPath), 0, null);
	}

	/**
	 * 释放播放对象的占用资源
	 * 
	 * @return 停止时的播放位置
	 */
	public static int stopAudioPlayback() {
		// Stays 0 when there is no player or it is not playing.
		int playbackPos = 0;

		AppState.playing = false;

		if (AppState.mediaPlayer != null) {
			MediaPlayer mp = AppState.mediaPlayer;

			// Only a playing player is stopped and released; one that is paused or finished stays
			// in AppState.mediaPlayer until resetMediaPlayer releases it.
			if (mp.isPlaying()) {
				playbackPos = mp.getCurrentPosition();
				mp.stop();
				mp.release();
				AppState.mediaPlayer = null;
			}
		}

		return playbackPos;
	}

	/**
	 * 获取媒体对象并重置媒体状态
	 * 
	 * @return
	 */
	private static MediaPlayer resetMediaPlayer() {
		if (AppState.mediaPlayer != null) {
			// stop sits in try and release in finally, so the old player is released and the slot
			// cleared even when stop throws on a player in a bad state.
			try {
				if (AppState.mediaPlayer.isPlaying()) {
					AppState.mediaPlayer.stop();
				}

			} catch (IllegalArgumentException e) {
				Log.e("getMediaPlayer", "IllegalArgumentException");
				e.printStackTrace();
			} catch (IllegalStateException e) {
				Log.e("getMediaPlayer", "IllegalStateException");
				e.printStackTrace();
			} finally {
				AppState.mediaPlayer.release();
				AppState.mediaPlayer = null;
			}
		}

		// Each call yields a new player; a reference to the previous one is released and must not
		// be used.
		AppState.mediaPlayer = new MediaPlayer();

		return AppState.mediaPlayer;
	}
	
	/**
	 * Measures a file's length in milliseconds by preparing it on the shared player, which stops
	 * any current playback; returns 0 if the file is missing or preparing fails.
	 */
	public static int getAudioDuration(File audioFile){
		int duration = 0;
		MediaPlayer mediaPlayer = resetMediaPlayer();
		try {
			mediaPlayer.reset();

			File file = new File(audioFile.getAbsolutePath());
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);

				mediaPlayer.setDataSource(fis.getFD());
				mediaPlayer.prepare();
				
				duration = mediaPlayer.getDuration();
			}
		} catch (IllegalArgumentException e) {
			Log.e("word play", "IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e("word play", "IllegalStateException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("word play", "IOException");
			e.printStackTrace();
		} finally {
			// Runs in every case, so after this call AppState.mediaPlayer is null and nothing is
			// left playing.
			mediaPlayer.release();
			AppState.mediaPlayer = null;
		}
		
		return duration;
		
	}

	/**
	 * Replaces every slash, e.g. "a/b/c" becomes "a,b,c"; null text throws.
	 */
	public static String replaceSlashWithComma(String text) {
		text = text.replace("/", ",");

		return text;
	}

	/**
	 * 将assets中的文件复制到目标文件
	 * 
	 * @param assetsPath
	 * @param targetFile
	 * @return
	 */
	public static boolean copyAssetToFile(String assetsPath, File targetFile) {
		// Copies in 1 KB chunks and returns true only after both streams close; any failure, such
		// as a missing asset or unwritable target, returns false and may leave a partial target
		// file.
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			is = SqliteHelper.appContext.getAssets().open(assetsPath);
			fos = new FileOutputStream(targetFile.getPath());

			byte[] buffer = new byte[1024];

			int byteCount;

			while ((byteCount = is.read(buffer)) != -1) {
				fos.write(buffer, 0, byteCount);
			}

			is.close();
			fos.close();

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also reached after a successful copy, when the streams were already closed above.
			try {
				if (is != null) {
					is.close();
				}

				if (fos != null) {
					fos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * 获取音频目录绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static int getAudioDirectory(StringBuffer path) {
		return resolveAppDirectory("Audio", path, false);
	}

	public static int getTempDirectory(StringBuffer path) {
		return resolveAppDirectory("Temp", path, false);
	}

	/**
	 * Resolves FinalTest and, only when that returned 0, copies the bundled finaltest.db if no
	 * copy exists, so an existing database is never overwritten; the copy's outcome does not
	 * change the return code.
	 */
	public static int getFinalTestDirectory(StringBuffer path) {
		int nRet = CommonUtils.resolveAppDirectory("FinalTest", path, false);

		if (nRet == 0) {
			StringBuffer sbTest = new StringBuffer();
			sbTest.append(path.toString()).append(File.separator).append("finaltest.db");
			
			File test = new File(sbTest.toString());
			
			if(!test.exists()){
				CommonUtils.copyAssetToFile("dict/finaltest.db", new File(sbTest.toString()));
			}
		}

		return nRet;
	}

	/**
	 * 获取字典目录绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static int getDictDirectory(StringBuffer path) {
		// The only directory resolved per user: Dict/<user name>, or Dict/Experience when the name
		// is empty.
		return resolveAppDirectory("Dict", path, true);
	}

	/**
	 * 解析绝对目录
	 * 
	 * @param directory
	 * @param path
	 * @param useUserName
	 * @return
	 */
	private static int resolveAppDirectory(String directory, StringBuffer path,
			boolean useUserName) {
		// Returns 0 with path holding the resolved directory, or R.string.sdcard_not_found if
		// anything throws, including a null AppState.userInfo when useUserName is set; path is
		// cleared first, so on failure it is left empty.
		try {
			int nResult = 0;

			path.delete(0, path.length());

			StringBuffer sbBasePath = new StringBuffer();
			String sBasePath = null;

			// 1 when the external files dir is the root, 0 for internal storage; it decides below
			// whether older internal data is migrated.
			int nSaveDataFlag = 0;

			String sPreUserName = "";

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sBasePath = SqliteHelper.appContext.getExternalFilesDir(null)
						.getAbsolutePath();
				nSaveDataFlag = 1;

			} else {
				sBasePath = getAppDataPath();
				nSaveDataFlag = 0;
			}

			String sRootPath = sBasePath;

			sBasePath += (File.separator + ".91Spark");

			File fBase = new File(sBasePath);

			// When the hidden folder is missing, an existing visible 91Spark folder is renamed to
			// it and keeps its contents; otherwise an empty one is created.
			if (!fBase.exists()) {
				File fOldBase = new File(sRootPath + File.separator + "91Spark");

				if (fOldBase.exists()) {
					fOldBase.renameTo(fBase);

				} else {
					fBase.mkdir();
				}
			}

			sbBasePath.append(sBasePath);
			sbBasePath.append(File.separator).append(directory);

			File fBasePath = new File(sbBasePath.toString());

			// mkdir creates one level only, which works because the parent folder was ensured just
			// above.
			if (!fBasePath.exists()) {
				fBasePath.mkdir();
			}

			if (useUserName) {
				String sUserName = AppState.userInfo.USER_NAME;

				// The directory level above the user folder, with a trailing separator, used as
				// the target of the second migration step below.
				sPreUserName = sbBasePath.toString() + File.separator;

				sbBasePath.append(File.separator).append(
						StringUtils.isEmpty(sUserName) ? "Experience"
								: sUserName);

				File fUserPath = new File(sbBasePath.toString());

				// First-time setup runs only when the user folder is newly created, e.g. on the
				// first call for a given user name.
				if (!fUserPath.exists()) {
					fUserPath.mkdir();

					StudyManager.checkDictFiles(false);
					StudyManager.copyListenDicts();

					// 外部存储可用时，迁移应用数据目录中的旧数据
					if (nSaveDataFlag != 0) {

						File fSrc = null;
						File fTest = null;

						// Same user folder under internal storage: if it exists, its contents are
						// copied to the new external folder and the internal copy deleted, so data
						// saved while no card was mounted moves across.
						String sDictPath = getAppDataPath()
								+ File.separator + ".91Spark"
								+ File.separator + directory;
						
						String sOldPreUserName = sDictPath + File.separator;
						
						sDictPath += File.separator + AppState.userInfo.USER_NAME;
						
						fSrc = new File(sDictPath);

						if (fSrc.exists()) {
							FileUtil.copyDirectory(sDictPath, sbBasePath
									.toString());
							FileUtil.deleteDirectory(fSrc);
						}
						
						// The internal directory-level path is then carried over the same way,
						// copied onto sPreUserName and deleted.
						fTest = new File(sOldPreUserName);
						
						if(fTest.exists()){
							FileUtil.copyFile(fTest, new File(sPreUserName));
							
							FileUtil.deleteFile(fTest);
						}
					}
				}
			}

			path.append(sbBasePath.toString());
			return nResult;

		} catch (Exception e) {
			e.printStackTrace();
			return R.string.sdcard_not_found;
		}
	}

	/**
	 * 获取图标目录绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static int getIconDirectory(StringBuffer path) {
		// Always returns 0: unlike resolveAppDirectory it has no failure code, and it builds on
		// the cached getBaseDirectory path.
		int nResult = 0;

		path.delete(0, path.length());
		path.append(getBaseDirectory()).append(File.separator).append("Icon");

		// 判断图标目录是否存在，不存在创建
		File fIconPath = new File(path.toString());

		if (!fIconPath.exists()) {
			fIconPath.mkdir();
		}

		return nResult;
	}

	/**
	 * 获取基本目录绝对路径
	 * 
	 * @return
	 */
	public static String getBaseDirectory() {
		// Resolved on the first call only, with the same storage choice as resolveAppDirectory but
		// without renaming a legacy folder.
		if (StringUtils.isEmpty(basePath)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				basePath += SqliteHelper.appContext.getExternalFilesDir(null)
						.getAbsolutePath();

			} else {
				basePath += getAppDataPath();
			}

			basePath += File.separator + ".91Spark";

			File fPath = new File(basePath);

			if (!fPath.exists()) {
				fPath.mkdir();
			}
		}

		return basePath;
	}

	/**
	 * 获取听力音频目录绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static int getListenAudioDirectory(StringBuffer path) {
		return resolveAppDirectory("ListenAudio", path, false);
	}

	/**
	 * 获取听力试卷目录绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static int getListenPaperDirectory(StringBuffer path) {
		return resolveAppDirectory("ListenPaper", path, false);
	}

	/**
	 * 获取应用软件数据目录
	 * 
	 * @return
	 */
	private static String getAppDataPath() {
		// Parent of the internal files dir, which is the app's private data folder itself.
		return SqliteHelper.appContext
				.getApplicationContext().getFilesDir().getParent();
	}

	/**
	 * Reverses encryptString: hex text is decoded to bytes, turned into a String with the platform
	 * charset, then passed through xorStrings; an empty source returns "" without decoding.
	 */
	public static String decryptString(String source) {
		if (StringUtils.isEmpty(source)) {
			return "";
		}

		byte[] charCodec = Hex.decode(source);
		String sResult = CommonUtils.xorStrings(new String(charCodec),
				"");

		return sResult;
	}

	public static String encryptString(String source) {
		if (StringUtils.isEmpty(source)) {
			return "";
		}

		// XOR runs first and its result's bytes are hex-encoded.
		String byteCodec = Hex.toHexString(CommonUtils.xorStrings(source, "")
				.getBytes());

		String sResult = new String(byteCodec);

		return sResult;
	}

	/**
	 * 将源串与循环重复的密钥串按字节异或
	 */
	private static String xorStrings(String source, String comp) {
		// An empty source or key gives an empty result.
		if (source.length() == 0 || comp.length() == 0) {
			return "";
		}

		byte[] sBuf = source.getBytes();
		byte[] sPwd = comp.getBytes();

		// The key is lengthened by repetition: with m = sBuf.length / sPwd.length in integer
		// division, comp appears m + 1 times, e.g. a 10-byte source and 3-byte key give m = 3 and
		// a 12-byte key, longer than the source.
		if (sBuf.length > sPwd.length) {
			int m = (int) Math.ceil(sBuf.length / sPwd.length);

			String result = comp;

			for (int i = 0; i < m; i++) {
				result += comp;
			}

			sPwd = result.getBytes();
		}

		// Output length follows source.length(), the character count, and each byte is XORed with
		// the key byte at the same index.
		byte[] nXor = new byte[source.length()];
		int i = 0;

		while (i < source.length()) {
			nXor[i] = (byte) (sBuf[i] ^ sPwd[i]);

			System.out.println(nXor[i]);

			i++;
		}

		String sResult = new String(nXor);

		return sResult;
	}

	/**
	 * 退出应用程序
	 * 
	 * @param context
	 */
	public static void exitApp(Context context) {
		ah.a("[公共][主框架][退出]");
		ah.a(context);

		// Downloads and study resources are shut down before the temp folder goes; that folder is
		// deleted only when it resolved with 0, and CommonUtil.exitApp runs last.
		AppState.dataStore.stopAll();
		StudyManager.closeAll();

		StringBuffer sDirectory = new StringBuffer();

		if (CommonUtils.getTempDirectory(sDirectory) == 0) { // 删除临时目录
			FileUtil.deleteDirectory(new File(sDirectory.toString()));
		}

		CommonUtil.exitApp();
	}

	/**
	 * 获取图片资源
	 * 
	 * @param resource
	 * @return
	 */
	public static Drawable getDrawableResource(int resource) {
		// Stays null when the lookup throws, e.g. for an unknown ID.
		Drawable drawable = null;

		try {
			drawable = SqliteHelper.appContext.getResources()
					.getDrawable(resource);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return drawable;
	}

	/**
	 * 获取IMEI配置文件绝对路径
	 * 
	 * @param creatable
	 * @param fileUrl
	 * @return
	 */
	private static boolean prepareImeiFile(boolean creatable, StringBuffer fileUrl) {
		// Builds the path of imei.xml in a Dict folder directly under the base directory, not a
		// per-user one; returns false only for a null buffer or, when creatable, a failed file
		// creation.
		if (fileUrl != null) {
			fileUrl.delete(0, fileUrl.length());
			fileUrl.append(getBaseDirectory()).append(File.separator).append("Dict");

			File file = new File(fileUrl.toString());

			if (!file.exists()) {
				file.mkdir();
			}

			fileUrl.append(File.separator).append("imei.xml");

			if (creatable) {
				file = new File(fileUrl.toString());
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						Log.e("getIMEIConfigFileAbsPath", e.toString());
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 写IMEI配置文件
	 * 
	 * @param imei
	 * @param userNO
	 * @return
	 */
	public static int writeImeiConfig(String imei, String userNO){
		// Stays R.string.write_imei_error unless the whole document is written, including when
		// either argument is empty.
		int nResult = R.string.write_imei_error;
		
		if(!StringUtils.isEmpty(imei) && !StringUtils.isEmpty(userNO)){
			boolean bFlag;
			StringBuffer fileUrl = new StringBuffer();
			bFlag = prepareImeiFile(true, fileUrl);
			
			if(bFlag){
				try{
					XmlSerializer serializer = Xml.newSerializer();
					File file = new File(fileUrl.toString());
					file.createNewFile();
					FileOutputStream htmlStream = new FileOutputStream(file);
					serializer.setOutput(htmlStream, "UTF-8");
					// Produces <root><imei>imei</imei><type>userNO</type></root> in UTF-8,
					// replacing earlier contents since the stream opens without append.
					serializer.startDocument(null, Boolean.valueOf(true));
					serializer.startTag(null, "root");
					{
						serializer.startTag(null, "imei");
						{
							serializer.text(imei);
						}
						serializer.endTag(null, "imei");
						
						serializer.startTag(null, "type");
						{
							serializer.text(userNO);
						}
						serializer.endTag(null, "type");
					}
					serializer.endTag(null, "root");
					serializer.endDocument();
					serializer.flush();
					htmlStream.close();
					nResult = 0;
					
				}catch (IllegalArgumentException ex) {
					Log.e("IllegalArgumentException", ex.toString());
				} catch (IllegalStateException ex) {
					Log.e("IllegalStateException", ex.toString());
				} catch (FileNotFoundException ex) {
					Log.e("FileNotFoundException", ex.toString());
				} catch (IOException ex) {
					Log.e("IOException", ex.toString());
				} catch (Exception ex) {
					Log.e("Exception", ex.toString());
				}
			}
		}else{
			Log.e("Write2IMEIConfigFile", "imei:"+imei+"---type:"+userNO);
		}
		
		return nResult;
	}
	
	/**
	 * 读IMEI配置文件
	 * 
	 * @param sbImei
	 * @return
	 */
	public static boolean readImeiConfig(StringBuffer sbImei){
		// True once the file parses to its end; false for a null buffer, a missing file or a parse
		// or read error.
		boolean nResult = false;
		
		if(sbImei != null){
			boolean bFlag;
			StringBuffer imeiurl = new StringBuffer();
			bFlag = CommonUtils.prepareImeiFile(false, imeiurl);
			
			if(bFlag){
				// Cleared before the existence check, so the buffer is empty whenever nothing is
				// read.
				sbImei.delete(0, sbImei.length());
				File file = new File(imeiurl.toString());
				if (file.exists()) {
					try {
						XmlPullParser pullParser = Xml.newPullParser();
						pullParser.setInput(new FileInputStream(imeiurl.toString()), "UTF-8");
						int nextEvent = pullParser.getEventType();
						
						while (nextEvent != XmlPullParser.END_DOCUMENT) {
							switch (nextEvent) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								// Each imei element's text is appended, so two such elements would
								// come back joined; the type element is not read.
								if ("imei".equals(pullParser.getName())) {
									String snumberNO = pullParser.nextText();
									sbImei.append(snumberNO);
									break;
								} else{
									break;
								}
							}
							nextEvent = pullParser.next();
						}
						nResult = true;
					}catch (XmlPullParserException ex) {
						Log.e("XmlPullParserException", ex.toString());
					} catch (IOException ex) {
						Log.e("IOException", ex.toString());
					}
				}
			}
		}
		
		return nResult;
	}
	
	/**
     * 获得用户手机IMEI，以唯一标识用户手机
     * @param context
     * @return
     */
	public static String getDeviceImei(Context context) {
		String IMEI = "";
		try{
			TelephonyManager phoneMgr = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
			// getDeviceId can itself return null, which is passed through.
			IMEI = phoneMgr.getDeviceId();
		}catch(SecurityException ex){
			// API 29+ gives apps no device id: the caller falls back to a random id
		}catch(Exception ex){
			ex.printStackTrace();
			// Any failure other than SecurityException shuts the app down instead of returning.
			CommonUtil.exitApp();
		}
		
		return IMEI;
	}
	
	/**
	 * 连接服务器失败，提示设置网络
	 * 
	 * @param context
	 */
	public static void showNetworkSettingsDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(R.string.setting_network).setMessage(R.string.please_enable_network);
		builder.setPositiveButton(R.string.setting_network, new QuestionFragment(context)).setNeutralButton(R.string.cancel, new CancelClickListener()).create();
		builder.show();
	}
	
	/**
	 * 根据网络模式获取服务器类型
	 * @return
	 */
	public static String getServerType(){
		// Extranet mode maps to "7"; every other mode, including the default ntIntranet, maps to
		// "85".
		if(AppState.netMode == NetworkType.ntExtranet){
			return "7";
		}else{
			return "85";
		}
	}

	/**
	 * 应用字库
	 * 
	 * @param tv
	 */
	public static void applyTypeface(TextView tv) {
		Context context = tv.getContext();
		
		Typeface serif = null;
		
		// Loaded from assets on every call, not cached.
		serif = Typeface.createFromAsset(context.getAssets(), "fonts/phonetic.ttf");
		
		tv.setTypeface(serif);
	}
	
	/**
	 * 解析资源文件
	 * @param resID
	 * @return
	 */
	public static String getStringResource(int resID){
		// Null when the lookup throws.
		String str = null;
		try {
			str = SqliteHelper.appContext.getResources().getString(resID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 加密串
	 * @return
	 */
	public static byte[] getKeyBytes() {
		String key = AppState.secretKey;
		// Fixed at 24 bytes: a longer secret is cut to its first 24 bytes and a shorter one
		// zero-filled at the end, e.g. a 10-byte secret gives 10 bytes then 14 zeros.
		byte[] keybytes = new byte[24];
		byte[] sReAssist = key.getBytes();
		
		if (sReAssist.length >= keybytes.length) {
			System.arraycopy(sReAssist, 0, keybytes, 0, keybytes.length);
		} else {
			System.arraycopy(sReAssist, 0, keybytes, 0, sReAssist.length);
		}
		
		return keybytes;
	}
	
	public static String buildSignedToken() {
		StringBuffer sbToken = new StringBuffer();
		// MD5 over secretKey, USER_ID and the literal suffix, concatenated in that order;
		// AppState.userInfo must be set.
		sbToken.append(AppState.secretKey + AppState.userInfo.USER_ID + "^mobile^");

		return CommonUtil.md5(sbToken.toString());
	}

	/**
	 * 获取显示名称
	 * 
	 * @return
	 */
	public static String getUserDisplayName() {
		String nickName = AppState.userInfo.USER_NICK_NAME;
		
		// Nickname when one is set, otherwise the login name.
		return StringUtils.isEmpty(nickName) ? AppState.userInfo.USER_NAME : nickName; 
	}
	
	/**
	 * 获取章节名称
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static String getConversationTitle(Context context, int type) {
		String sTitle = "";
		
		// Types 0 to 3 and 6001 to 6003 map to string resources; any other type, e.g. 4, returns
		// an empty title.
		switch (type) {
		case 0:
			sTitle = context.getResources().getString(R.string.short_conversation);
			break;
		case 1:
			sTitle = context.getResources().getString(R.string.long_conversation);
			break;
		case 2:
			sTitle = context.getResources().getString(R.string.short_passage);
			break;
		case 3:
			sTitle = context.getResources().getString(R.string.compound_dictation);
			break;
		case 6001:
			sTitle = context.getResources().getString(R.string.simulation_ti);
			break;
		case 6002:
			sTitle = context.getResources().getString(R.string.prediction_ti);
			break;
		case 6003:
			sTitle = context.getResources().getString(R.string.years_zhenti);
			break;
		}
		
		return sTitle;
	}
}
