/*
 * Checks that CryptoHelper gives the plain bytes back only to a helper built with the same 24-byte
 * key.
 */
package com.nd.android.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CryptoHelperTest {
    private static final byte[] KEY = "0123456789abcdefABCDEFGH".getBytes();

    @Test
    public void encryptedBytesComeBackWithTheSameKeyOnly() throws Exception {
        byte[] plain = "secret words".getBytes();
        byte[] sealed = new CryptoHelper(KEY).encrypt(plain);
        // The 12 plain bytes come back as 16, so the output is padded up to 16 bytes.
        assertEquals(16, sealed.length);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(sealed, plain.length)));
        assertArrayEquals(plain, new CryptoHelper(KEY).decrypt(sealed));
        assertEquals(0, new CryptoHelper(KEY).decrypt(new byte[0]).length);
        byte[] other = "ABCDEFGH0123456789abcdef".getBytes();
        try {
            // A wrong key must not give back the plain text, but a CryptoException instead also
            // passes.
            assertFalse(Arrays.equals(plain, new CryptoHelper(other).decrypt(sealed)));
        } catch (org.bouncycastle.crypto.CryptoException e) {
            // a bad pad block is the other way that a wrong key shows
        }
    }
}
