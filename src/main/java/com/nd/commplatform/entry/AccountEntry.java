package com.nd.commplatform.entry;

/** A stored sign-in: user name, password (or its mask), save-password and auto-login flags. */
public final class AccountEntry {

	private String userName;
	private String password;
	private boolean savePassword;
	private boolean autoLogin;

	/** An entry without a user name can't sign in. */
	public boolean isValid() { return userName != null && userName.length() > 0; }

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }

	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	public boolean isSavePassword() { return savePassword; }
	public void setSavePassword(boolean savePassword) { this.savePassword = savePassword; }

	public boolean isAutoLogin() { return autoLogin; }
	public void setAutoLogin(boolean autoLogin) { this.autoLogin = autoLogin; }

	// The same fields under the names the sign-in page (SettingsView) uses.
	public String getName() { return userName; }
	public void setName(String userName) { this.userName = userName; }
	public String getEmail() { return password; }
	public void setEmail(String password) { this.password = password; }
	public boolean isOptionChecked() { return savePassword; }
	public void setPrimary(boolean savePassword) { this.savePassword = savePassword; }
	public boolean isSecondOptionChecked() { return autoLogin; }
	public void setSelected(boolean autoLogin) { this.autoLogin = autoLogin; }
}
