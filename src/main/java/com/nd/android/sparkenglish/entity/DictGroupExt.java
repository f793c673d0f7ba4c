package com.nd.android.sparkenglish.entity;

public class DictGroupExt extends NDBaseClass{
	/**
	 * The NDBaseClass loaders handle double, int, long and boolean, but not float.
	 */
	public boolean bCanBuy; // 是否可购买
	public float dBalance; // 当前折扣
	public float dPrice; // 当前价格
	public String desc; // 描述
	public float dOriginalPrice; // 原始价
}
