/*
 * Serializable record of one downloadable software entry. parseJson fills it from a JSON object,
 * and plain getters and setters read and change it afterwards. parseJson copies each key into its
 * matching field in a fixed order and reports success as a boolean instead of throwing.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SoftwareInfo implements Serializable
{
	private int appId;
	private int typeSort;
	private int appVersion;
	private int softVersion;
	private int softIdVersion;
	private int optFlag;
	private int softId;
	private String appName;
	private String typeName;
	private String shelves;
	private int previewPathFlag;
	private int previewPathFlagTime;
	private int icoPathFlag;
	private int icoPathFlagTime;
	private int softSort;
	private int softInfoId;
	private String softVersionStr;
	private String softName;
	private String company;
	private String previewPath;
	private String packageName;
	private String icoPath;
	private String describe;
	private String license;
	private String softUrl;
	private float rating;
	private int softInfoVersion;

	public int getSoftId()
	{
		return softId;
	}
	
	/**
	 * Setters store values without checks, and a later parseJson overwrites whatever they set.
	 */
	public void setSoftId(int softId)
	{
		this.softId = softId;
	}
	
	public boolean parseJson(JSONObject jsonObj)
	{
		// Each getInt, getString and getDouble throws JSONException when its key is missing or its
		// value can't be converted, so one bad key stops the rest.
		try
		{

			// Keys are case-sensitive and read exactly as written below, so a feed that spells any
			// key differently fails the whole parse.
			softId = jsonObj.getInt("nSoftId");
			appVersion = jsonObj.getInt("nAppVersoin");
			appId = jsonObj.getInt("nAppId");
			appName = jsonObj.getString("sAppName");
			softVersion = jsonObj.getInt("nSoftVersoin");
			typeName = jsonObj.getString("sTypeName");
			typeSort = jsonObj.getInt("nTypeSort");
			softIdVersion = jsonObj.getInt("nSoftIdVersion");
			softSort = jsonObj.getInt("nSoftSort");
			optFlag = jsonObj.getInt("nOptFlag");
			previewPathFlag = jsonObj.getInt("nPreviewPathFlag");
			previewPathFlagTime = jsonObj.getInt("nPreviewPathFlagTime");
			icoPathFlag = jsonObj.getInt("nIcoPathFlag");
			icoPathFlagTime = jsonObj.getInt("nIcoPathFlagTime");
			shelves = jsonObj.getString("sShelves");
			softInfoId = jsonObj.getInt("nSoftInfoId");
			// softVersionStr is the text read from "sSoftversion", kept apart from the int
			// softVersion read from "nSoftVersoin", and the two are not compared.
			softVersionStr = jsonObj.getString("sSoftversion");
			softName = jsonObj.getString("sSoftName");
			company = jsonObj.getString("sScompany");
			previewPath = jsonObj.getString("sPreviewPath");
			packageName = jsonObj.getString("sPackageName");
			icoPath = jsonObj.getString("sIcoPath");
			describe = jsonObj.getString("sDsescribe");
			license = jsonObj.getString("sLicense");
			softUrl = jsonObj.getString("sSoftUrl");
			// The rating is read with getDouble and narrowed to float, so fractions are kept.
			// For example, a feed value of 4.5 is stored as 4.5.
			rating = (float) jsonObj.getDouble("fRating");
			softInfoVersion = jsonObj.getInt("nSoftInfoversion");
			
			// Reached only after all 27 keys have been read.
			return true;
		}
		catch (JSONException ex)
		{
			// A failure is only logged. Fields assigned before the failing key keep their new
			// values and later fields keep their old ones. For example, if "sShelves" is missing,
			// softId through icoPathFlagTime are updated but softInfoId onward are not.
			ex.printStackTrace();
		}
		// false tells the caller the object may be only partly filled.
		return false;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setShelves(String shelves) {
		this.shelves = shelves;
	}
	
	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setSoftVersion(int softVersion) {
		this.softVersion = softVersion;
	}

	public void setSoftVersionStr(String softVersionStr) {
		this.softVersionStr = softVersionStr;
	}

	public int getSoftVersion() {
		return softVersion;
	}

	public void setTypeSort(int typeSort) {
		this.typeSort = typeSort;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getTypeName() {
		return typeName;
	}
	public void setSoftIdVersion(int softIdVersion) {
		this.softIdVersion = softIdVersion;
	}
	public void setCompany(String company) {
		this.company = company;
	}

	public int getTypeSort() {
		return typeSort;
	}

	public void setSoftSort(int softSort) {
		this.softSort = softSort;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public int getSoftIdVersion() {
		return softIdVersion;
	}
	
	public void setOptFlag(int optFlag) {
		this.optFlag = optFlag;
	}

	public void setPackageName(String appPackage) {
		this.packageName = appPackage;
	}

	public int getSoftSort() {
		return softSort;
	}

	public void setPreviewPathFlag(int previewPathFlag) {
		this.previewPathFlag = previewPathFlag;
	}

	public void setIcoPath(String icoPath) {
		this.icoPath = icoPath;
	}
	
	public int getOptFlag() {
		return optFlag;
	}

	public void setPreviewPathFlagTime(int previewPathFlagTime) {
		this.previewPathFlagTime = previewPathFlagTime;
	}
	
	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getPreviewPathFlag() {
		return previewPathFlag;
	}

	public void setIcoPathFlag(int icoPathFlag) {
		this.icoPathFlag = icoPathFlag;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public int getPreviewPathFlagTime() {
		return previewPathFlagTime;
	}

	public void setIcoPathFlagTime(int icoPathFlagTime) {
		this.icoPathFlagTime = icoPathFlagTime;
	}

	public void setSoftUrl(String softUrl) {
		this.softUrl = softUrl;
	}
	
	public int getIcoPathFlag() {
		return icoPathFlag;
	}
	
	public void setSoftInfoId(int softInfoId) {
		this.softInfoId = softInfoId;
	}
	public int getIcoPathFlagTime() {
		return icoPathFlagTime;
	}

	public void setSoftInfoVersion(int softInfoVersion) {
		this.softInfoVersion = softInfoVersion;
	}

	public String getShelves() {
		return shelves;
	}
	
	public int getSoftInfoId() {
		return softInfoId;
	}

	public String getSoftVersionStr() {
		return softVersionStr;
	}

	public String getSoftName() {
		return softName;
	}

	public String getCompany() {
		return company;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIcoPath() {
		return icoPath;
	}

	public String getDescribe() {
		return describe;
	}

	public String getLicense() {
		return license;
	}

	public String getSoftUrl() {
		return softUrl;
	}

	public float getRating() {
		return rating;
	}
	
	public void setRating(float rating) {
		this.rating = rating;
	}
	
	public int getSoftInfoVersion() {
		return softInfoVersion;
	}
}
