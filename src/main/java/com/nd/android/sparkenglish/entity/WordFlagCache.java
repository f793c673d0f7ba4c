/*
 * Process-wide cache made only of static HashMaps keyed first by an action id and then by a sub
 * id. flagMap holds plain Boolean flags, infoMap holds FlagInfo entries with a sort, a flag and a
 * text, and readIds records ids marked read. Readers walk both levels and return a fallback (null,
 * empty string, -1 or false) when either level is missing. Constructing any instance wipes infoMap
 * and readIds for every user of the class.
 */
package com.nd.android.sparkenglish.entity;

import java.util.HashMap;

/**
 * 单词标记缓存
 */
public final class WordFlagCache {
	public static HashMap<Integer, Boolean> readIds = new HashMap<Integer, Boolean>();

	public static HashMap<Integer, HashMap<Integer, FlagInfo>> infoMap = new HashMap<Integer, HashMap<Integer, FlagInfo>>();

	public static HashMap<Integer, HashMap<Integer, Boolean>> flagMap = new HashMap<Integer, HashMap<Integer, Boolean>>();

	/**
	 * Clears shared static maps rather than per-instance data, and flagMap is left as it is.
	 */
	public WordFlagCache() {
		infoMap.clear();
		readIds.clear();
	}

	/**
	 * 获取到标记
	 * 
	 * @param nActionId
	 * @param nSubId
	 * @return
	 */
	public static Boolean getFlag(int nActionId, int nSubId) {
		// null means never set, which is distinct from a stored false. For example, after
		// putFlag(2, 5, false), getFlag(2, 5) is FALSE but getFlag(2, 6) is null.
		if (flagMap.get(nActionId) == null) {
			return null;
		}
		if (flagMap.get(nActionId).get(nSubId) == null) {
			return null;
		}
		return flagMap.get(nActionId).get(nSubId);
	}

	/**
	 * 设置单词为已读元素
	 * 
	 * @param nId
	 */
	public static void markRead(int nId) {
		readIds.put(nId, true);
	}

	/**
	 * 放入扩展信息
	 * 
	 * @param nActionId
	 * @param nID
	 * @param nSort
	 * @param bFlag
	 */
	public static void putInfo(int nActionId, int nID, int nSort, boolean bFlag) {
		// Entries from putInfo always have empty text, and putText with the same keys replaces
		// them. For example, putInfo(3, 7, 5, true) followed by putText(3, 7, "x", false) makes
		// getInfoSort(3, 7) return -1.
		FlagInfo info = new FlagInfo(nSort, bFlag, "");
		if (infoMap.containsKey(nActionId)) {
			infoMap.get(nActionId).put(nID, info);
		} else {
			HashMap<Integer, FlagInfo> subIdMap = new HashMap<Integer, FlagInfo>();
			subIdMap.put(nID, info);
			infoMap.put(nActionId, subIdMap);
		}
	}

	/**
	 * 放入文本信息
	 * 
	 * @param nActionId
	 * @param nID
	 * @param sText
	 * @param bFlag
	 */
	public static void putText(int nActionId, int nID, String sText,
			boolean bFlag) {
		FlagInfo info = new FlagInfo(-1, bFlag, sText);
		if (infoMap.containsKey(nActionId)) {
			infoMap.get(nActionId).put(nID, info);
		} else {
			HashMap<Integer, FlagInfo> subIdMap = new HashMap<Integer, FlagInfo>();
			subIdMap.put(nID, info);
			infoMap.put(nActionId, subIdMap);
		}
	}

	/**
	 * The inner map is created on the first use of an action id, and a repeated sub id overwrites
	 * its earlier flag.
	 */
	public static void putFlag(int nActionId, int nSubId, boolean bFlag) {

		if (flagMap.containsKey(nActionId)) {
			flagMap.get(nActionId).put(nSubId, bFlag);
		} else {
			HashMap<Integer, Boolean> subIdMap = new HashMap<Integer, Boolean>();
			subIdMap.put(nSubId, bFlag);
			flagMap.put(nActionId, subIdMap);
		}
	}

	/**
	 * 获取扩展整个信息
	 * 
	 * @param nActionId
	 * @param nId
	 * @return
	 */
	public static FlagInfo getInfo(int nActionId, int nId) {
		if (infoMap.get(nActionId) == null) {
			return null;
		}
		if (infoMap.get(nActionId).get(nId) == null) {
			return null;
		}
		return infoMap.get(nActionId).get(nId);
	}

	/**
	 * 获取扩展信息文本
	 * 
	 * @param nActionId
	 * @param nId
	 * @return
	 */
	public static String getInfoText(int nActionId, int nId) {
		if (infoMap.get(nActionId) == null) {
			return "";
		}
		if (infoMap.get(nActionId).get(nId) == null) {
			return "";
		}
		// Returns null if putText stored a null text.
		return infoMap.get(nActionId).get(nId).text;
	}

	/**
	 * 获取扩展信息排序标签
	 * 
	 * @param nActionId
	 * @param nId
	 * @return
	 */
	public static int getInfoSort(int nActionId, int nId) {
		// -1 comes back both when nothing is stored and for entries written by putText, so the
		// result alone can't tell those cases apart.
		if (infoMap.get(nActionId) == null) {
			return -1;
		}
		if (infoMap.get(nActionId).get(nId) == null) {
			return -1;
		}
		return infoMap.get(nActionId).get(nId).sort;
	}

	/**
	 * 获取标记标签
	 * 
	 * @param nActionId
	 * @param nId
	 * @return
	 */
	public static boolean getInfoFlag(int nActionId, int nId) {
		if (infoMap.get(nActionId) == null) {
			return false;
		}
		if (infoMap.get(nActionId).get(nId) == null) {
			return false;
		}
		return infoMap.get(nActionId).get(nId).flag;
	}
}
