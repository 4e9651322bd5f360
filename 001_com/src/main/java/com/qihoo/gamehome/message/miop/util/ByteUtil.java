/*
 * Converts between Java integers and big-endian byte arrays. The read methods take bytes at an
 * offset inside a larger buffer, as MessageReader does, and the ToBytes methods produce the
 * fixed-width arrays that Field2 and Message2 copy into their output.
 */
package com.qihoo.gamehome.message.miop.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtil {

	/**
	 * 从字节组中读取两个字节整型
	 */
	public static short readShort(byte[] buffer, int offset) {
		// The buffer is filled by relative puts, so getShort reads from absolute index 0, and the
		// caller must leave two bytes at offset or an index exception follows.
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.put(buffer[offset]);
		bb.put(buffer[offset + 1]);
		return bb.getShort(0);
	}
	
	/**
	 * 从字节组中读取八个字节长整型
	 */
	public static long readLong(byte[] buffer, int offset) {
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.put(buffer[offset]);
		bb.put(buffer[offset + 1]);
		bb.put(buffer[offset + 2]);
		bb.put(buffer[offset + 3]);
		bb.put(buffer[offset + 4]);
		bb.put(buffer[offset + 5]);
		bb.put(buffer[offset + 6]);
		bb.put(buffer[offset + 7]);
		return bb.getLong(0);
	}
	
	/**
	 * 从字节组中读取四个字节整型
	 */
	public static int readInt(byte[] buffer, int offset) {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.put(buffer[offset]);
		bb.put(buffer[offset + 1]);
		bb.put(buffer[offset + 2]);
		bb.put(buffer[offset + 3]);
	    return bb.getInt(0);
	}
	
	/**
	 * 将双字节整数整型转换为字节组
	 */
	public static byte[] shortToBytes(short value) {
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putShort(value);
		// flip does not change what array() returns, which is the whole backing array, so 4
		// becomes {0, 4}.
		bb.flip();
		return bb.array();
	}
	
	/**
	 * 将四字节整型转换为字节组
	 */
	public static byte[] intToBytes(int value) {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putInt(value);
		bb.flip();
		return bb.array();
	}
	
	/**
	 * 将八字节整型转换为字节组
	 */
	public static byte[] longToBytes(long value) {
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putLong(value);
		bb.flip();
		return bb.array();
	}
}
