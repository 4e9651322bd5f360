package com.qihoo.gamehome.model.detail;

import java.util.List;

/**
 * One entry of the recommendation feed: banner games and articles of one date. rawJson keeps the
 * entry's JSON so the feed can be cached and parsed again.
 */
public class NewsItem {
    public String id;
    public String date;
    public List   gameItems;
    public List   articleItems;
    public String rawJson;
}
