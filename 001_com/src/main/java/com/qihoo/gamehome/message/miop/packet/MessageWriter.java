/*
 * Serializes a Message2 with toBytes and writes it to the wrapped stream in one call, without
 * flushing.
 */
package com.qihoo.gamehome.message.miop.packet;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 协议消息的输出类
 */
public class MessageWriter {

	private OutputStream out;
	
	public MessageWriter(OutputStream out) {
		this.out = out;
	}
	
	public void write(Message2 message) throws IOException {
		out.write(message.toBytes());
	}
}
