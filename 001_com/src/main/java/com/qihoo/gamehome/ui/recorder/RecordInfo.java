/*
 * Mutable holder for a record's id, url and title; clear nulls all three, and hasNoUrl is true for
 * a null or empty url.
 */
package com.qihoo.gamehome.ui.recorder;

import android.text.TextUtils;

public class RecordInfo {
    public String id;
    public String url;
    public String title;

    public void clear() {
        id = null;
        url = null;
        title = null;
    }

    public void setAll(String id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }

    public boolean hasNoUrl() {
        return TextUtils.isEmpty(url);
    }
}
