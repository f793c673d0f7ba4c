/*
 * Triple-DES in CBC mode with block padding, keyed at construction. Each encrypt or decrypt call
 * re-inits the shared cipher for its direction and runs the whole input through it in one pass.
 */
package com.nd.android.common;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public final class CryptoHelper {
    private BufferedBlockCipher cipher = null;
    private KeyParameter params = null;

    public CryptoHelper(byte[] aKeyBytes) {
        cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));

        // DESede accepts only 16- or 24-byte keys, so a wrong length fails at init.
        params = new KeyParameter(aKeyBytes);
    }

    private byte[] process(byte[] data) throws CryptoException {
        // An upper bound; encrypting 10 bytes gives 16, padded to whole 8-byte blocks.
        int maxSize = this.cipher.getOutputSize(data.length);
        byte[] tmp = new byte[maxSize];
        int length = cipher.processBytes(data, 0, data.length, tmp, 0);
        length += cipher.doFinal(tmp, length);

        // Decryption strips the padding, so the output is trimmed to its real length.
        if (length < maxSize) {
            byte[] out = new byte[length];
            System.arraycopy(tmp, 0, out, 0, length);
            return out;
        }
        return tmp;
    }

    /**
     * Synchronized because init and process share one cipher.
     */
    public synchronized byte[] encrypt(byte[] data) throws CryptoException {
        if ((data == null) || (data.length == 0))
            return new byte[0];
        cipher.init(true, params);
        return process(data);
    }

    public synchronized byte[] decrypt(byte[] data) throws CryptoException {
        if ((data == null) || (data.length == 0))
            return new byte[0];
        cipher.init(false, params);
        return process(data);
    }
}
