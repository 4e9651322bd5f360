package com.qihoo.gamehome.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoder/decoder.
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        // Four input characters give three bytes, so 8 characters allocate 6. Padding and skipped
        // characters make the real output shorter. Invalid input throws rather than returning
        // partial data.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // The buffer may already have exactly the right size.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Otherwise copy into an array of the right size.
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.doPadding) {
            // With padding, any 1- or 2-byte tail becomes a full 4-character group: 5 bytes give 4
            // + 4 = 8 characters.
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding, a 1-byte tail needs 2 characters and a 2-byte tail needs 3: 5 bytes
            // give 4 + 3 = 7.
            switch (len % 3) {
            case 0: break;
            case 1: output_len += 2; break;
            case 2: output_len += 3; break;
            }
        }

        // Account for the newlines, if any; a line holds 57 input bytes.
        if (encoder.doNewline && len > 0) {
            // Rounds up to whole lines: 57 bytes make one line, 58 make two. Each line adds one
            // newline, or two bytes when CR is on.
            int lines = (len-1)/57 + 1;
            if (encoder.doCr) {
                output_len += lines * 2;
            } else {
                output_len += lines;
            }
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // Only checked when assertions are enabled. The array is sized exactly, so it is returned
        // without trimming.
        assert encoder.outputLength == output_len;

        return encoder.output;
    }

    private Base64() { }
}
