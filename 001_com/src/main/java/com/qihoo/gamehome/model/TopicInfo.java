package com.qihoo.gamehome.model;

/**
 * A voice topic of a list: who posted it for which game, its audio and the labels of its two rows.
 * bitmapKey keys the row's image in the list's bitmap cache.
 */
public class TopicInfo {
	public String tid;
	public String title;
	public String userName;
	public String userQid;
	public String gameName;
	public String date;
	public String iconUrl;
	public String audioUrl;
	public long   audioDuration;
	public String label;
	public String primaryLabel;
	public String secondaryLabel;
	public int    bitmapKey;
}
