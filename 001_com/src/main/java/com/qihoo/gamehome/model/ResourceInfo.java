package com.qihoo.gamehome.model;

/**
 * Plain fields for a resource and a user's names, email and face image.
 */
public class ResourceInfo {
	public String name;
	public String type;
	public String url;
	public String path;
	public String userName;
	public String nickName;
	public String email;
	public String faceUrl;
}
