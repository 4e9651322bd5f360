package com.qihoo.gamehome.appinfo.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 简易的LRU Cache 线程安全
 *
 */
public class LruCache {
    int       capacity;
    private LinkedHashMap cache;

    public LruCache(int capacity) {
        this.capacity = capacity;
        // The table is sized so it never rehashes at capacity; for example, capacity 100 gives
        // ceil(100 / 0.75) + 1 = 135.
        int hashTableCapacity = (int) Math.ceil(capacity / 0.75f) + 1;
        cache = new LruCacheMap(this, hashTableCapacity, 0.75f, true);
    }

    public synchronized Object get(Object key) {
        return cache.get(key);
    }

    public synchronized void put(Object key, Object value) {
        // When full and the key is new, the first key in iteration order is dropped; with access
        // order this is the least recently used entry.
        if (capacity <= cache.size() && !cache.containsKey(key)) {
            Iterator i = cache.keySet().iterator();
            Object    temp    = i.next();
            cache.remove(temp);
        }

        cache.put(key, value);
    }
}
