package com.nd.android.sparkenglish;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.Constants;

import java.security.Permission;

import org.json.JSONObject;

import appserver.AppServer;

/**
 * What the device gives the app in the runner and the tests: the app server (the stand-in on
 * loopback) and a process that ends, here as the Exit exception thrown from System.exit.
 */
public final class TestHost {
	public static final class Exit extends SecurityException {
	}

	/** Until done(), System.exit throws Exit instead of ending the JVM. */
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
	}

	public static void done() {
		System.setSecurityManager(null);
	}

	/** What the companion launcher holds for an account it made at the server: a session id. */
	public static String companionSession(String user, String password) throws Exception {
		String rsa = CommonUtil.rsaEncrypt(password, Constants.RSA_MODULUS, Constants.RSA_EXPONENT);
		StringBuffer sb = new StringBuffer();
		SparkApi.registerUser(user, rsa, user.split("@")[0], sb);
		SparkApi.login(user, rsa, sb);
		return new JSONObject(sb.toString()).getString("sid");
	}

	/** (Re)starts the app-server stand-in, with no users, and points the client at it. */
	public static void serve() throws Exception {
		Constants.APP_SERVER_URL = "http://127.0.0.1:" + AppServer.start(0) + "/";
	}
}
