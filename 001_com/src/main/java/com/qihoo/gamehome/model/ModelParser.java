package com.qihoo.gamehome.model;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.topic.topicinfo.PlayItem;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyItem;
import com.qihoo.gamehome.helper.DateFormatter;
import com.qihoo.gamehome.helper.GameUpdateList;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server replies into model objects.
 *
 * Replies are JSON objects with "errno" (0 on success) and "data". App lists put the apps in a
 * "data" array; the account and topic servers put a "data" object holding "status", "end_state"
 * and a "list" array. A parser returns null (or a result with an error code) when the reply is
 * not what it expects; an entry that fails to parse is left out.
 */
public class ModelParser {

	// ---- app lists --------------------------------------------------------------------------

	/**
	 * Reads one app of the catalogue: id (soft id), apkid (package name), name, version_code,
	 * version_name, logo_url, down_url, backup_url, size, signature_md5, category, brief, rating,
	 * download_times, type, market_id, market_name, baike_name, update_tips, update_time, and for
	 * a patch update whole_apk_url and whole_apk_size.
	 */
	public static App parseApp(JSONObject json) {
		App app = new App();
		app.setId(json.optString("id", "0"));
		app.setPackageName(json.optString("apkid", null));
		app.setTitle(json.optString("name", ""));
		app.setVersionCode(json.optLong("version_code", 0));
		app.setVersionName(json.optString("version_name", null));
		app.setIconUrl(json.optString("logo_url", null));
		app.setDownloadUrl(json.optString("down_url", null));
		app.setBackupUrl(json.optString("backup_url", ""));
		app.setSize(json.optLong("size", 0));
		app.setSignature(json.optString("signature_md5", null));
		app.setCategory(json.optString("category", null));
		app.brief = json.optString("brief", null);
		app.setRating(json.optInt("rating", 0));
		app.setDownloadCount(json.optLong("download_times", 0));
		app.setType(json.optInt("type", 0));
		app.setMarketId(json.optString("market_id", null));
		app.setMarketName(json.optString("market_name", null));
		app.setBaikeName(json.optString("baike_name", null));
		app.updateTips = json.optString("update_tips", null);
		app.updateTimeText = json.optString("update_time", null);
		app.setWholeApkUrl(json.optString("whole_apk_url", null));
		app.setWholeApkSize(json.optLong("whole_apk_size", 0));
		return app;
	}

