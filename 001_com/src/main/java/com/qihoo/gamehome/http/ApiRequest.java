/*
 * Builds the URI for an API call from scheme, host, path and the query parameters added so far,
 * unless an explicit URL is set, which then takes precedence. It also carries a cookie for the
 * caller to attach.
 */
package com.qihoo.gamehome.http;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ApiRequest {

    private static String CHARSET = "UTF-8";
    private List params;
    private String scheme = "http";
    private String host = "api.gamecenter.example";
    private String path = "/intf.php";
    private String cookie;
    private String url;
    private URI uri = null;

    /**
     * Parameters keep insertion order and duplicates. The list is created on the first add, so
     * getParams returns null until then.
     */
    public void addParam(String key, String value) {
        if (this.params == null) {
            this.params = new ArrayList();
        }
        this.params.add(new BasicNameValuePair(key, value));
    }

    public List getParams() {
        return this.params;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public URI getUri() {
        if (this.uri == null)
            try {
                if (this.url == null) {
                    String query = null;
                    if (this.params != null && this.params.size() != 0) {
                        query = URLEncodedUtils.format(this.params,
                                CHARSET);
                    }
                    this.uri = URIUtils.createURI(this.scheme, getHost(),
                            -1, getPath(), query, null);
                } else {
                    this.uri = new URI(this.url);
                }
            } catch (Exception e) {
            }
        return this.uri;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return this.cookie;
    }
}
