/*
 * A mutable record with public fields whose only behaviour is the copy constructor.
 */
package com.qihoo.gamehome.provider.message;

/**
 * One stored message: a row of the message table (see MessageMapper and MessageStore).
 */
public class MessageInfo {
	public int    qid;
	public int    msgId;
	public String appKey;
	public String packageName;
	public String msgType;
	public String who;
	public int    fromId;
	public String notiText;
	public int    softId;
	public String appName;
	public String fromPhone;
	public String fromFace;
	public String logoUrl;
	public int    key;

	public MessageInfo() {
	}

	/**
	 * Copies each of the 14 fields. Strings are shared references, and Java strings cannot change,
	 * so the copy and the source can then be edited apart. A null other throws
	 * NullPointerException.
	 */
	public MessageInfo(MessageInfo other) {
		this.qid = other.qid;
		this.msgId = other.msgId;
		this.appKey = other.appKey;
		this.packageName = other.packageName;
		this.msgType = other.msgType;
		this.who = other.who;
		this.fromId = other.fromId;
		this.notiText = other.notiText;
		this.softId = other.softId;
		this.appName = other.appName;
		this.fromPhone = other.fromPhone;
		this.fromFace = other.fromFace;
		this.logoUrl = other.logoUrl;
		this.key = other.key;
	}
}
