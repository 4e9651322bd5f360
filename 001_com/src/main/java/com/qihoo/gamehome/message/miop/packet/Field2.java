/*
 * Holds one tagged protocol field and serializes it as an 8-byte big-endian tag, a 4-byte
 * big-endian value length, then the raw value bytes, the layout Message2 concatenates and
 * MessageReader parses back.
 */
package com.qihoo.gamehome.message.miop.packet;

import com.qihoo.gamehome.message.miop.util.ByteUtil;

/**
 * 协议的字段类
 */
public class Field2 {

	private long tag;

	private byte[] value;
	
	public Field2(long tag, byte[] value) {
		this.tag = tag;
		this.value = value;
	}
	
	public String asString() {
		return new String(value);
	}
	
	public byte[] toBytes() {
		int c = 0;
		byte[] tagBytes = ByteUtil.longToBytes(tag);
		byte[] valueLengthBytes = ByteUtil.intToBytes(value.length);
		// Size is the fixed 12-byte prefix plus the value, so a 5-byte value yields 17 bytes.
		byte[] bytes = new byte[12 + value.length];
		
		// write tag
		for (int i = 0; i < tagBytes.length; i++) {
		    c = 8 - tagBytes.length + i;
			bytes[c] = tagBytes[i];
		}
		
		// write value length
		for (int i = 0; i < valueLengthBytes.length; i++) {
			c = 8 + i;
			bytes[c] = valueLengthBytes[i];
		}
		
		// write value
		for (int i = 0; i < value.length; i++) {
			c = 12 + i;
			bytes[c] = value[i];
		}
		return bytes;
	}
}
