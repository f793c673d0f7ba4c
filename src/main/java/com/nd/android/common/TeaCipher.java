/*
 * Converts between bytes and 32-bit ints in little-endian order, runs XXTEA decryption over an int
 * array, and builds 16-byte keys. decrypt chains bytesToInts, decipher and intsToBytes.
 */
package com.nd.android.common;

public final class TeaCipher {
    public static byte[] intsToBytes(byte[] dest, int[] src) {
        for (int i = 0, n = src.length << 2; i < n; i++)
            dest[i] = (byte) (src[i >>> 2] >>> ((i & 3) << 3));
        return dest;
    }

    public static int[] bytesToInts(byte[] src) {
        // A partial last word is zero-filled: 5 bytes give 2 ints, with the fifth byte in the low
        // 8 bits of the second.
        int[] dest = new int[(src.length & 3) == 0 ? src.length >>> 2 : (src.length >>> 2) + 1];
        for (int i = 0, n = src.length; i < n; i++) {
            dest[i >>> 2] |= (src[i] & 0xff) << ((i & 3) << 3);
        }
        return dest;
    }

    // XXTEA 解密
    public static int[] decipher(int[] v, int[] k) {
        int DELTA = 0x9e3779b9, n = v.length - 1;
        // A single-int array is returned unchanged.
        if (n > 0) {
            if (k.length < 4) {
                int[] key = new int[4];
                System.arraycopy(k, 0, key, 0, k.length);
                k = key;
            }
            // With 2 ints (n = 1) this gives 6 + 26 = 32 rounds.
            int z, sum, rounds = 6 + 52 / (n + 1), y = v[0];
            for (sum = rounds * DELTA; sum != 0; sum -= DELTA) {
                int e = sum >>> 2 & 3;
                int p;
                for (p = n; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4))
                            ^ ((sum ^ y) + (z ^ k[p & 3 ^ e]));
                }
                // After the inner loop p is 0, so the first word uses key index e.
                z = v[n];
                y = v[0] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4))
                        ^ ((sum ^ y) + (z ^ k[p & 3 ^ e]));
            }
        }
        return v;
    }

    public static int[] bytesToIntsTruncated(byte[] src) {
        // Trailing 1 to 3 bytes are dropped: 7 bytes give 1 int.
        int[] dest = new int[src.length >>> 2];
        for (int i = 0, n = src.length - (src.length % 4); i < n; i++)
            dest[i >>> 2] |= (src[i] & 0xff) << ((i & 3) << 3);
        return dest;
    }

    // XXTEA decryption; the result is data's length rounded up to 4 bytes
    public static byte[] decrypt(byte[] data, byte[] key) {
        return intsToBytes(new byte[(data.length + 3) & ~3], decipher(bytesToInts(data), bytesToInts(key)));
    }

    // a file's key seed: its length, as 16 little-endian bytes
    public static byte[] seed(byte[] data) {
        // E.g. a length of 300 gives 2C 01 and then 14 zero bytes.
        return intsToBytes(new byte[16], new int[] { data.length, 0, 0, 0 });
    }

    // a 16-byte key; an empty key is refused
    public static byte[] toKey(byte[] key) throws CommonException {
        if (key.length == 0)
            throw new CommonException();
        // Longer keys are cut to 16 bytes; shorter ones are zero-padded.
        return java.util.Arrays.copyOf(key, 16);
    }
}
