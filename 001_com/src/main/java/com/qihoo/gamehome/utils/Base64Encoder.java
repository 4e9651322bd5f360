/*
 * Hands the encoding to android.util.Base64 and copies the result into the caller's output array,
 * with its length in outputLength. process always returns true and ignores finish.
 */
package com.qihoo.gamehome.utils;

/**
 * Encoding worker for Base64: the flags are those of android.util.Base64, which does the coding.
 */
class Base64Encoder {
    final int flags;
    final boolean doPadding;
    final boolean doNewline;
    final boolean doCr;
    byte[] output;
    int outputLength;

    Base64Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
        doPadding = (flags & android.util.Base64.NO_PADDING) == 0;
        doNewline = (flags & android.util.Base64.NO_WRAP) == 0;
        doCr = (flags & android.util.Base64.CRLF) != 0;
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] encoded = android.util.Base64.encode(input, offset, len, flags);
        // output must already be at least as long as the encoded text, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(encoded, 0, output, 0, encoded.length);
        outputLength = encoded.length;
        return true;
    }
}
