/*
 * Decodes Base64 text to bytes with Android's default flags.
 */
package com.nd.crypto.codec;

import android.util.Base64;

/** Bytes of Base64 text. */
public final class TextCodec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
