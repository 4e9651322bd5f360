package com.qihoo.gamehome.model.detail;

import java.util.List;

/**
 * One page of the recommendation feed.
 */
public class PageResult {
    public List    items;
    public boolean hasNext;
    public int     endStatus;
}
