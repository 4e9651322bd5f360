package com.qihoo.gamehome.message.miop.util;

/**
 * Common base class of the encoder and the decoder.
 */
abstract class Coder {
	/**
	 * encoded/decoded bytes
	 */
	public byte[] output;
	/**
	 * next free array position in output
	 */
	public int position;
}
