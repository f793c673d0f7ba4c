package com.nd.crypto;

import org.apache.commons.codec.binary.Hex;

public final class HexUtil {

    public static String toHex(byte[] data) {
        return Hex.encodeHexString(data);
    }
}
