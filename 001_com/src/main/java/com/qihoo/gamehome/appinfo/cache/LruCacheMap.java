/*
 * Backing map for LruCache: after each insert, the eldest entry is removed whenever the size
 * exceeds the owner's capacity.
 */
package com.qihoo.gamehome.appinfo.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCacheMap extends LinkedHashMap {
    final LruCache owner;
    
    /**
     * With accessOrder true, each get moves its entry to the end, so the eldest entry is the least
     * recently used one.
     */
    LruCacheMap(LruCache _owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        owner = _owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > owner.capacity;
    }
}
