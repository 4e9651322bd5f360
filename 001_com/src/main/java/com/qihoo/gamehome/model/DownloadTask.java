package com.qihoo.gamehome.model;

/**
 * A game of the social game list: its package and name, how many friends play it, the invite SMS
 * text, and paused when the game can be offered for inviting.
 */
public class DownloadTask {
	public String  packageName;
	public String  gameName;
	public long    gamerCount;
	public String  smsText;
	public boolean paused;
}
