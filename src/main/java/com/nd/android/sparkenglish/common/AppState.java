/*
 * Process-wide static state shared across the app: the signed-in user, the one MediaPlayer slot
 * that CommonUtils replaces and releases, playback and sync flags, network mode and server choice,
 * the download manager, and the secret key behind CommonUtils.getKeyBytes and buildSignedToken.
 * Fields start at their declared defaults and any thread may read or write them.
 */
package com.nd.android.sparkenglish.common;

import android.media.MediaPlayer;

import com.nd.android.sparkenglish.download.SoundController;
import com.nd.android.sparkenglish.entity.UserInfo;

import java.util.ArrayList;

/**
 * 应用程序状态
 */
public final class AppState {
	/**
	 * 用户信息
	 */
	public static UserInfo userInfo;
	 
	public static String savedText;

	public static byte[] keyBytes;
	
	public static ArrayList cachedItems;

	/**
	 * 媒体播放对象
	 */
	public static MediaPlayer mediaPlayer;

	/**
	 * 播放状态
	 */
	public static boolean playing;

	public static boolean loaded;

	/**
	 * 网络状态
	 */
	public static NetworkType netMode = NetworkType.ntIntranet;
	
	public static int serverIndex = -1;
	public static int defaultPort = 5001;

	/**
	 * 数据接口
	 */
	public static DownloadTaskManager dataStore = new DownloadTaskManager();

	/**
	 * 加解密码
	 */
	public static String secretKey = "";

	public static boolean dictsSynced = false;
	public static boolean articlesSynced = false;

	public static SoundController currentTask = null;

	public static boolean pendingExit = false;
	
	public static boolean inBackground = false;
}
