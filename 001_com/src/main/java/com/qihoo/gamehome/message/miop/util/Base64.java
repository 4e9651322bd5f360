package com.qihoo.gamehome.message.miop.util;

/**
 * Base64 encoding and decoding utilities.
 */
public class Base64 {

	/**
	 * Decodes the Base64-encoded data in {@code str} according to the
	 * specified flags.
	 * 
	 * @param str
	 *            The Base64-encoded input
	 * @param flags
	 *            Controls certain details of the decoding process.
	 * @return The decoded bytes
	 */
	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	/**
	 * Decodes the Base64-encoded {@code bytes} according to the specified
	 * flags.
	 * 
	 * @param bytes
	 *            The Base64-encoded input
	 * @param flags
	 *            Controls certain details of the decoding process.
	 * @return The decoded bytes
	 */
	public static byte[] decode(byte[] bytes, int flags) {
		return decode(bytes, 0, bytes.length, flags);
	}

	/**
	 * Decodes the Base64-encoded {@code bytes} according to the specified
	 * flags.
	 * 
	 * @param in
	 *            Contains the Base64-encoded data.
	 * @param offset
	 *            Offset into {@code in} where the data starts
	 * @param len
	 *            The number of input bytes to decode
	 * @param flags
	 *            Controls certain details of the decoding process.
	 * @return The decoded bytes
	 */
	public static byte[] decode(byte[] in, int offset, int len, int flags) {
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		Decoder decoder = new Decoder(flags, new byte[len * 3 / 4]);

		if (!decoder.process(in, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.position == decoder.output.length) {
			return decoder.output;
		}

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.position];
		System.arraycopy(decoder.output, 0, temp, 0, decoder.position);
		return temp;
	}

	/**
	 * Equivalent to calling {@code encode(input, 0, input.length, flags)}.
	 * 
	 * @param input
	 *            The data to be encoded
	 * @param flags
	 *            Controls certain details of the encoding process.
	 * @return The Base64-encoded data as a byte array
	 */
	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}

	/**
	 * Base64-encodes the given data and returns a newly allocated byte array
	 * with the result.
	 * 
	 * @param input
	 *            The data to be encoded
	 * @param offset
	 *            The positions of the first byte in the input data to be
	 *            encoded
	 * @param len
	 *            The number of bytes in the input data to be encoded
	 * @param flags
	 *            Controls certain details of the encoding process.
	 * @return The Base64-encoded data as a byte array
	 */
	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Encoder encoder = new Encoder(flags, null);

		// Compute the exact length of the array we will produce.
		int output_len = len / 3 * 4;

		// Account for the tail of the data and the padding bytes, if any.
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			case 0:
				break;
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			}
		}

		// Account for the newlines, if any (one line per 57 input bytes).
		if (encoder.doNewline && len > 0) {
			output_len += (((len - 1) / 57) + 1)
					* (encoder.doCr ? 2 : 1);
		}

		encoder.output = new byte[output_len];
		encoder.process(input, offset, len, true);
		assert encoder.position == output_len;
		return encoder.output;
	}

	/**
	 * This utility class is not allowed to be instantiated.
	 */
	private Base64() {
	}
}
