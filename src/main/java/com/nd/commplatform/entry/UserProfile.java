package com.nd.commplatform.entry;

/** A user's profile: password and status text. */
public final class UserProfile {

	private String password;
	private String statusText;

	public String getPassword() { return password; }
	public void setStatusText(String statusText) { this.statusText = statusText; }
}
