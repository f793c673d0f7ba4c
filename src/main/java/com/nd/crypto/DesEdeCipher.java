/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, on byte arrays or UTF-8
 * strings. The no-argument constructor generates a random key. The byte-array constructor pads a
 * short key with zeros to 24 bytes and builds the key through SecretKeyFactory. encrypt and
 * decrypt each create a new Cipher and take the IV from the first 8 bytes of the encoded key. A
 * given key and plaintext therefore always yield the same ciphertext, and the other side must
 * derive the IV the same way.
 */
package com.nd.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesEdeCipher {

    private String transformation;
    private String charset;

    /**
     * Stays null if the constructor's key setup failed, since failures are only printed; every
     * method below then throws NullPointerException.
     */
    private SecretKey secretKey;
    private KeySpec keySpec;
    private SecretKeyFactory keyFactory;

    public DesEdeCipher() {
        transformation = "DESede/CBC/PKCS5Padding";
        charset = "utf-8";
        try {
            KeyGenerator generator = KeyGenerator.getInstance("DESede");
            secretKey = generator.generateKey();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
    }

    public DesEdeCipher(byte[] key) {
        transformation = "DESede/CBC/PKCS5Padding";
        charset = "utf-8";
        try {
            keyFactory = SecretKeyFactory.getInstance("DESede");
            keySpec = new DESedeKeySpec(padKey(key));
            secretKey = keyFactory.generateSecret(keySpec);
        } catch (InvalidKeyException ex) {
            ex.printStackTrace();
        } catch (InvalidKeySpecException ex) {
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: a 16-byte key becomes its 16 bytes followed by 8 zeros. A key of 24 or more bytes
     * is returned as is, and DESedeKeySpec then reads only its first 24.
     */
    private static byte[] padKey(byte[] key) {
        int length = key.length;
        if (key.length < 24) {
            byte[] raw = new byte[24];
            byte[] pad = new byte[24 - length];
            for (int i = 0; i < 24 - length; i++) {
                pad[i] = 0;
            }
            System.arraycopy(key, 0, raw, 0, length);
            System.arraycopy(pad, 0, raw, length, (24 - length));
            return raw;
        }
        return key;
    }

    private static IvParameterSpec createIv(byte[] key) {
        byte[] iv = new byte[8];
        System.arraycopy(key, 0, iv, 0, 8);
        return new IvParameterSpec(iv);
    }

    public final byte[] getKey() {
        // The byte-array constructor accepts these bytes, so a generated key can be rebuilt
        // elsewhere through getKey.
        return this.secretKey.getEncoded();
    }

    public final byte[] encryptString(String plaintext) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] plain = plaintext.getBytes(charset);
        return encrypt(plain);
    }

    public final byte[] encrypt(byte[] plaintext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec spec = createIv(secretKey.getEncoded());
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);
        // PKCS5 always adds padding, so output is the input length rounded up past the next
        // multiple of 8: 5 bytes give 8, and 8 bytes give 16.
        return cipher.doFinal(plaintext);
    }

    public final byte[] decrypt(byte[] raw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec spec = createIv(secretKey.getEncoded());
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
        // raw must be a whole multiple of 8 bytes, otherwise doFinal throws
        // IllegalBlockSizeException.
        return cipher.doFinal(raw);
    }
}
