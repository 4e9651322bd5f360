/*
 * Gets and sets per-game state in the "game_preference" file, opened with mode 0 (private): flags,
 * counters, check timestamps, a file checksum and cached list strings. Each method opens the file
 * itself and declares its key as a local constant. A getter and its setter therefore agree only
 * because the two literals match. Setters write with commit, which blocks the caller until the
 * write reaches disk.
 */
package com.qihoo.gamehome.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {

	/**
	 * 是否第一次检查联网
	 */
	public static boolean isFirstHadNetCheck(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_FIRST_HAD_NET_CHECK = "flag_first_had_net_check";
		// Defaults to false, so the check reads as not done until setFirstHadNetCheck(context,
		// true) is called.
		return prefs.getBoolean(FLAG_FIRST_HAD_NET_CHECK, false);
	}

	/**
	 * 设置已第一次检查联网
	 */
	public static void setFirstHadNetCheck(Context context, boolean save) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_FIRST_HAD_NET_CHECK = "flag_first_had_net_check";
		// Uses the same key as isFirstHadNetCheck; passing false resets it to the unset state.
		prefs.edit().putBoolean(FLAG_FIRST_HAD_NET_CHECK, save).commit();
	}

	/**
	 * 获取游戏数量
	 */
	public static final int getGamesCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_GAMES_COUNT = "flag_games_count";
		// Returns 0 when no count has been stored.
		return prefs.getInt(FLAG_GAMES_COUNT, 0);
	}

	/**
	 * 设置游戏数量
	 */
	public static void setGamesCount(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_GAMES_COUNT = "flag_games_count";
		prefs.edit().putInt(FLAG_GAMES_COUNT, count).commit();
	}

	/**
	 * 获取new index，默认-1
	 */
	public static final int getNewIndex(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_NEW_INDEX = "flag_new_index";
		// Returns -1 when never set, so callers can tell an unset value from a stored 0.
		return prefs.getInt(FLAG_NEW_INDEX, -1);
	}

	/**
	 * 设置new index
	 */
	public static void setNewIndex(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_NEW_INDEX = "flag_new_index";
		prefs.edit().putInt(FLAG_NEW_INDEX, count).commit();
	}

	/**
	 * 判断是新db
	 */
	public static final boolean isNewDb(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_IS_NEW_DB = "flag_is_new_db";
		// Defaults to true: every call reports a new database until setNewDb stores false.
		return prefs.getBoolean(FLAG_IS_NEW_DB, true);
	}

	/**
	 * 设置新db
	 */
	public static void setNewDb(Context context, boolean isNew) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_IS_NEW_DB = "flag_is_new_db";
		prefs.edit().putBoolean(FLAG_IS_NEW_DB, isNew).commit();
	}

	/**
	 * 获取游戏排序方式
	 */
	public static final int getGameSortMethod(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_GAME_SORT_METHOD = "flag_game_sort_method";
		// Returns 1 when no sort method has been stored.
		return prefs.getInt(FLAG_GAME_SORT_METHOD, 1);
	}

	/**
	 * 最后一次检查top游戏日期
	 */
	public static long getLastCheckTopGamesDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_LAST_CHECK_TOP_GAMES_DATE = "flag_last_check_top_games_date";
		// Returns 0 when no date has been stored; otherwise it returns whatever long the setter
		// last wrote, with no unit enforced here.
		return prefs.getLong(FLAG_LAST_CHECK_TOP_GAMES_DATE, 0);
	}

	/**
	 * 设置检查top游戏日期
	 */
	public static void setLastCheckTopGamesDate(Context context, long date) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_LAST_CHECK_TOP_GAMES_DATE = "flag_last_check_top_games_date";
		prefs.edit().putLong(FLAG_LAST_CHECK_TOP_GAMES_DATE, date).commit();
	}

	/**
	 * 当前top游戏文件md5
	 */
	public static String getCurrentTopGamesFileMd5(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_CURRENT_TOP_GAMES_FILE_MD5 = "flag_current_top_games_file_md5";
		// When no checksum has been stored, a fixed built-in value is returned rather than an
		// empty string.
		return prefs.getString(FLAG_CURRENT_TOP_GAMES_FILE_MD5,
				"268117f503e657f075d5432ee37d44db");
	}

	/**
	 * 设置当前top游戏文件md5
	 */
	public static void setCurrentTopGamesFileMd5(Context context, String md5) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_CURRENT_TOP_GAMES_FILE_MD5 = "flag_current_top_games_file_md5";

		// md5 is not checked, so any string, including an empty one, replaces the stored value.
		prefs.edit().putString(FLAG_CURRENT_TOP_GAMES_FILE_MD5, md5).commit();
	}

	/**
	 * 关注游戏列表缓存
	 */
	public static String getSocialGamesCache(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_SOCIAL_GAMES_CACHE = "flag_social_games_cache";

		// Returns an empty string when nothing is cached; the cache is an opaque string that this
		// class neither parses nor validates.
		return prefs.getString(FLAG_SOCIAL_GAMES_CACHE, "");
	}

	/**
	 * 设置关注游戏列表缓存
	 */
	public static void setSocialGamesCache(Context context, String cacheStr) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_SOCIAL_GAMES_CACHE = "flag_social_games_cache";

		prefs.edit().putString(FLAG_SOCIAL_GAMES_CACHE, cacheStr).commit();
	}

	/**
	 * 分类列表缓存
	 */
	public static String getCategoryListCache(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_CATEGORY_LIST_CACHE = "flag_category_list_cache";

		// Same empty default as the social games cache, under its own key.
		return prefs.getString(FLAG_CATEGORY_LIST_CACHE, "");
	}

	/**
	 * 设置分类列表缓存
	 */
	public static void setCategoryListCache(Context context, String cacheStr) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_CATEGORY_LIST_CACHE = "flag_category_list_cache";

		prefs.edit().putString(FLAG_CATEGORY_LIST_CACHE, cacheStr).commit();
	}

	/**
	 * 是否已为通知赠送免费新游戏，默认空
	 */
	public static String getHasGivenFreeNewGameForNotification(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_HAS_GIVE_FREE_NEW_GAME_FOR_NOTIFICATION = "flag_has_give_free_new_game_for_notification";

		// The name suggests a boolean, but the value is a string, and "" means nothing has been
		// recorded.
		return prefs
				.getString(FLAG_HAS_GIVE_FREE_NEW_GAME_FOR_NOTIFICATION, "");
	}

	/**
	 * 设置是否已为通知赠送免费新游戏
	 */
	public static void setHasGivenFreeNewGameForNotification(Context context,
			String hasUpdated) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_HAS_GIVE_FREE_NEW_GAME_FOR_NOTIFICATION = "flag_has_give_free_new_game_for_notification";

		// Stores whatever string the caller passes, overwriting the previous marker.
		prefs.edit()
				.putString(FLAG_HAS_GIVE_FREE_NEW_GAME_FOR_NOTIFICATION,
						hasUpdated).commit();
	}

	/**
	 * 最后一次检查游戏信息日期
	 */
	public static long getLastCheckGamesInfoDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_LAST_CHECK_GAMES_INFO_DATE = "flag_last_check_games_info_date";
		// Separate from the top games check date: the two timestamps live under different keys and
		// both default to 0.
		return prefs.getLong(FLAG_LAST_CHECK_GAMES_INFO_DATE, 0);
	}

	/**
	 * 设置检查游戏信息日期
	 */
	public static void setLastCheckGamesInfoDate(Context context, long date) {
		SharedPreferences prefs = context.getSharedPreferences(
				"game_preference", 0);

		final String FLAG_LAST_CHECK_GAMES_INFO_DATE = "flag_last_check_games_info_date";
		prefs.edit().putLong(FLAG_LAST_CHECK_GAMES_INFO_DATE, date).commit();
	}
}
