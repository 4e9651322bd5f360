package com.qihoo.gamecenter.sdk.plugin;

/**
 * One tab of RegisterTabView: its title, its normal and selected background images, and the layer
 * shown under it.
 */
public final class TabItem {
    public String title;
    public String[] backgrounds = new String[2];
    public ViewLayer layer;
}
