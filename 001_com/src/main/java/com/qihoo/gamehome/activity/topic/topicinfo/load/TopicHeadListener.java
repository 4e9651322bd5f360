/*
 * Receives one thread-detail load. head and data stay null unless the status was 1, and deleted
 * marks status 2.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.load;

import java.util.List;

public interface TopicHeadListener {

    /**
     * 语音贴详情获取结果回调
     * @param end 返回的数据条数是否少于 20
     */
    void onHeadResult(TopicInfo head, List<Object> data, boolean end, boolean deleted);
}
