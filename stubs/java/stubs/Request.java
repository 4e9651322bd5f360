// Stand-in server (stubs/): one request as the route handlers see it: host, path, parameters from the
// query and from a url-encoded or multipart body, uploaded files, headers.
package stubs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Request {
    /** One multipart part that carried a file name (an upload). */
    public static class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String host, method, path, query;
    public final byte[] body;
    private final Map<String, List<String>> headers;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> all = new LinkedHashMap<String, List<String>>();
    private final Map<String, Part> files = new LinkedHashMap<String, Part>();
    /** The key a signed request was sent with (inside its rkey); its JSON reply goes back sealed with it. */
    final byte[] key;

    Request(String host, String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
        this.host = host;
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        parseForm(query);
        String type = header("Content-Type");
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (t.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (body.length > 0 && (t.isEmpty() || t.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        key = params.containsKey("rkey") && params.containsKey("signid") ? Signer.key(params.get("rkey")) : null;
        if (key != null) {
            for (Map.Entry<String, String> e : Signer.open(key, params.get("signid")).entrySet()) {
                put(e.getKey(), e.getValue()); // as the app signed them (it url-encodes a text reply itself)
            }
        }
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** Query, url-encoded form and multipart text fields together (a later one wins), then the fields inside signid. */
    public Map<String, String> params() {
        return params;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Every value of a repeated parameter (e.g. "ks[]"), in order. */
    public List<String> all(String name) {
        List<String> l = all.get(name);
        return l == null ? new ArrayList<String>() : l;
    }

    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return files;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(decode(k), decode(v));
        }
    }

    private void put(String k, String v) {
        params.put(k, v);
        if (!all.containsKey(k)) {
            all.put(k, new ArrayList<String>());
        }
        all.get(k).add(v);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String type) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null, filename = null, ctype = null;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(name, filename, ctype, data));
                } else {
                    put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = from; k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) {
                if (a[k + j] != b[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}
