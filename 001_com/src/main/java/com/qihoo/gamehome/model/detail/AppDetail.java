package com.qihoo.gamehome.model.detail;

import com.qihoo.gamehome.model.App;

import java.util.List;

/**
 * The detail page of a game: the app itself, how the page is laid out (displayType) and the facts
 * shown in its header, plus the tabs (links) below it.
 */
public class AppDetail {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = 1;
    public static final int TYPE_PRIMARY = 2;
    public static final int TYPE_SECONDARY = 3;

    /** The game is not in the catalogue yet. */
    public static final int STATE_NOT_RECORDED = 0;

    public App     app;
    public int     displayType;
    public int     recordState;
    public String  language;
    public String  category;
    public String  freeLabel;
    public String  score;
    public String  description;
    public boolean hasAd;
    public boolean hasCompensate;
    public boolean isSafe;
    public List    links;
}
