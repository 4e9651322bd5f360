/*
 * Receives the outcome of a comment request; both flags false means it failed.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.action;

public interface CidActionListener {

    void onCidResult(String cid, boolean success, boolean deleted);
}
