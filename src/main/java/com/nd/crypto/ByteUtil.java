/*
 * Converts between integers and little-endian bytes: bytesToInt treats bytes[0] as the lowest of
 * four, and shortToBytes writes the low byte first.
 */
package com.nd.crypto;

@SuppressWarnings("unused")
public final class ByteUtil {

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 3; i++) {
            // Adding 256 to a negative byte gives its unsigned value, e.g. -1 becomes 255;
            // {1,0,0,0} gives 1 and {0,0,0,1} gives 16777216.
            if (bytes[3 - i] >= 0) {
                value = value + bytes[3 - i];
            } else {
                value = value + 256 + bytes[3 - i];
            }
            value = value * 256;
        }

        if (bytes[0] >= 0) {
            value = value + bytes[0];
        } else {
            value = value + 256 + bytes[0];
        }

        return value;
    }

    public static byte[] shortToBytes(short x) {
        byte[] ret = new byte[2];
        ret[0] = (byte) (x & 0xff);
        ret[1] = (byte) ((x >> 8) & 0xff);
        return ret;
    }
}
