package com.nd.android.sparkenglish;

import java.security.Permission;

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

	/** Starts the app-server stand-in (once) and points the client at it. */
	public static void serve() throws Exception {
	}
}
