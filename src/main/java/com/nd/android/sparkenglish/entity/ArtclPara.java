package com.nd.android.sparkenglish.entity;

/** 霸屏听语法 文章组别 - 文章关联 */
public class ArtclPara extends NDBaseClass {
	/**
	 * The base loaders fill these by exact field name, so renaming breaks loading.
	 */
	public int iGroupID;	/** 分组id */
	public int iArtclID;	/** 文章id */
}
