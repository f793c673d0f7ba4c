package com.nd.commplatform.protocol;

import android.content.Context;

import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.global.AppState;
import com.nd.crypto.DesEdeCipher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the SDK's packets, read back by ResponseParser: "ND", int head (the act of a request,
 * the code of a response), byte flag, int count, then count key/value pairs. A string is an int
 * byte length (-1 for null) and its UTF-8 bytes. A request also carries the session
 * (AppState.cachedSecret) as the pair "SessionId".
 */
public class Encryptor {

	private final byte flag;
	private final short act;

	public Encryptor(byte flag, short act, Context context) {
		this.flag = flag;
		this.act = act;
	}

	/** For a body encrypted with the session key (web recharge). */
	public Encryptor(Context context) {
		this((byte) 0, (short) 0, context);
	}

	public final byte[] encrypt() {
		return encrypt(new HashMap());
	}

	public final byte[] encrypt(Map params) {
		Map pairs = new HashMap(params);
		pairs.put("SessionId", AppState.cachedSecret);
		return pack(act, flag, pairs);
	}

	public final byte[] encode(Map params) {
		return encrypt(params);
	}

	/** DES-EDE with the session key sent (RSA-encrypted) in act 1's Sign. */
	public final byte[] encrypt(byte[] body) throws Exception {
		return new DesEdeCipher(DeviceInfo.getSessionKey()).encrypt(body);
	}

	public static byte[] pack(int head, byte flag, Map pairs) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeBytes("ND");
			out.writeInt(head);
			out.writeByte(flag);
			out.writeInt(pairs.size());
			for (Iterator i = pairs.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				writeString(out, (String) entry.getKey());
				writeString(out, (String) entry.getValue());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		if (s == null) {
			out.writeInt(-1);
		} else {
			byte[] b = s.getBytes("UTF-8");
			out.writeInt(b.length);
			out.write(b);
		}
	}
}
