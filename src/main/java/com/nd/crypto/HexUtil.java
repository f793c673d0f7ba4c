/*
 * Turns bytes into lowercase hex text through Bouncy Castle's Hex encoder.
 */
package com.nd.crypto;

import org.bouncycastle.util.encoders.Hex;

public final class HexUtil {

    public static String toHex(byte[] data) {
        return Hex.toHexString(data);
    }
}
