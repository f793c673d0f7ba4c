package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

/*
 * dict_example 
 * 1:Example 例句类
 * 2:model 层
*/
public class DictExample extends NDBaseClass implements Serializable {

	/**
	 * The base loaders fill fields by exact name, so renaming a public field breaks loading.
	 */
	private static final long serialVersionUID = 8365155891010453715L;

	/**
	 * weid
	 */
	public int lWordID;

	/**
	 * Example:
	 */
	public String sExample = "";

	/**
	 * ExampleTran:
	 */
	public String sExampleTran = "";
}
