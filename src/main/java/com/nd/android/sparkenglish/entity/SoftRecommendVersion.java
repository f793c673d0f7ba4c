/*
 * Pairs an app version with a base host and exposes getters and setters. nAppVersoin starts at 1
 * and nBaseHost as empty text.
 */
package com.nd.android.sparkenglish.entity;

public class SoftRecommendVersion extends NDBaseClass {
	public int nAppVersoin = 1;
	public String nBaseHost ="";
	public int getAppVersoin() {
		return nAppVersoin;
	}
	public String getBaseHost() {
		return nBaseHost;
	}
	public void setAppVersoin(int nAppVersoin) {
		this.nAppVersoin = nAppVersoin;
	}
	public void setBaseHost(String nBaseHost) {
		this.nBaseHost = nBaseHost;
	}
	
}
