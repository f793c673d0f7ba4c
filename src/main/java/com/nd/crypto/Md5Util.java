/*
 * Computes MD5 digests: md5 returns the 16-byte digest, or null when the platform lacks MD5, and
 * md5Hex turns that digest into text through HexUtil.toHex, passing a null on.
 */
package com.nd.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public final static byte[] md5(byte[] plaintext) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(plaintext, 0, plaintext.length);
            return digest.digest();

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final static String md5Hex(byte[] input) {
        byte[] raw = md5(input);
        return (raw == null) ? null : HexUtil.toHex(raw);
    }
}
