// Stand-in server (stubs/), area "net": game APK downloads (with Range), the download mirror list,
// and the message push (MIOP) server with its server list. ranged() also serves the voice storage
// (TopicRoutes).
package stubs.routes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Json;
import stubs.Reply;
import stubs.Request;
import stubs.Router;
import stubs.Store;
import stubs.StubServer;

public class NetRoutes implements Area {

    /**
     * Messages waiting for the push client: Store.add(MIOP_MESSAGES, Json.obj("qid", "123",
     * "message", Json.obj("msgid", "1", "type", "gift", ...))). They stay until acknowledged.
     */
    public static final String MIOP_MESSAGES = "miop.messages";

    private static ServerSocket miop;

    public void register(Router r) {
        // the download wrapper sends the client on to the real file
        r.on("download.example", "/gamebox_android/download.php", q ->
                new Reply(302, "text/plain", new byte[0]).header("Location", q.param("resurl", "")));
        // game APKs: a fixed body per name, whole or from a "bytes=N-" Range
        r.prefix("download.example", "/apk/", q -> ranged(q, apk(q.path)));
        // no mirrors beyond the primary URL
        r.on("appstore.example", "/AppStore/getAllDownloadurl", q -> Json.obj("errno", 0, "data", Json.arr()));
        // message push servers, "host:port" a line
        r.on("md.openapi.example", "/list/get", q -> StubServer.ip() + ":" + miopPort() + "\n");
    }

    static byte[] apk(String path) {
        byte[] body = new byte[64 * 1024];
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (name[i % name.length] + i / name.length);
        }
        return body;
    }

    static Reply ranged(Request q, byte[] body) {
        String range = q.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return Reply.bytes("application/octet-stream", body);
        }
        String[] se = range.substring(6).split("-", -1);
        int start = Integer.parseInt(se[0].trim());
        int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), body.length - 1) : body.length - 1;
        if (start >= body.length) {
            return new Reply(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + body.length);
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(body, start, part, 0, part.length);
        return new Reply(206, "application/octet-stream", part)
                .header("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
    }

    private static synchronized int miopPort() throws IOException {
        if (miop == null) {
            miop = new ServerSocket(0, 50, InetAddress.getByName(StubServer.ip()));
            Thread t = new Thread(NetRoutes::accept, "stub-miop");
            t.setDaemon(true);
            t.start();
        }
        return miop.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try {
                Socket s = miop.accept();
                Thread t = new Thread(() -> serveMiop(s), "stub-miop-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One client connection: "connect" names the client (qid@...), "poll" answers with the
     * waiting messages of that qid (waiting up to the client's timeout, at most 30 s, for one),
     * "ack" removes what the last poll sent, "disconnect" ends the connection.
     */
    private static void serveMiop(Socket s) {
        String qid = "";
        List<Map<String, Object>> sent = new ArrayList<Map<String, Object>>();
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                Map<String, String> headers = readHeaders(in);
                String cmd = headers.get("cmd");
                String client = headers.get("client");
                if (client != null) {
                    qid = client.contains("@") ? client.substring(0, client.indexOf('@')) : client;
                }
                if ("disconnect".equals(cmd)) {
                    return;
                } else if ("ack".equals(cmd)) {
                    Store.list(MIOP_MESSAGES).removeAll(sent);
                    sent.clear();
                } else if ("poll".equals(cmd)) {
                    int timeout = Math.min(30, Integer.parseInt(headers.getOrDefault("timeout", "30")));
                    long until = System.currentTimeMillis() + timeout * 1000L;
                    sent = waiting(qid);
                    while (sent.isEmpty() && System.currentTimeMillis() < until) {
                        Thread.sleep(100);
                        sent = waiting(qid);
                    }
                    writeFields(out, sent);
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            // the client went away
        }
    }

    private static List<Map<String, Object>> waiting(String qid) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> all = Store.list(MIOP_MESSAGES);
        synchronized (all) {
            for (Map<String, Object> m : all) {
                if (qid.equals(String.valueOf(m.get("qid")))) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    /**
     * Frame: short version, short header length, int fields length, "name:value" lines, fields.
     * The client's frames carry version 4 (Message2.toBytes); the server's carry version 0, the one
     * MessageReader checks.
     */
    private static Map<String, String> readHeaders(DataInputStream in) throws IOException {
        short version = in.readShort();
        int headerLength = in.readShort();
        int fieldLength = in.readInt();
        if (version != 4) {
            throw new IOException("version " + version);
        }
        byte[] header = new byte[headerLength];
        in.readFully(header);
        in.skipBytes(fieldLength);
        Map<String, String> headers = new HashMap<String, String>();
        for (String line : new String(header, StandardCharsets.UTF_8).split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        return headers;
    }

    private static void writeFields(DataOutputStream out, List<Map<String, Object>> messages) throws IOException {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(fields);
        long tag = 1;
        for (Map<String, Object> m : messages) {
            byte[] value = Json.write(m.get("message")).getBytes(StandardCharsets.UTF_8);
            f.writeLong(tag++);
            f.writeInt(value.length);
            f.write(value);
        }
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(fields.size());
        fields.writeTo(out);
        out.flush();
    }
}
