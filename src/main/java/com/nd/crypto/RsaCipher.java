/*
 * Builds RSA public keys from hex strings and encrypts data of any length with PKCS#1 padding by
 * cutting it into chunks. createPublicKey parses modulus and exponent in base 16 and passes their
 * byte forms to buildPublicKey, which turns them back into numbers for KeyFactory. Key-factory and
 * cipher failures are printed and give null.
 */
package com.nd.crypto;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

@SuppressWarnings("unused")
public final class RsaCipher {

    private static String transformation = "RSA/ECB/PKCS1Padding";
    private static String algorithm = "RSA";
    private static String charset = "utf-8";

    public final static RSAPublicKey createPublicKey(String modulus, String exponent) {
        // A string that is not valid hex throws NumberFormatException here, outside any catch.
        byte[] modulusBytes = new BigInteger(modulus, 16).toByteArray();
        byte[] exponentBytes = new BigInteger(exponent, 16).toByteArray();
        return buildPublicKey(modulusBytes, exponentBytes);
    }

    private final static RSAPublicKey buildPublicKey(byte[] modulusBytes, byte[] exponentBytes) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulusBytes), new BigInteger(exponentBytes));
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            return (RSAPublicKey) factory.generatePublic(spec);

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (InvalidKeySpecException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final static byte[] encrypt(Key key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(data.length);
            int leavedSize = data.length % blockSize;
            // The chunk count rounds up: with blockSize 117 and 300 bytes of data there are 3
            // chunks of 117, 117 and 66 bytes, and raw holds 3 times outputSize bytes.
            int blocksSize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
            byte[] raw = new byte[blocksSize * outputSize];

            // Encrypt block by block; the last block may be shorter.
            for (int i = 0; data.length - i * blockSize > 0; i++) {
                if (data.length - i * blockSize > blockSize) {
                    cipher.doFinal(data, i * blockSize, blockSize, raw, i * outputSize);
                } else {
                    cipher.doFinal(data, i * blockSize, data.length - i * blockSize, raw, i * outputSize);
                }
            }

            return raw;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