	/**
	 * The apps of a search or app stream reply.
	 */
	public static ArrayList parseAppList(JSONObject json) {
		ArrayList apps = new ArrayList();
		JSONArray array = json.optJSONArray("data");
		if (array == null) {
			return null;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && !TextUtils.isEmpty(item.optString("apkid"))) {
				apps.add(parseApp(item));
			}
		}
		return apps;
	}

	/**
	 * The update list of the given games. tag keeps the reply text, which GameUpdateManager
	 * caches and later parses again through this method.
	 */
	public static GameUpdateList parseGameList(Context context, JSONObject json) {
		GameUpdateList list = new GameUpdateList();
		List apps = parseAppList(json);
		if (apps != null) {
			list.addAll(apps);
		}
		list.tag = json.toString();
		return list;
	}

	/**
	 * A category page: title, banner and description of the category in "info", and its apps
	 * with their install and download state.
	 */
	public static ListInfo parseAppDataLevel3(Context context, JSONObject json, boolean isStreamHot) {
		List apps = parseAppList(json);
		if (apps == null) {
			return null;
		}
		ListInfo info = new ListInfo();
		JSONObject head = json.optJSONObject("info");
		if (head != null) {
			info.title = head.optString("title", null);
			info.subtitle = head.optString("subtitle", null);
			info.banner = head.optString("banner", null);
			info.description = head.optString("description", null);
		}
		info.items = AppStatus.createList(context, apps, -1);
		return info;
	}

	/**
	 * Server facts about local games: apkid (package name), name, id (soft id), category_id,
	 * rating, download_times, has_ad, guide_url and bbs_url.
	 */
	public static List parseAppDataLevel1(JSONObject json) {
		JSONArray array = json.optJSONArray("data");
		if (array == null) {
			return null;
		}
		List records = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null || TextUtils.isEmpty(item.optString("apkid"))) {
				continue;
			}
			Record record = new Record();
			record.name = item.optString("apkid");
			record.tag = item.optString("name", null);
			record.count = item.optString("id", null);
			record.code = item.optInt("category_id", 0);
			record.rate = (float) item.optDouble("rating", 0);
			record.timestamp = item.optLong("download_times", 0);
			record.extra = item.optString("has_ad", null);
			record.label = item.optString("guide_url", null);
			record.url = item.optString("bbs_url", null);
			record.social = !TextUtils.isEmpty(item.optString("appkey"));
			records.add(record);
		}
		return records;
	}

	/**
	 * Games friends play: apkid (package name), name, logo_url, id (soft id) and player_count.
	 */
	public static List parseSocialGames(JSONObject json) {
		JSONArray array = json.optJSONArray("data");
		if (array == null) {
			return null;
		}
		List games = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null || TextUtils.isEmpty(item.optString("apkid"))) {
				continue;
			}
			TaskInfo game = new TaskInfo();
			game.packageName = item.optString("apkid");
			game.name = item.optString("name", "");
			game.iconUrl = item.optString("logo_url", null);
			game.softId = item.optLong("id", 0);
			game.playerCount = item.optInt("player_count", 0);
			games.add(game);
		}
		return games;
	}

	/**
	 * Subjects (topic collections) as the subject popup reads them: id as key, title as value.
	 */
	public static List parseDownloadAppList(JSONObject json) {
		JSONArray array = json.optJSONArray("data");
		if (array == null) {
			return null;
		}
		List subjects = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				KeyValue subject = new KeyValue();
				subject.key = item.optString("id", null);
				subject.value = item.optString("title", null);
				subjects.add(subject);
			}
		}
		return subjects;
	}

	/**
	 * The category list: a banner category in "banner" and the categories in "list", all read as
	 * id, title, logo and description. json keeps the reply text for the cache.
	 */
	public static ListWrapper parseCategoryList(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return null;
		}
		ListWrapper wrapper = new ListWrapper();
		wrapper.json = json.toString();
		wrapper.name = data.optString("name", null);
		JSONObject banner = data.optJSONObject("banner");
		wrapper.info = banner != null ? parseExtendedInfo(banner) : new ExtendedInfo();
		wrapper.items = new ArrayList();
		JSONArray array = data.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					wrapper.items.add(parseExtendedInfo(item));
				}
			}
		}
		return wrapper;
	}

	private static ExtendedInfo parseExtendedInfo(JSONObject item) {
		ExtendedInfo info = new ExtendedInfo();
		info.id = item.optString("id", null);
		info.title = item.optString("title", null);
		info.name = item.optString("logo", null);
		info.content = item.optString("description", null);
		info.count = item.optInt("count", 0);
		return info;
	}

	/**
	 * Voice topics: tid, subject, qid, username, nick, phone, soft_name, create_time, sound_url,
	 * sound_length, pic_thumb_url, label and sub_label.
	 */
	public static List parseTopicList(Context context, JSONObject json) {
		JSONArray array = json.optJSONArray("data");
		if (array == null) {
			return null;
		}
		List topics = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null || TextUtils.isEmpty(item.optString("tid"))) {
				continue;
			}
			TopicInfo topic = parseTopic(context, item);
			topic.primaryLabel = item.optString("label", "");
			topic.secondaryLabel = item.optString("sub_label", "");
			topic.label = topic.primaryLabel;
			topics.add(topic);
		}
		return topics;
	}

	private static TopicInfo parseTopic(Context context, JSONObject item) {
		TopicInfo topic = new TopicInfo();
		topic.tid = item.optString("tid");
		topic.title = item.optString("subject", "");
		topic.userQid = item.optString("qid", null);
		topic.userName = AppUtils.getUserName(context, item.optString("nick", item.optString("username", "")),
				topic.userQid, item.optString("phone", null));
		topic.gameName = item.optString("soft_name", "");
		topic.date = DateFormatter.formatRelativeDate(item.optString("create_time", ""));
		topic.audioUrl = item.optString("sound_url", null);
		topic.audioDuration = item.optLong("sound_length", 0);
		topic.iconUrl = item.optString("pic_thumb_url", null);
		return topic;
	}

	// ---- account, friends and profile -------------------------------------------------------

	/**
	 * The storage account of the voice server: appid, appkey, appsecret and host.
	 */
	public static GameInfo parseGameInfo(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.optJSONObject("data");
			if (json.optInt("errno", -1) != 0 || data == null) {
				return null;
			}
			GameInfo info = new GameInfo();
			info.appId = data.optString("appid", null);
			info.appKey = data.optString("appkey", null);
			info.appSecret = data.optString("appsecret", null);
			info.serverHost = data.optString("host", null);
			return info;
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * The games of the friend page: pname, name, player_count and sms (the invite text). A game
	 * can be offered for invites when it is one of the selected games, or when none is selected.
	 */
	public static ItemList parseItemList(Context context, String response, List selectedItems) {
		JSONArray array = dataArray(response);
		if (array == null) {
			return null;
		}
		ItemList list = new ItemList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null || TextUtils.isEmpty(item.optString("pname"))) {
				continue;
			}
			DownloadTask game = new DownloadTask();
			game.packageName = item.optString("pname");
			game.gameName = item.optString("name", "");
			game.gamerCount = item.optLong("player_count", 0);
			game.smsText = item.optString("sms", "");
			game.paused = selectedItems == null || selectedItems.isEmpty()
					|| isSelected(selectedItems, game.packageName);
			list.items.add(game);
		}
		return list;
	}

	private static boolean isSelected(List items, String packageName) {
		for (int i = 0; i < items.size(); i++) {
			if (packageName.equals(((ItemInfo) items.get(i)).packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A page of friends: qid, nickname, phone and score. total is the number of friends on the
	 * page, so a page shorter than the page size is the last one.
	 */
	public static PagedList parsePagedList(Context context, String response) {
		JSONArray array = dataArray(response);
		if (array == null) {
			return null;
		}
		PagedList list = new PagedList();
		list.items = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			Notice notice = new Notice();
			notice.url = item.optString("qid", null);
			notice.title = AppUtils.getUserName(context, item.optString("nickname", ""),
					notice.url, item.optString("phone", null));
			notice.content = item.optString("score", "0");
			list.items.add(notice);
		}
		list.total = list.items.size();
		return list;
	}

	/**
	 * Suggested friends: qid, nickname, phone and reason. code is the reply's errno, endFlag its
	 * "end" (1 on the last page) and data the list.
	 */
	public static TaskSlot parseFriendSuggestions(String response) {
		TaskSlot result = new TaskSlot();
		List items = new ArrayList();
		result.data = items;
		try {
			JSONObject json = new JSONObject(response);
			result.code = json.optInt("errno", -11);
			result.endFlag = json.optInt("end", 0);
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item == null) {
						continue;
					}
					Comment friend = new Comment();
					friend.author = item.optString("qid", null);
					friend.id = item.optString("nickname", "");
					friend.body = item.optString("reason", "");
					items.add(friend);
				}
			}
		} catch (JSONException e) {
			result.code = -11;
		} catch (NullPointerException e) {
			result.code = -11;
		}
		return result;
	}

	/**
	 * A user's profile page in data: "user" (nickname, username, account, face, background, coin,
	 * friends, topics, is_friend), "recent_plays" (soft_id, pname, name, logo_url) and
	 * "visitors" (qid, nickname, phone, face). A failed reply is null, as ProfileInfoCallback
	 * takes a failure, except 4001 (login expired), which it reads from code with no data.
	 */
	public static TaskSlot parseUserInfo(Context context, String response) {
		TaskSlot result = new TaskSlot();
		JSONObject data = replyData(response, result);
		if (result.code != 0 || data == null) {
			return result.code == 4001 ? result : null;
		}
		ResultBundle bundle = new ResultBundle();
		JSONObject user = data.optJSONObject("user");
		if (user != null) {
			ResultHead head = new ResultHead();
			head.nickName = user.optString("nickname", "");
			head.userName = user.optString("username", "");
			head.account = user.optString("account", "");
			head.avatarUrl = user.optString("face", null);
			head.backgroundUrl = user.optString("background", null);
			head.coinCount = user.optInt("coin", 0);
			head.friendCount = user.optInt("friends", 0);
			head.topicCount = user.optInt("topics", 0);
			head.isFriend = user.optInt("is_friend", 0) == 1;
			bundle.profile = head;
		}
		bundle.recentPlays = new ArrayList();
		JSONArray plays = data.optJSONArray("recent_plays");
		if (plays != null) {
			for (int i = 0; i < plays.length(); i++) {
				JSONObject item = plays.optJSONObject(i);
				if (item == null) {
					continue;
				}
				AccountInfo play = new AccountInfo();
				play.id = item.optString("soft_id", null);
				play.packageName = item.optString("pname", null);
				play.name = item.optString("name", "");
				play.iconUrl = item.optString("logo_url", null);
				bundle.recentPlays.add(play);
			}
		}
		bundle.visitors = new ArrayList();
		JSONArray visitors = data.optJSONArray("visitors");
		if (visitors != null) {
			for (int i = 0; i < visitors.length(); i++) {
				JSONObject item = visitors.optJSONObject(i);
				if (item == null) {
					continue;
				}
				UserInfo visitor = new UserInfo();
				visitor.userId = item.optString("qid", null);
				visitor.phone = item.optString("phone", null);
				visitor.nickname = AppUtils.getUserName(context, item.optString("nickname", ""),
						visitor.userId, visitor.phone);
				visitor.avatarUrl = item.optString("face", null);
				bundle.visitors.add(visitor);
			}
		}
		result.data = bundle;
		return result;
	}

	/**
	 * Result of a picture upload: errno and data.url.
	 */
	public static PictureUploadResult parseUploadResult(String response) {
		PictureUploadResult result = new PictureUploadResult();
		try {
			JSONObject json = new JSONObject(response);
			result.code = json.optInt("errno", -1);
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				result.url = data.optString("url", null);
			}
		} catch (JSONException e) {
		} catch (NullPointerException e) {
		}
		return result;
	}

	/**
	 * The user's entries of the play list: pname, rank, sort_mode and new_count (changes not yet
	 * seen).
	 */
	public static List parseGames(String response) {
		JSONArray array = dataArray(response);
		if (array == null) {
			return null;
		}
		List games = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null || TextUtils.isEmpty(item.optString("pname"))) {
				continue;
			}
			ProgressInfo info = new ProgressInfo();
			info.packageName = item.optString("pname");
			info.rank = item.optInt("rank", 0);
			info.sortMode = item.optInt("sort_mode", 0);
			info.dirtyCount = item.optInt("new_count", 0);
			games.add(info);
		}
		return games;
	}

	/**
	 * A page of the user's feed from data.list: id, type, content (URL encoded), tid and
	 * create_time.
	 */
	public static List parseFeeds(String response) {
		List feeds = new ArrayList();
		JSONArray array = dataList(response);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				FeedEntry entry = new FeedEntry();
				entry.id = item.optString("id", "0");
				entry.type = item.optInt("type", 0);
				entry.content = item.optString("content", "");
				entry.tid = item.optString("tid", null);
				entry.time = DateFormatter.formatRelativeDate(item.optString("create_time", ""));
				feeds.add(entry);
			}
		}
		return feeds;
	}

	// ---- topics -----------------------------------------------------------------------------

	/**
	 * code is the reply's errno, status and endFlag are data.status and data.end_state.
	 */
	public static TaskSlot parseResult(String response) {
		TaskSlot result = new TaskSlot();
		JSONObject data = replyData(response, result);
		if (data != null) {
			result.status = data.optInt("status", 0);
			result.endFlag = data.optInt("end_state", 0);
		}
		return result;
	}

	/**
	 * Messages about the user's topics from data.list: type ("1" a topic, "2" and "3" footers)
	 * and the topic fields.
	 */
	public static List parseItems(Context context, String response) {
		List items = new ArrayList();
		JSONArray array = dataList(response);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				TopicMessage message = new TopicMessage();
				message.type = item.optString("type", "1");
				message.topic = parseTopic(context, item);
				message.name = item.optString("face", null);
				items.add(message);
			}
		}
		return items;
	}

	/**
	 * Reply to a new topic: code is errno; data is a pair of data.status ("1" published) and
	 * data.tid.
	 */
	public static TaskSlot parseTopicResult(String response) {
		TaskSlot result = new TaskSlot();
		PairInfo pair = new PairInfo();
		result.data = pair;
		JSONObject data = replyData(response, result);
		if (data != null) {
			pair.first = String.valueOf(data.optInt("status", 0));
			pair.second = data.optString("tid", null);
		}
		return result;
	}

	/**
	 * Reply to a picture upload of the topic server: code is errno; data holds data.status,
	 * data.pic_url and data.pic_thumb_url.
	 */
	public static TaskSlot parsePictureResult(String response) {
		TaskSlot result = new TaskSlot();
		JSONObject data = replyData(response, result);
		if (data != null) {
			Item item = new Item();
			item.status = data.optInt("status", 0);
			item.url = data.optString("pic_url", null);
			item.thumbUrl = data.optString("pic_thumb_url", null);
			result.data = item;
		}
		return result;
	}

	/**
	 * The voice replies of a topic to play one after another, from data.list: sound_url,
	 * sound_length, nick, floor and face. status and state are data.status (1 found, 2 deleted);
	 * more is data.end_state: 1 on the last page, which the play view reads as its last-item flag.
	 */
	public static TaskSlot parsePlayList(String response) {
		TaskSlot result = new TaskSlot();
		JSONObject data = replyData(response, result);
		if (data == null) {
			return result;
		}
		result.status = data.optInt("status", 0);
		result.state = result.status;
		result.more = data.optInt("end_state", 0);
		List items = new ArrayList();
		JSONArray array = data.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null || TextUtils.isEmpty(item.optString("sound_url"))) {
					continue;
				}
				PlayItem play = new PlayItem();
				play.soundUrl = item.optString("sound_url");
				play.duration = item.optInt("sound_length", 0);
				play.name = item.optString("nick", "");
				play.floor = item.optString("floor", "");
				play.iconUrl = item.optString("face", null);
				items.add(play);
			}
		}
		result.data = items;
		return result;
	}

	/**
	 * The replies in data.list: cid, tid, qid, floor, type (1 text, 2 voice, 3 picture), content,
	 * sound_length, pic_url, pic_thumb_url, username, nick, phone, face, create_time, play_num,
	 * and for an answer to another reply at_cid, at_qid and at_nick. Replies of the signed-in
	 * user are marked as owned.
	 */
	public static List parseReplies(Context context, JSONObject data) {
		List replies = new ArrayList();
		JSONArray array = data.optJSONArray("list");
		if (array == null) {
			return replies;
		}
		String myQid = AccountPrefs.getString2(context, "qid");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			ReplyItem reply = new ReplyItem();
			reply.cid = item.optString("cid", null);
			reply.tid = item.optString("tid", null);
			reply.topicId = reply.tid;
			reply.qid = item.optString("qid", null);
			reply.floor = item.optInt("floor", 0);
			reply.type = item.optInt("type", 1);
			reply.content = item.optString("content", "");
			reply.duration = item.optLong("sound_length", 0);
			reply.imageUrl = item.optString("pic_url", null);
			reply.imageKey = reply.imageUrl == null ? 0 : reply.imageUrl.hashCode();
			reply.thumbUrl = item.optString("pic_thumb_url", null);
			reply.thumbHash = reply.thumbUrl == null ? 0 : reply.thumbUrl.hashCode();
			reply.userName = item.optString("username", "");
			reply.nickname = item.optString("nick", "");
			reply.displayName = AppUtils.getUserName(context, reply.nickname, reply.qid,
					item.optString("phone", null));
			reply.avatarUrl = item.optString("face", null);
			reply.name = reply.avatarUrl;
			reply.count = reply.name == null ? 0 : reply.name.hashCode();
			reply.addTime = item.optString("create_time", "");
			reply.date = DateFormatter.formatRelativeDate(reply.addTime);
			reply.playCount = item.optInt("play_num", 0);
			reply.atReplyId = item.optString("at_cid", null);
			reply.atQid = item.optString("at_qid", null);
			reply.atNick = item.optString("at_nick", null);
			reply.atUserName = reply.atNick;
			reply.owner = !TextUtils.isEmpty(myQid) && myQid.equals(reply.qid) ? 1 : 0;
			replies.add(reply);
		}
		return replies;
	}

	// ---- helpers ----------------------------------------------------------------------------

	/**
	 * The "data" object of a reply, or null; result.code is set to the reply's errno (-11 when
	 * the reply is not JSON).
	 */
	private static JSONObject replyData(String response, TaskSlot result) {
		try {
			JSONObject json = new JSONObject(response);
			result.code = json.optInt("errno", -11);
			return json.optJSONObject("data");
		} catch (JSONException e) {
			result.code = -11;
		} catch (NullPointerException e) {
			result.code = -11;
		}
		return null;
	}

	/**
	 * The "data" array of a reply whose errno is 0, or null.
	 */
	private static JSONArray dataArray(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("errno", -1) != 0) {
				return null;
			}
			return json.optJSONArray("data");
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The "data.list" array of a reply, or null.
	 */
	private static JSONArray dataList(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject data = new JSONObject(response).optJSONObject("data");
			return data == null ? null : data.optJSONArray("list");
		} catch (JSONException e) {
			return null;
		}
	}
}
