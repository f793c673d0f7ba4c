package com.nd.commplatform.cache;

/**
 * Maps a server result code to the SDK's code: a positive server code n becomes -n (the codes
 * that ToastHelper knows); 0 and the SDK's own negative codes stay, so mapping twice is harmless.
 */
public final class ResultCodeMapper {

	public static int map(int code) {
		return code > 0 ? -code : code;
	}
}
