// Stand-in server (stubs/): the table of endpoints, by Host header and path.
package stubs;

import java.util.ArrayList;
import java.util.List;

public class Router {
    private static class Entry {
        final String host, path;
        final boolean prefix;
        final Handler handler;

        Entry(String host, String path, boolean prefix, Handler handler) {
            this.host = host;
            this.path = path;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();

    /** Exact path (query aside, "//" collapsed). Host "*" matches any host. */
    public synchronized Router on(String host, String path, Handler h) {
        entries.add(new Entry(host, normalize(path), false, h));
        return this;
    }

    /** Any path that starts with pathPrefix. */
    public synchronized Router prefix(String host, String pathPrefix, Handler h) {
        entries.add(new Entry(host, normalize(pathPrefix), true, h));
        return this;
    }

    /** Exact matches first, then the longest prefix; a named host before "*". */
    public synchronized Handler find(String host, String path) {
        Entry best = null;
        int bestScore = -1;
        for (Entry e : entries) {
            boolean hostOk = e.host.equalsIgnoreCase(host);
            if (!hostOk && !e.host.equals("*")) {
                continue;
            }
            boolean match = e.prefix ? path.startsWith(e.path) : path.equals(e.path);
            if (!match) {
                continue;
            }
            int score = (e.prefix ? 0 : 1_000_000) + (hostOk ? 100_000 : 0) + e.path.length();
            if (score > bestScore) {
                best = e;
                bestScore = score;
            }
        }
        return best == null ? null : best.handler;
    }

    public static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }
}
