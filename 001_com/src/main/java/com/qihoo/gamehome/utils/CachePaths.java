/*
 * Cache directory paths under the game center ".cache" root, fixed when the class loads; the voice
 * path is chosen anew on each call.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;

import com.qihoo.gamehome.utils.storage.ExternalStorage;

public class CachePaths {

	private static final String cacheRoot = AppUtils.getGameCenterFilePath(".cache");

	/**
	 * 下载的应用封面存放路径
	 */
	public static final String coverPath = cacheRoot + "/cover/";

	/**
	 * 用户头像图片缓存
	 */
	public static final String avatarsPath = cacheRoot + "/avatars/";
	
	/**
	 * 主题
	 */
	public static final String topicPath = cacheRoot + "/topic/";

	/**
	 * 声音存储目录
	 */
	public static final String getVoiceCachePath(Context context) {
		String basePath;
		// External storage is checked on every call, so the result can switch to the app's
		// internal cache dir when storage goes away.
		if (ExternalStorage.isExternalStorageReady()) {
			basePath = cacheRoot + "/voice/";
		} else {
			basePath = context.getCacheDir().getAbsoluteFile() + "/voice/";
		}
		return basePath;
	}
}
