// Stand-in server (stubs/), area messages: the message tab's lists on api.games.example -
// topic notices (TopicMessageTask, 5/message/getvoicenoti: data.list, data.end_state 1 on the last
// page), chat threads (FriendMessageFetchTask, 4/message/getchatlist: data.msginfos, one per friend
// with unreadnum), one chat room (FriendMessageTask, message/getchatroom?friendid: marks the lines
// read), the message list (GetUserMessageTask, message/getlist?type=invite|appinvite), gifts by game
// (GiftRequestTask, message/getgiftgroup), clear all (ClearAllMessageTask, message/cleanall) and the
// notices' pictures (static.example/stubs/messages/).
// The user is the qid of the "Q=u_<qid>" cookie. Another user sends a message with
// POST /stubs/message/post (from, to, type chat|invite|appinvite|gift, content, pname): it is listed
// and pushed to the receiver's next MIOP poll (NetRoutes). Data: stubs/data/messages.json.
package stubs.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Request;
import stubs.Router;
import stubs.Store;

/**
 * Serves the message tab's endpoints from in-memory Store lists, which list() fills once from
 * messages.json the first time any list is asked for. Every handler except the post one takes the
 * user from the cookie through qid() and returns the not-logged-in error when there is none. The
 * list handlers keep the entries addressed to that user (the chat room also keeps the lines the
 * user sent), most of them order those entries newest first by comparing create_time as text, and
 * most cut a start/count page. Opening a chat room sets read to true on the user's incoming lines.
 * The gift grouping reports each gift's earlier read state and then stores "1". The post handler
 * adds the message to the chat list or the message list and queues a copy in
 * NetRoutes.MIOP_MESSAGES for the receiver's push poll.
 */
public class MessageRoutes implements Area {
    static final String API = "api.games.example";
    static final String CHATS = "messages.chats";
    static final String LIST = "messages.list";
    static final String VOICE = "messages.voice";

    private static boolean seeded;

