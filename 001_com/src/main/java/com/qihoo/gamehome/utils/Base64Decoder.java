package com.qihoo.gamehome.utils;

/**
 * Decoding worker for Base64: the flags are those of android.util.Base64, which does the coding.
 * process returns false on bad input.
 */
class Base64Decoder {
    final int flags;
    byte[] output;
    int outputLength;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] decoded;
        try {
            decoded = android.util.Base64.decode(input, offset, len, flags);
        } catch (IllegalArgumentException e) {
            return false;
        }
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        outputLength = decoded.length;
        return true;
    }
}
