/*
 * Parses one packet in the constructor and keeps its head and string fields for the getters. The
 * packet counts as valid only when it starts with ND, every field decodes and no byte is left
 * over. Any other input leaves valid false and may leave the fields half filled.
 */
package com.nd.commplatform.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/** Reads a packet built by Encryptor.pack: its head (code or act) and its fields. */
public class ResponseParser {

	private boolean valid;
	private int code;
	private final HashMap<String, String> fields = new HashMap<String, String>();

	public ResponseParser(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (in.readByte() != 'N' || in.readByte() != 'D') {
				return;
			}
			code = in.readInt();
			// The flag byte is read and dropped.
			in.readByte();
			for (int n = in.readInt(); n > 0; n--) {
				// A repeated key keeps its last value. A null value (length -1) is stored too, so
				// getField returns null both for it and for an absent key.
				fields.put(readString(in), readString(in));
			}
			valid = in.available() == 0;
		} catch (IOException e) {
			valid = false;
		}
	}

	private static String readString(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		// Checking the length against the bytes left stops a bad length from allocating a huge
		// array. The IOException marks the packet invalid.
		if (length > in.available()) {
			throw new IOException("truncated");
		}
		byte[] b = new byte[length];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	public final boolean isValid() { return valid; }

	public final int getCode() { return code; }
	public final int getResultCode() { return code; }

	public final String getField(String key) { return fields.get(key); }
	public final String getValue(String key) { return fields.get(key); }
	public final String getString(String key) { return fields.get(key); }
}
