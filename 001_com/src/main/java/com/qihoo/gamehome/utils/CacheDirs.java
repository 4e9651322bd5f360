/*
 * Fixed cache subdirectory paths under the game center ".cache/" root, computed once when the
 * class loads.
 */
package com.qihoo.gamehome.utils;

public class CacheDirs {
	public static final String cacheRoot = AppUtils.getGameCenterFilePath(".cache/");
	
	/**
	 * 下载的应用封面存放路径
	 */
	public static final String coverPath = cacheRoot + "/cover/";
	
	/**
	 * 用户头像图片缓存
	 */
	public static final String avatarsPath = cacheRoot + "/avatars/";
	
	/**
	 * 用户资料背景图片缓存
	 */
	public static final String userProfileBgsPath = cacheRoot + "/userprofilebgs/";
}
