// Stand-in server (stubs/): a reply with its own status, content type or bytes.
package stubs;

import java.nio.charset.StandardCharsets;

public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    /** Extra response headers (Set-Cookie, tokens...), in order; a name may come more than once. */
    public final java.util.List<java.util.Map.Entry<String, String>> headers = new java.util.ArrayList<java.util.Map.Entry<String, String>>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String contentType, String text) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** Adds a response header; returns this reply. */
    public Reply header(String name, String value) {
        headers.add(new java.util.AbstractMap.SimpleEntry<String, String>(name, value));
        return this;
    }

    /** Turns what a handler returned into a reply. */
    static Reply of(Object o) {
        if (o instanceof Reply) {
            return (Reply) o;
        }
        if (o instanceof byte[]) {
            return bytes("application/octet-stream", (byte[]) o);
        }
        if (o instanceof String) {
            return text("text/plain; charset=utf-8", (String) o);
        }
        return json(200, o);
    }
}
