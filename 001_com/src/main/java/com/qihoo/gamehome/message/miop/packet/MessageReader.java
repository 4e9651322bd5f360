/*
 * Parses one message from a stream using the layout Message2.toBytes produces. It reads the 8-byte
 * prefix, checks it, reads exactly the declared header and field bytes, then splits them into
 * headers and Field2 entries. Each read call consumes exactly one message from the stream.
 */
package com.qihoo.gamehome.message.miop.packet;

import com.qihoo.gamehome.message.miop.util.ByteUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 协议消息的读取类
 */
public class MessageReader {

	private DataInputStream input;
	
	public MessageReader(InputStream input) {
		this.input = new DataInputStream(input);
	}
	
	public Message2 read() throws IOException {
		byte[] headerBuffer = new byte[8];
		input.readFully(headerBuffer);
		
		short version = ByteUtil.readShort(headerBuffer, 0);
		short headerLength = ByteUtil.readShort(headerBuffer, 2);
		int fieldLength = ByteUtil.readInt(headerBuffer, 4);
		
		// A version other than 0, or a body over 1048576 bytes, closes the stream before throwing,
		// so later reads on it fail.
		if (version != 0 || (headerLength + fieldLength) > 1048576) {
		    input.close();
		    throw new IOException("Unexpected messages received from server.");
		}
		
		Message2 message = new Message2();
		int messageLength = headerLength + fieldLength;
		if (messageLength > 0) {
			byte[] messageBuffer = new byte[messageLength];
			input.readFully(messageBuffer);
			int pl = 0;
			
			// read headers
			if (headerLength > 0) {
				String[] headerItems = new String(messageBuffer, pl, headerLength).split("\n");
				for (int i = 0; i < headerItems.length; i++) {
					// A split limit of 2 keeps any later colons inside the value, and a header
					// line with no colon has no pair[1] and throws.
					String[] pair = headerItems[i].split(":", 2);
					message.putHeader(pair[0], pair[1]);
				}
			}
			
			// read fields
			if (fieldLength > 0) {
				int fp = headerLength;
				while (fp < headerLength + fieldLength) {
					long tag = ByteUtil.readLong(messageBuffer, fp);
					fp += 8;
					int valueLength = ByteUtil.readInt(messageBuffer, fp);
					fp += 4;
					byte[] valueBuffer = new byte[valueLength];
					if (valueLength > 0) {
						for (int i = 0; i < valueLength; i++) {
							valueBuffer[i] = messageBuffer[fp + i];
						}
					}
					fp += valueLength;
					
					// create a new field
					message.addField(new Field2(tag, valueBuffer));
				}
			}
		}
		return message;
	}
}
