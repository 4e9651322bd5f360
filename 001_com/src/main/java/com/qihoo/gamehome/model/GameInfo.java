package com.qihoo.gamehome.model;

/**
 * Plain public fields for one game: identity, package, version, app key, secret and server host.
 */
public class GameInfo {
	public String gameId;
	public String title;
	public String iconUrl;
	public String packageName;
	public int    versionCode;
	public String appId;
	public String appKey;
	public String appSecret;
	public String serverHost;
}
