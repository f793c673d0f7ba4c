/*
 * Serializable holder pairing a word id with its spelling, using only the inherited loaders.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

public class DictWord extends NDBaseClass implements Serializable {

	private static final long serialVersionUID = -8646866970310409518L;

	/**
	 * weid
	 */
	public int lWordID;

	/**
	 * Word:
	 */
	public String sWord = "";
}
