/*
 * Encodes a byte array as standard Base64 text and returns that text as bytes in the platform's
 * default charset. The input is read three bytes at a time, each group giving four output
 * characters. Afterwards, trailing characters from a short final group are overwritten with '='.
 */
package cn.gardario.ime.util;

public final class Base64Encoder {
    private static final char[] alphabet;
    /**
     * Maps each alphabet character's code back to its 6-bit position in the alphabet.
     */
    private static int[] indexTable;
    
    static {
        alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        Base64Encoder.indexTable = new int[128];
        for (int i = 0; i < Base64Encoder.alphabet.length; ++i) {
            Base64Encoder.indexTable[Base64Encoder.alphabet[i]] = i;
        }
    }
    
    public static byte[] encode(final byte[] data) {
        final int len = data.length;
        // Output length rounds up to whole groups of four, e.g. 4 input bytes give (4+2)/3*4 = 8
        // characters.
        final int outLen = (len + 2) / 3 * 4;
        final char[] out = new char[outLen];
        int i = 0;
        int index = 0;
        while (i < len) {
            final byte first = data[i++];
            // Missing bytes are read as zero so that the last group still yields four characters.
            final byte second = i < len ? data[i++] : 0;
            final byte third = i < len ? data[i++] : 0;
            out[index++] = Base64Encoder.alphabet[first >> 2 & 0x3F];
            // The & 0xFF stops a negative byte's sign extension from reaching the shifted bits,
            // and the outer & 0x3F keeps only 6 bits.
            out[index++] = Base64Encoder.alphabet[(first << 4 | (second & 0xFF) >> 4) & 0x3F];
            out[index++] = Base64Encoder.alphabet[(second << 2 | (third & 0xFF) >> 6) & 0x3F];
            out[index++] = Base64Encoder.alphabet[third & 0x3F];
        }
        // Replace the characters produced from zero padding with '='
        switch (len % 3) {
            // Case 1 falls through into case 2, so one leftover byte gets two '=' and two leftover
            // bytes get one, e.g. "M" encodes to "TQ==".
            case 1:
                out[--index] = '=';
            case 2:
                out[--index] = '=';
                break;
            default:
                break;
        }
        return new String(out).getBytes();
    }
}
