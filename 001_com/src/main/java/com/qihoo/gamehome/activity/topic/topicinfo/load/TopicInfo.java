package com.qihoo.gamehome.activity.topic.topicinfo.load;

/**
 * The head of a topic page: the thread as TopicHeadTask reads it. manageacl is 1 when the user
 * may manage (delete) the topic.
 */
public class TopicInfo {
    public String tid;
    public String pname;
    public String qid;
    public String typeid;
    public String subject;
    public String content;
    public String soundUrl;
    public long   soundLength;
    public String picUrl;
    public String picThumbUrl;
    public int    playNum;
    public String updateTime;
    public int    manageacl;
    public String softName;
    public String downloadTimes;
    public String softId;
    public String logoUrl;
    public String username;
    public String nick;
    public String face;
    public String phone;
    public String createTime;
}
