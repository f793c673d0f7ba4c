/*
 * Purchasable listening product with no loader of its own, so only the inherited reflective
 * loaders fill it by field name.
 */
package com.nd.android.sparkenglish.entity;

public class ListenAvaiBuyServer extends NDBaseClass {

	public double iPrice = 0;

	public String sGeneral = "";

	public String sDetail = "";

	public int iProductID = 0;

	public int iOrginPrice = 0;

	public int iGrade = 0;

	public String matime = "";

}
