/*
 * Builds a protocol message from string headers and Field2 entries and serializes it into one byte
 * array: an 8-byte prefix of version, header length and fields length, then the header text, then
 * every field's encoding in insertion order. Callers fill it with putHeader and addField before
 * calling toBytes, and MessageReader fills the same collections when parsing. getFields and
 * getMessages both return the same live list.
 */
package com.qihoo.gamehome.message.miop.packet;

import com.qihoo.gamehome.message.miop.util.ByteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 协议的消息类
 */
public class Message2 {

	/**
	 * Written as the first two bytes of every encoded message.
	 */
	private short version = 4;
	private Map headers;
	private List fields;
	
	public Message2() {
		headers = new HashMap();
		fields = new ArrayList();
	}
	
	/**
	 * 增加一个头部信息
	 */
	public void putHeader(String name, String value) {
		headers.put(name, value);
	}
	
	/**
	 * 添加一个Field
	 */
	protected void addField(Field2 field) {
		fields.add(field);
	}
	
	/**
	 * 返回Field列表
	 */
	public List getFields() {
		return fields;
	}

	/**
	 * 返回消息列表，即收到的Field列表
	 */
	public List getMessages() {
		return fields;
	}
	
	/**
	 * 将消息转换成字节流
	 */
	public byte[] toBytes() {
		byte[] headerBytes = encodeHeaders();
		byte[] fieldsBytes = encodeFields();
		int c = 0;
		
		// For example, 10 header bytes and one 17-byte field give a 35-byte array, with headers at
		// offsets 8 to 17 and fields starting at 18.
		byte[] messageBytes = new byte[8 + headerBytes.length + fieldsBytes.length];
		
		// write version
		byte[] versionBytes = ByteUtil.shortToBytes(version);
		for (int i = 0; i < versionBytes.length; i++) {
			c = 0 + i;
			messageBytes[c] = versionBytes[i];
		}
		
		// write header length
		byte[] headerLengthBytes = ByteUtil.shortToBytes((short) headerBytes.length);
		for (int i = 0; i < headerLengthBytes.length; i++) {
			c = 2 + i;
			messageBytes[c] = headerLengthBytes[i];
		}
		
		// write fields length
		byte[] fieldsLengthBytes = ByteUtil.intToBytes(fieldsBytes.length);
		for (int i = 0; i < fieldsLengthBytes.length; i++) {
			c = 4 + i;
			messageBytes[c] = fieldsLengthBytes[i];
		}
		
		// write headers
		for (int i = 0; i < headerBytes.length; i++) {
			c = 8 + i;
			messageBytes[c] = headerBytes[i];
		}
		
		// write fields
		int fp = 8 + headerBytes.length;
		for (int i = 0; i < fieldsBytes.length; i++) {
			c = fp + i;
			messageBytes[c] = fieldsBytes[i];
		}
		
		return messageBytes;
	}
	
	/**
	 * 格式化头部信息
	 */
	private byte[] encodeHeaders() {
		String s = "";
		Set keys = headers.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String name = (String) it.next();
			// Each pair is written as name:value, with pairs separated by newlines, in HashMap
			// iteration order rather than insertion order.
			if (s != "") {
				s = s + "\n";
			}
			s = s + name + ":" + (String) headers.get(name);
		}
		return (s == "" ? new byte[0] : s.getBytes());
	}
	
	/**
	 * 格式化field列表
	 */
	private byte[] encodeFields() {
		int size = 0;
		// The first pass sums the encoded sizes so the target array is allocated exactly, and the
		// second pass copies each field's bytes at the running offset fp.
		for (int i = 0; i < fields.size(); i++) {
			size += ((Field2) fields.get(i)).toBytes().length;
		}
		
		byte[] fieldsBytes = new byte[size];
		int fp = 0;
		for (int i = 0; i < fields.size(); i++) {
			for (int j = 0; j < ((Field2) fields.get(i)).toBytes().length; j++) {
				fieldsBytes[fp] = ((Field2) fields.get(i)).toBytes()[j];
				fp++;
			}
		}
		
		return fieldsBytes;
	}
}
