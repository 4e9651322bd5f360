package com.qihoo.gamehome.model;

import java.io.Serializable;

/**
 * A topic being written: the game it is about, its subject, the recorded voice and the picture,
 * local paths first and the uploaded URLs once PublishTopicTask has them.
 */
public class PublishData implements Serializable {
	public String packageName;
	public String softId;
	public String subject;
	public String soundFilePath;
	public String soundFileName;
	public long   soundLength;
	public String soundUrl;
	public String picturePath;
	public String picUrl;
}
