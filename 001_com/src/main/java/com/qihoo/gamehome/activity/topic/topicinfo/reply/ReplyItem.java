package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.text.TextUtils;

import com.qihoo.gamehome.model.BaseInfo;

/**
 * One reply of a topic. type 2 is a voice reply (content is its URL, duration its length), type 3
 * an image reply (content and thumbUrl the picture); other types are text. name and count are the
 * poster's avatar URL and its image key (TopicReplyAdapter loads column 0 from them).
 */
public class ReplyItem extends BaseInfo {
	public int    type;
	public String content;
	public String cid;
	public String tid;
	public String topicId;
	public String replyId;
	public String qid;
	public int    floor;
	public String displayName;
	public String nickname;
	public String userName;
	public String userType;
	public String thumbUrl;
	public int    thumbHash;
	public String imageUrl;
	public int    imageKey;
	public String avatarUrl;
	public long   duration;
	public String voiceFile;
	public int    playCount;
	public long   time;
	public String addTime;
	public String date;
	public int    state;
	public int    owner;
	public int    hidden;
	public int    localFlag;
	public String atNick;
	public String atQid;
	public String atReplyId;
	public String atUserName;

	public ReplyItem() {
	}

	/**
	 * A reply that answers another reply names the user it answers.
	 */
	public boolean isAtFriendReply() {
		return !TextUtils.isEmpty(atReplyId);
	}
}
