/*
 * Receives the outcome of a thread request; both flags false means it failed.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.action;

public interface TidActionListener {

    void onTidResult(boolean success, boolean deleted);
}
