/*
 * Converts between byte arrays and hexadecimal text. Encoding writes two uppercase digits per
 * byte. Decoding accepts either case through Character.digit, and rejects odd-length input or any
 * non-hex character.
 */
package com.huawei.agconnect.config.a;

public class e {
    public static final char[] a = "0123456789ABCDEF".toCharArray();

    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf removes sign extension, so byte -1 becomes "FF" and not a negative
            // index.
            sb.append(a[(b >> 4) & 0xf]).append(a[b & 0xf]);
        }
        return sb.toString();
    }

    public static byte[] a(String s) {
        return a(s.toCharArray());
    }

    public static byte[] a(char[] data) {
        // Each byte needs two digits, so an odd length cannot be decoded.
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }

        byte[] bytes = new byte[data.length >> 1];
        int i = 0;
        int index = 0;

        while (i < data.length) {
            int left = Character.digit(data[i++], 16);
            if (left == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + (i - 1));
            }

            int right = Character.digit(data[i++], 16);
            if (right == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + (i - 1));
            }

            // For example, "3f" gives (3 << 4) | 15 = 63.
            bytes[index++] = (byte) (((left << 4) | right) & 0xff);
        }

        return bytes;
    }
}
