/*
 * Serializable holder pairing a word id with one explanation string, using only the inherited
 * loaders.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

public class DictExplain extends NDBaseClass implements Serializable {

	private static final long serialVersionUID = 2851321882945305919L;

	/**
	 * weid
	 */
	public int lWordID;

	/**
	 * Explain:
	 */
	public String sExplain = "";
}
