/*
 * Status 0 comes with cid and floor; statuses 1 and 2 always come with nulls.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.post;

public interface TopicPostListener {

    /**
     * 评论结果回调
     * @param status 0,1,2
     */
    void onPostResult(int status, String cid, String floor);
}
