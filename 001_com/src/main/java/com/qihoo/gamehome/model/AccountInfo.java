/*
 * Holds user account profile fields and app identity and icon fields as plain public data with no
 * behaviour.
 */
package com.qihoo.gamehome.model;

public class AccountInfo {
    public String userId;
	public String nickname;
    public String phone;
    public String avatarUrl;
    public int    level;
    public String id;
    public String name;
    public String packageName;
    public String iconUrl;
}
