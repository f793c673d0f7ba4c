package com.nd.security.crypto;

import android.util.Base64;

/** Base64 text of bytes (null stays null). */
public final class ByteEncoder {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
