package com.nd.android.sparkenglish.common;

public final class Constants {
	/** Base URL of the app server (login, sync, word books, audio, listening, articles); loopback by default. */
	public static String APP_SERVER_URL = "http://127.0.0.1:18080/";
	/** The app server's RSA public key for CommonUtil.rsaEncrypt (hex modulus, hex exponent). */
	public static final String RSA_MODULUS = "cc2108eb4509b4c55caec9cc9a8b61b81ec9d570fcd6ca4a2bbc6d41968932e3e9de781f7fb252f670f8967e390ebf6b71cec01ced8b77d3e7f7fe22d58b691c9d84cb722490c954bf3a021b7ed4e75553d1f2595ffbc100fd11372b53a2ceca45b722c2ccc694df21b2e807e82b1d42d13277a457afeb3b0322ab40e1ae2257";
	public static final String RSA_EXPONENT = "10001";
	/** TEA key of the pronunciation files in Audio/ (PlanSync.decryptFile). */
	public static final String AUDIO_KEY = "SparkAudioKey-01";
}
