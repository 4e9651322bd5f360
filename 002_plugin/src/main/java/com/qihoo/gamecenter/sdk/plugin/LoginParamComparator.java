/*
 * Sorts parameter entries by name so that signing always sees them in one fixed order.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders request parameters by name, for signing.
 */
final class LoginParamComparator implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
        // String.compareTo compares UTF-16 code units, so "Z" sorts before "a".
        return entry1.getKey().compareTo(entry2.getKey());
    }
}
