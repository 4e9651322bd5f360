// Stand-in server (stubs/): the data files stubs/data/<area>.json, read once per JVM.
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Data {
    private static final Map<String, Map<String, Object>> CACHE = new ConcurrentHashMap<String, Map<String, Object>>();

    private Data() {
    }

    /** Folder of the data files: system property stubs.data, else stubs/data under the working folder. */
    public static File dir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    /** The top object of stubs/data/<area>.json (empty if there is no such file). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> get(String area) {
        Map<String, Object> m = CACHE.get(area);
        if (m == null) {
            File f = new File(dir(), area + ".json");
            if (f.isFile()) {
                try {
                    m = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                m = Collections.emptyMap();
            }
            CACHE.put(area, m);
        }
        return m;
    }

    /** The first of items whose key holds value, or null. */
    public static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        for (Map<String, Object> m : items) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    /** The list under key in stubs/data/<area>.json, as maps (empty if missing). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(String area, String key) {
        Object o = get(area).get(key);
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
    }
}
