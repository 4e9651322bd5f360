package com.qihoo.gamehome.model.detail;

/**
 * A tab of the detail page: its title, key and the page it loads.
 */
public class Link {
    public String key;
    public String title;
    public String url;
}
