package com.qihoo.gamehome.message.miop;

import com.qihoo.gamehome.message.miop.packet.Message2;
import com.qihoo.gamehome.message.miop.packet.MessageReader;
import com.qihoo.gamehome.message.miop.packet.MessageWriter;
import com.qihoo.gamehome.message.miop.util.HttpClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

/**
 * Long-poll client of the message server. connect picks one server from the server list
 * ("host:port" a line) and sends a connect message with the client id; poll sends a poll message
 * and blocks until the server answers with a batch of fields (possibly none) within the timeout;
 * acknowledge confirms the last batch, so that the server does not send it again.
 */
public class MiopClient {

	private static final String SERVER_LIST_URL = "http://md.openapi.example/list/get";

	private String clientId;
	private int timeout;
	private Socket socket;
	private MessageReader reader;
	private MessageWriter writer;

	public MiopClient(String clientId, int timeout) {
		this.clientId = clientId;
		this.timeout = timeout;
	}

	public void connect() throws IOException {
		String[] servers = HttpClient.fetch(SERVER_LIST_URL).trim().split("\n");
		String server = servers[new Random().nextInt(servers.length)].trim();
		int colon = server.lastIndexOf(':');
		if (colon <= 0) {
			throw new IOException("No message server available.");
		}
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 30000);
		} catch (IOException e) {
			socket.close();
			socket = null;
			throw e;
		}
		// The server answers a poll within timeout seconds, so a longer silence means a lost link.
		socket.setSoTimeout((timeout + 30) * 1000);
		reader = new MessageReader(socket.getInputStream());
		writer = new MessageWriter(socket.getOutputStream());
		send("connect");
	}

	public Message2 poll() throws IOException {
		send("poll");
		return reader.read();
	}

	public void acknowledge() throws IOException {
		send("ack");
	}

	public void disconnect() throws IOException {
		if (socket == null) {
			return;
		}
		try {
			send("disconnect");
		} finally {
			socket.close();
			socket = null;
		}
	}

	private void send(String command) throws IOException {
		if (socket == null) {
			throw new IOException("Not connected.");
		}
		Message2 message = new Message2();
		message.putHeader("cmd", command);
		message.putHeader("client", clientId);
		message.putHeader("timeout", String.valueOf(timeout));
		writer.write(message);
	}
}
