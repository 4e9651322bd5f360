/*
 * Fetches and parses the gift message list. load starts a GiftRequestTask, which writes a fresh
 * sessionToken here before the request and reads it back to decrypt the reply. It then calls
 * parseErrno and, on 0, parseGifts. parseGifts flattens the JSON into one list: each game's header
 * entry is followed by that game's gift messages, in server order.
 */
package com.qihoo.gamehome.message.gift;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.helper.DateFormatter;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameGiftFetcher {
    private final String requestTag = "gamehome.GetGameGiftMessage";
    public Context context = null;
    /**
     * Shared with GiftRequestTask; it must hold the token used to sign the request when the
     * response is decrypted.
     */
    String sessionToken = "";

    public GameGiftFetcher(Context context) {
        this.context = context;
    }

    public void load(GiftLoadListener listener) {
        new GiftRequestTask(this, listener).execute(new Void[0]);
    }

    /**
     * Maps the response to an error code. Empty gives -100 and invalid JSON gives -101. Otherwise
     * it returns the "errno" field, which optInt reads as 0 when the field is missing. Examples:
     * "" gives -100, "abc" gives -101, {"errno":3} gives 3, {} gives 0.
     */
    final int parseErrno(String response) {
        int errno = -100;
        if (!TextUtils.isEmpty(response)) {
            errno = -101;
            try {
                JSONObject json = new JSONObject(response);
                errno = json.optInt("errno");
            } catch (JSONException e) {
                //ignored
            }
        }
        return errno;
    }

    /**
     * Returns null for empty input or a nonzero errno. A JSONException partway through returns
     * whatever was added before it. Example: data [{appinfo A, gifts [g1,g2]}, {appinfo B, gifts
     * []}] yields [A, g1, g2(isLast), B].
     */
    public List parseGifts(String response) {
        List retList = null;

        if (!TextUtils.isEmpty(response)) {
            JSONObject json;
            try {
                json = new JSONObject(response);

                int errno = json.optInt("errno");
                if (errno != 0)
                    return null;

                JSONArray dataArray = json.optJSONArray("data");
                retList = new ArrayList();
                int dataArrayLength = dataArray != null ? dataArray.length() : 0;
                for (int i = 0; i < dataArrayLength; i++) {
                    JSONObject gameItem = dataArray.getJSONObject(i);
                    // 解析礼物对应的游戏信息
                    String pname = parseAppInfo(gameItem.optJSONObject("appinfo"), retList);
                    // 解析该游戏的赠送消息
                    parseGiftMessages(gameItem.optJSONArray("gifts"), retList, pname);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return retList;
    }

    // 内部逻辑，没有考虑异常
    private String parseAppInfo(JSONObject json, List list) {
        String pname = null;
        if (json != null && list != null) {
            GiftMessage message = new GiftMessage();
            message.isGame = true;// gameMessage
            message.softId = json.optString("soft_id");
            message.packageName = json.optString("pname");
            message.iconUrl = json.optString("logo_url");
            message.gameName = json.optString("name");
            // Installed state is captured at parse time. The holder re-checks it when the open
            // button is pressed.
            message.installed = InstalledAppManager.loadAppInfo(context, message.packageName) != null;
            list.add(message);
            pname = message.packageName;

        }
        return pname;
    }

    // 内部逻辑，没有考虑异常
    private void parseGiftMessages(JSONArray array, List list, String pname) throws JSONException {
        // Requires a non-empty package name, so gifts are never listed without a game header above
        // them.
        if (array != null && array.length() > 0 && list != null && !TextUtils.isEmpty(pname)) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                GiftMessage message = new GiftMessage();
                message.isGame = false;// 赠送消息
                message.type = json.optString("type");//消息类型
                message.toUid = json.optString("touid");//接收者id
                String content = json.optString("content");//消息内容
                message.addField = json.optString("addfield");//消息补充内容
                String tm = json.optString("create_time");//消息时间
                message.msgId = json.optInt("msgid");//消息id
                message.fromId = json.optString("fromid");//赠送者id
                message.from = json.optString("from");//赠送者编号
                message.fromPhone = json.optString("fromphone");
                message.read = json.optBoolean("read");
                message.fromUserName = json.optString("fromusername");//用户名
                message.iconUrl = json.optString("fromface");//头像
                // Content is URL-decoded here and later rendered as HTML by the view holder.
                message.content = URLDecoder.decode(content);
                message.time = DateFormatter.formatRelativeDate(tm);
                message.displayName = AppUtils.getUserName(context, message.from, message.fromId, message.fromPhone);
                if (TextUtils.isEmpty(message.displayName))
                    message.displayName = "匿名玩家";
                // Only the final gift of each game gets isLast, which selects the row's closing
                // background.
                if (i >= array.length() - 1) {
                    message.isLast = true;
                }
                list.add(message);
            }
        }
    }
}
