package com.qihoo.gamehome.activity.topic.topicinfo;

/**
 * One voice of the continuous play list: its sound URL and length in milliseconds, and the name,
 * floor and icon shown while it plays.
 */
public class PlayItem {
    public String soundUrl;
    public int    duration;
    public String name;
    public String floor;
    public String iconUrl;
}
