/*
 * Starts friend-message page requests and parses their replies. requestMessages creates one
 * FriendMessageFetchTask per call. The task reads the loader's firstLoad and context, stores its
 * key in signature, and calls back into parseErrno and parseMessages. parseMessages turns the
 * msginfos array into FriendMessage objects and hands them to the callback, with a flag that is
 * true when the page was empty or shorter than 20.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.helper.DateFormatter;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendMessageLoader {
	/**
	 * Builds and parses friend invite message pages. Tasks it starts share its firstLoad state;
	 * each decrypts its reply with the signature it sent.
	 */
	private final String endpoint = "gamehome.GetGameInviteMessage";
	public  Context      context  = null;

	String signature = "";
	boolean firstLoad = true;
	
	public FriendMessageLoader(Context context) {
		this.context = context;
	}
	
	public void requestMessages(FriendMessageCallback callback, int start) {
		FriendMessageFetchTask task = new FriendMessageFetchTask(this, start, callback);
		task.execute();
	}
	
	/**
	 * Returns -100 for an empty reply, -101 for text that is not JSON, and otherwise the errno
	 * field, which optInt reads as 0 when it is missing.
	 */
	final int parseErrno(final String response) {
		if (TextUtils.isEmpty(response)) {
			return -100;
		}
		
		try {
			JSONObject root = new JSONObject(response);
			return root.optInt("errno");
		} catch (JSONException e) {
			return -101;
		}
	}

	
	void parseMessages(String response, FriendMessageCallback collector) {
		if (null == collector || TextUtils.isEmpty(response)) {
			return;
		}
		
		List<FriendMessage> list = null;
		// -102 remains only when the reply cannot be parsed as a JSON object. Once errno has been
		// read, a later failure inside the loop still reports that errno along with the messages
		// read so far.
		int errno = -102;
		try {
			JSONObject root = new JSONObject(response);
			errno = root.optInt("errno");
			if (0 == errno) {
				JSONObject payload = root.optJSONObject("data");
				if (null != payload) {
					JSONArray array = payload.optJSONArray("msginfos");
					if (null != array) {
						for(int i = 0; i < array.length(); i++){
							FriendMessage message = new FriendMessage();
							JSONObject obj = array.getJSONObject(i);
							
							message.name = obj.optString("fromface");
							message.nickName = obj.optString("from");
							message.fromId = obj.optString("fromid");
							message.content = obj.optString("content");
							message.time = DateFormatter.formatRelativeDate(obj.optString("create_time"));
							message.unreadCount = obj.optInt("unreadnum");
							message.fromPhone = obj.optString("fromphone");
							message.fromUserName = obj.optString("fromusername");
							// The display name comes from AppUtils.getUserName and falls back to a
							// fixed anonymous label when it is empty.
							message.name2 = AppUtils.getUserName(context, message.nickName, 
									message.fromId, message.fromPhone);
							if(TextUtils.isEmpty(message.name2))
								message.name2 = "匿名玩家";
							if(null == list){
								list = new ArrayList<FriendMessage>();
							}
							list.add(message);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The flag is true for no list or fewer than 20 messages: 7 messages give true, 20 give
		// false.
		collector.onMessagesLoaded(errno, list, null == list ? true : list.size() < 20);
	}
}
