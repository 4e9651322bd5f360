// Stand-in server (stubs/): what clients posted, kept in memory for the life of the JVM.
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    private static final Map<String, List<Map<String, Object>>> LISTS = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    private static final Map<String, Reply> FILES = new ConcurrentHashMap<String, Reply>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private Store() {
    }

    /** The list kept under key (e.g. "topics.comments"); synchronized, created on first use. */
    public static List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> l = LISTS.get(key);
        if (l == null) {
            LISTS.putIfAbsent(key, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            l = LISTS.get(key);
        }
        return l;
    }

    /** Adds a copy of item to the list under key, with a new "id" unless it has one; returns the copy. */
    public static Map<String, Object> add(String key, Map<String, ?> item) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(item);
        if (!copy.containsKey("id")) {
            copy.put("id", String.valueOf(nextId()));
        }
        list(key).add(copy);
        return copy;
    }

    public static long nextId() {
        return IDS.incrementAndGet();
    }

    /** Keeps an uploaded file; returns the URL the server serves it at. */
    public static String saveFile(byte[] bytes, String contentType) {
        String name = String.valueOf(nextId());
        FILES.put(name, Reply.bytes(contentType == null ? "application/octet-stream" : contentType, bytes));
        return "http://static.example/stubs/files/" + name;
    }

    static Reply file(String name) {
        return FILES.get(name);
    }
}
