/*
 * Contract for building key-value and query strings and decoding text.
 */
package com.qihoo.gamecenter.sdk.plugin;

public interface ParamBuilder {
    String buildKeyValue(String key, String value);

    String buildQuery(String query);

    String decode(String text);
}
