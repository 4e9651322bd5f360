package com.qihoo.gamehome.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.utils.AppUtils;

import org.json.JSONObject;

import java.util.Locale;

/**
 * A friend or contact as the friend lists show it. selected marks a group header row and hidden
 * marks a row picked in edit mode.
 */
public class Friend {
	public String  userId;
	public String  nickname;
	public String  phone;
	public String  score;
	public String  indexLetter;
	public String  groupLabel;
	public String  groupType;
	public boolean selected;
	public boolean hidden;

	public Friend() {
	}

	/**
	 * True when an invite to this friend, by qid or by phone, is recorded for the package.
	 */
	public boolean isInBlockList(BlockList list, String packageName) {
		if (list == null) {
			return false;
		}
		return list.contains(packageName, userId) || list.contains(packageName, phone);
	}

	/**
	 * An entry of the phone book reply: qid, nickname, phone, score, group (its type, "contacts"
	 * for the phone's own contacts) and label (the section it is listed under).
	 */
	public static Friend fromJson(JSONObject json, Context context) {
		Friend friend = read(context, json);
		friend.groupType = json.optString("group", null);
		friend.groupLabel = json.optString("label", friend.indexLetter);
		return friend;
	}

	/**
	 * An entry of the random friend reply.
	 */
	public static Friend fromContactJson(Context context, JSONObject json) {
		return read(context, json);
	}

	/**
	 * An entry of the user's own friend list; the signed-in user (selfQid) is left out.
	 */
	public static Friend fromSelfJson(Activity activity, JSONObject json, String selfQid) {
		Friend friend = read(activity, json);
		if (TextUtils.isEmpty(friend.userId) || friend.userId.equals(selfQid)) {
			return null;
		}
		return friend;
	}

	private static Friend read(Context context, JSONObject json) {
		Friend friend = new Friend();
		friend.userId = json.optString("qid", null);
		friend.phone = json.optString("phone", null);
		friend.score = json.optString("score", "0");
		friend.nickname = AppUtils.getUserName(context, json.optString("nickname", ""),
				friend.userId, friend.phone);
		friend.indexLetter = indexLetterOf(json.optString("pinyin", friend.nickname));
		return friend;
	}

	/**
	 * The upper case first letter of the name, or "" when it does not start with a letter.
	 */
	private static String indexLetterOf(String name) {
		if (!TextUtils.isEmpty(name)) {
			char c = name.charAt(0);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				return String.valueOf(c).toUpperCase(Locale.US);
			}
		}
		return "";
	}
}
