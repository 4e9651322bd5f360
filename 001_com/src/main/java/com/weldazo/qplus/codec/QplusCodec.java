/*
 * Binds Java to the native vqplusjni encoder and decoder. The native calls create handles returned
 * as long values, and callers pass those handles back to encode, decode and delete. openEncoder
 * also stores the frame mode that goes with its encoder mode, so getFrameMode can return it
 * afterwards.
 */
package com.weldazo.qplus.codec;

final class QplusCodec {
	//frame mode for each encoder mode
	private static final int[] modeBits = { 
		0x01,
		0x08,
		0x02,
		0x03,
		0x03,
		0x04,
		0x04,
		0x05,
		0x05,
		0x06,
		0x07,
		0x09
	};

	private int frameMode;

	static {
		// A failed load is only printed, so the class still initialises and the first native call
		// throws UnsatisfiedLinkError instead.
		try{
			System.loadLibrary("vqplusjni");
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * return the frame mode of the last opened encoder.
	 */
	public final int getFrameMode(){
		return this.frameMode;
	}

	final long openEncoder(int mode, int complexity){
		// mode must be 0 to 11. A larger value throws ArrayIndexOutOfBoundsException here, before
		// any native encoder is created.
		this.frameMode = modeBits[mode];
		return newEncoder(mode, complexity);
	}
	
	public final native long                newEncoder(int mode, int complexity);
	public final native int                 deleteEncoder(long handle);
	public final native int                 encode(short[] src, int off, byte[] dst, int len, long handle);
	public final native long				newDecoder();
	public final native int                 deleteDcoder(long handle);
	public final native int                 decode(byte[] src, short[] dst, int len, long handle);
}
