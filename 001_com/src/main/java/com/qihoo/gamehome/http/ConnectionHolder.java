/*
 * Holds an HTTP connection and an input stream in public, mutable fields that callers read and
 * replace directly.
 */
package com.qihoo.gamehome.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ConnectionHolder {
    public HttpURLConnection connection = null;
    public InputStream stream = null;

    public ConnectionHolder(HttpURLConnection connection, InputStream stream) {
        this.connection = connection;
        this.stream = stream;
    }
}
