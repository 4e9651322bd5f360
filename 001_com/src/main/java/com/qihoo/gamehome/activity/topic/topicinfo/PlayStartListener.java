/*
 * Single-method callback; PlayStartCallback implements it to fetch the next play-list page.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

public interface PlayStartListener {
    void onPlayStart();
}