    @Override
    public void register(Router r) {
        // pictures of the notices
        r.prefix("static.example", "/stubs/messages/", q -> TopicRoutes.png(q.path));
        r.on(API, "/5/message/getvoicenoti", q -> {
            String qid = qid(q);
            if (qid == null) {
                return notLoggedIn();
            }
            List<Map<String, Object>> all = to(VOICE, qid, null);
            int start = q.intParam("start", 0);
            List<Object> page = page(all, start, q.intParam("count", 20));
            return Json.obj("errno", 0, "errmsg", "ok",
                    "data", Json.obj("list", page, "end_state", start + page.size() >= all.size() ? 1 : 0));
        });

        r.on(API, "/4/message/getchatlist", q -> {
            String qid = qid(q);
            if (qid == null) {
                return notLoggedIn();
            }
            // newest line of each friend first, with the count of lines not read yet
            Map<String, Map<String, Object>> threads = new LinkedHashMap<String, Map<String, Object>>();
            for (Map<String, Object> line : newestFirst(to(CHATS, qid, null))) {
                String from = String.valueOf(line.get("fromid"));
                Map<String, Object> thread = threads.get(from);
                if (thread == null) {
                    thread = new LinkedHashMap<String, Object>(line);
                    thread.put("unreadnum", 0);
                    threads.put(from, thread);
                }
                if (!Boolean.TRUE.equals(line.get("read"))) {
                    thread.put("unreadnum", (Integer) thread.get("unreadnum") + 1);
                }
            }
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(threads.values());
            return Json.obj("errno", 0, "errmsg", "ok", "data",
                    Json.obj("msginfos", page(all, q.intParam("start", 0), q.intParam("count", 20))));
        });

        r.on(API, "/message/getchatroom", q -> {
            String qid = qid(q);
            if (qid == null) {
                return notLoggedIn();
            }
            String friend = q.param("friendid", "");
            List<Map<String, Object>> room = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> chats = chats();
            synchronized (chats) {
                for (Map<String, Object> line : chats) {
                    boolean toMe = qid.equals(line.get("touid")) && friend.equals(line.get("fromid"));
                    boolean fromMe = qid.equals(line.get("fromid")) && friend.equals(line.get("touid"));
                    if (toMe || fromMe) {
                        room.add(line);
                    }
                    if (toMe) {
                        line.put("read", true);
                    }
                }
            }
            return Json.obj("errno", 0, "errmsg", "ok", "data",
                    Json.obj("msginfos", page(newestFirst(room), q.intParam("start", 0), q.intParam("count", 20))));
        });

        r.on(API, "/message/getlist", q -> {
            String qid = qid(q);
            if (qid == null) {
                return notLoggedIn();
            }
            List<String> types = new ArrayList<String>();
            Collections.addAll(types, q.param("type", "").split("\\|"));
            List<Map<String, Object>> all = newestFirst(to(LIST, qid, types));
            return Json.obj("errno", 0, "errmsg", "ok",
                    "data", page(all, q.intParam("start", 0), q.intParam("count", 20)));
        });

        r.on(API, "/message/getgiftgroup", q -> {
            String qid = qid(q);
            if (qid == null) {
                return notLoggedIn();
            }
            Map<String, Map<String, Object>> games = new LinkedHashMap<String, Map<String, Object>>();
            for (Map<String, Object> gift : newestFirst(to(LIST, qid, Collections.singletonList("gift")))) {
                String pname = String.valueOf(gift.get("pname"));
                Map<String, Object> game = games.get(pname);
                if (game == null) {
                    game = Json.obj("appinfo", Json.obj("soft_id", gift.get("soft_id"), "pname", pname,
                            "logo_url", gift.get("logo_url"), "name", gift.get("name")), "gifts", new ArrayList<Object>());
                    games.put(pname, game);
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>(gift);
                item.put("read", "1".equals(String.valueOf(gift.get("read"))));
                ((List<Object>) game.get("gifts")).add(item);
                gift.put("read", "1");
            }
            return Json.obj("errno", 0, "errmsg", "ok", "data", new ArrayList<Object>(games.values()));
        });

        // every message of the user's message list (invites and gifts) goes
        r.on(API, "/message/cleanall", q -> {
            String qid = qid(q);
            if (qid == null) {
                return notLoggedIn();
            }
            List<Map<String, Object>> list = list(LIST);
            synchronized (list) {
                list.removeIf(m -> qid.equals(m.get("touid")));
            }
            return Json.obj("errno", 0, "errmsg", "ok");
        });

        // another user sends a message: listed for the receiver and pushed to its next poll
        r.on(API, "/stubs/message/post", q -> {
            String type = q.param("type", "chat");
            String to = q.param("to", "");
            String from = q.param("from", "");
            Map<String, Object> game = game(q.param("pname", ""));
            String msgid = String.valueOf(Store.nextId());
            Map<String, Object> m = Json.obj("touid", to, "msgid", msgid, "type", type, "from", q.param("nick", from),
                    "fromid", from, "fromface", "", "fromphone", "", "fromusername", q.param("nick", from),
                    "content", q.param("content", ""), "addfield", "", "create_time", q.param("time", "2024-05-03 12:00:00"),
                    "appid", "", "pname", q.param("pname", ""), "soft_id", game.get("id"), "name", game.get("name"),
                    "logo_url", game.get("logo_url"), "read", "chat".equals(type) ? (Object) false : "0");
            (("chat".equals(type)) ? chats() : list(LIST)).add(m);
            Store.add(NetRoutes.MIOP_MESSAGES, Json.obj("qid", to, "message", Json.obj("msgid", msgid, "appkey", "",
                    "pname", m.get("pname"), "type", type, "from", m.get("from"), "fromid", from,
                    "notitext", m.get("content"), "soft_id", m.get("soft_id"), "name", m.get("name"),
                    "fromphone", "", "fromface", "", "logo_url", m.get("logo_url"))));
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("msgid", msgid));
        });
    }

    /** The qid of the "Q=u_<qid>" cookie, or null. */
    static String qid(Request q) {
        String cookie = q.header("Cookie");
        if (cookie == null || !cookie.contains("Q=u_")) {
            return null;
        }
        return cookie.substring(cookie.indexOf("Q=u_") + 4).split("[;&\\s]")[0];
    }

    static Map<String, Object> notLoggedIn() {
        return Json.obj("errno", 4010207, "errmsg", "not logged in");
    }

    /** The list under key, filled from messages.json the first time. */
    static synchronized List<Map<String, Object>> list(String key) {
        if (!seeded) {
            seeded = true;
            copy("voice_notices", VOICE);
            copy("chats", CHATS);
            copy("messages", LIST);
        }
        return Store.list(key);
    }

    static List<Map<String, Object>> chats() {
        return list(CHATS);
    }

    private static void copy(String dataKey, String storeKey) {
        for (Map<String, Object> m : Data.list("messages", dataKey)) {
            Store.list(storeKey).add(new LinkedHashMap<String, Object>(m));
        }
    }

    /** Entries of key sent to qid, of one of types (all when null). */
    static List<Map<String, Object>> to(String key, String qid, List<String> types) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> all = list(key);
        synchronized (all) {
            for (Map<String, Object> m : all) {
                if (qid.equals(m.get("touid")) && (types == null || types.contains(String.valueOf(m.get("type"))))) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(list);
        sorted.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("create_time"))).reversed());
        return sorted;
    }

    static List<Object> page(List<Map<String, Object>> all, int start, int count) {
        List<Object> page = new ArrayList<Object>();
        for (int i = Math.max(0, start); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static Map<String, Object> game(String pname) {
        Map<String, Object> g = StartRoutes.game("apkid", pname);
        return g != null ? g : Json.obj("id", "0", "name", "", "logo_url", "");
    }
}
