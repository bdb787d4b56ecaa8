package com.paypal.android.base64;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding) one block at a time: 1 to 3 bytes to 4
 * characters and back, as Base64OutputStream uses it.
 */
public final class Base64 {

    static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    private static final byte PAD = '=';

    private Base64() {
    }

    /**
     * Encodes one block.
     *
     * @param out4    receives the 4 characters
     * @param src     the source bytes
     * @param len     how many source bytes: 1 to 3; fewer than 3 are padded with '='
     * @param options not used: the alphabet is always the standard one
     * @return out4
     */
    public static byte[] encode(byte[] out4, byte[] src, int len, int options) {
        final int bits = (src[0] & 0xFF) << 16 | (len > 1 ? (src[1] & 0xFF) << 8 : 0) | (len > 2 ? src[2] & 0xFF : 0);
        out4[0] = ALPHABET[bits >>> 18];
        out4[1] = ALPHABET[(bits >>> 12) & 0x3F];
        out4[2] = len > 1 ? ALPHABET[(bits >>> 6) & 0x3F] : PAD;
        out4[3] = len > 2 ? ALPHABET[bits & 0x3F] : PAD;
        return out4;
    }

    /**
     * Decodes one block.
     *
     * @param src4    4 characters, the last one or two may be '='
     * @param out     receives the decoded bytes
     * @param options not used: the alphabet is always the standard one
     * @return the number of bytes decoded: 1 to 3
     * @throws IllegalArgumentException on a character outside the alphabet
     */
    public static int decode(byte[] src4, byte[] out, int options) {
        final int count = src4[2] == PAD ? 1 : src4[3] == PAD ? 2 : 3;
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            bits = bits << 6 | (i <= count ? value(src4[i]) : 0);
        }
        for (int i = 0; i < count; i++) {
            out[i] = (byte) (bits >>> (16 - 8 * i));
        }
        return count;
    }

    private static int value(byte c) {
        for (int i = 0; i < ALPHABET.length; i++) {
            if (ALPHABET[i] == c) {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid Base64 character: " + (char) c);
    }
}
