package com.qihoo.gamehome.model;

/**
 * Plain user profile: id, nickname, phone, email and avatar link.
 */
public class UserInfo {
    public String userId;
	public String nickname;
    public String phone;
    public String email;
    public String avatarUrl;
    
    
}
