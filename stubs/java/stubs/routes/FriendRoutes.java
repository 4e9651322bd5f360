// Stand-in server (stubs/), area friends: suggested people (FriendListTask,
// friendSuggestUrl: start/count), the games friends play (friend/LoadFriendsTask, socialFriendsUrl;
// FriendListLoader, Gamecenter/getRecmendApps), the invite SMS text (PhoneBookTextTask, inviteSmsUrl),
// the "visible to others" switch and random players (rand/*: friend/getvisible, friend/setvisible,
// friend/getrand), the ranking of a game (topfriend/LoadFriendsTask, rankAllTimeUrl) and the friends
// of a game with scores (deletefriend/FriendListTask, friendAllTimeScoreUrl); start is 1-based there.
// Per user (the session cookie, MessageRoutes.qid) and per game (appid, the game's account SDK app
// key that games.json names as appkey): the user's friends (plugin.json friends_of, less those the
// user deleted) and the games' all-time scores (friends.json scores, and the uploads kept in Store).
// Also used by PluginRoutes (the SDK's friends, code 16: relation.gamebox.example/friend/get, and the
// score upload rank/up) and PlayRoutes (3/user/socialstatus for the signed pnames, 3/friend/delete of
// the signed qids). Data: stubs/data/friends.json.
package stubs.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Request;
import stubs.Router;
import stubs.Store;

public class FriendRoutes implements Area {
    static final String API = "api.games.example";

    @Override
    public void register(Router r) {
        // five suggestions from start; "end" 1 on the last page
        r.on(API, "/5/friend/suggest", q -> {
            List<Map<String, Object>> all = Data.list("friends", "suggestions");
            int start = q.intParam("start", 0);
            List<Object> page = MessageRoutes.page(all, start, q.intParam("count", 5));
            return Json.obj("errno", 0, "errmsg", "ok", "end", start + page.size() >= all.size() ? 1 : 0,
                    "data", page);
        });
        r.on(API, "/3/user/socialfriends", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Data.list("friends", "social_games")));
        r.on("gc.apps.example", "/Gamecenter/getRecmendApps", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Data.list("friends", "social_games")));

        r.on(API, "/system/getinvitesmstext", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Json.obj("status", 1, "text", Data.get("friends").get("invite_sms"))));

        // the switch is kept per appid; unknown until set: "on"
        r.on(API, "/friend/getvisible", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Json.obj("status", visible(q.param("appid", "")))));
        r.on(API, "/friend/setvisible", q -> {
            String value = q.param("switch", "");
            if (!value.equals("on") && !value.equals("off")) {
                return Json.obj("errno", 1, "errmsg", "switch must be on or off");
            }
            Store.add("friends.visible", Json.obj("appid", q.param("appid", ""), "switch", value));
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("status", "1"));
        });
        // players of the game who are neither the user nor a friend, in random order
        r.on(API, "/friend/getrand", q -> byGame(q, (qid, pname) -> {
            List<Map<String, Object>> players = new ArrayList<Map<String, Object>>();
            List<String> friends = friendsOf(qid);
            for (Map<String, Object> p : scores(pname)) {
                if (!qid.equals(p.get("qid")) && !friends.contains(p.get("qid"))) {
                    players.add(p);
                }
            }
            Collections.shuffle(players);
            return players;
        }));

        // the user and the friends with a score in the game, best first; the friends alone
        r.on(API, "/rank/getalltime", q -> byGame(q, (qid, pname) -> ranking(qid, pname, true)));
        r.on(API, "/3/friend/getwithalltimescore", q -> byGame(q, (qid, pname) -> ranking(qid, pname, false)));
    }

    interface GameList {
        List<Map<String, Object>> of(String qid, String pname);
    }

    /** A page (start 1-based, count) of the list for the session's user and the game appid names. */
    private static Object byGame(Request q, GameList list) {
        String qid = MessageRoutes.qid(q);
        if (qid == null) {
            return MessageRoutes.notLoggedIn();
        }
        Map<String, Object> game = StartRoutes.game("appkey", q.param("appid", ""));
        if (game == null) {
            return Json.obj("errno", 1, "errmsg", "unknown appid");
        }
        return Json.obj("errno", 0, "errmsg", "ok", "data", MessageRoutes.page(list.of(qid, (String) game.get("apkid")),
                Math.max(q.intParam("start", 1), 1) - 1, q.intParam("count", 20)));
    }

    /** The user's friends (plugin.json friends_of), less those the user deleted. */
    @SuppressWarnings("unchecked")
    static List<String> friendsOf(String qid) {
        Object all = ((Map<String, Object>) Data.get("plugin").get("friends_of")).get(qid);
        List<String> friends = new ArrayList<String>(all == null ? new ArrayList<String>() : (List<String>) all);
        for (Map<String, Object> d : Store.list("friends.deleted")) {
            if (qid.equals(d.get("qid"))) {
                friends.remove(d.get("friend"));
            }
        }
        return friends;
    }

    /** Every player's all-time score in the game (the best of friends.json and the uploads), best first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> scores(String pname) {
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) Data.get("friends").get("scores")).get(pname);
        Map<String, Long> best = new java.util.LinkedHashMap<String, Long>();
        if (data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                best.put(e.getKey(), ((Number) e.getValue()).longValue());
            }
        }
        for (Map<String, Object> up : Store.list("friends.scores")) {
            if (pname.equals(up.get("pname"))) {
                best.merge((String) up.get("qid"), (Long) up.get("score"), Math::max);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Long> e : best.entrySet()) {
            Map<String, Object> player = Data.find(Data.list("friends", "players"), "qid", e.getKey());
            rows.add(Json.obj("qid", e.getKey(), "nickname", player == null ? "" : player.get("nickname"),
                    "phone", player == null ? "" : player.get("phone"), "score", String.valueOf(e.getValue())));
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("score")), Long.parseLong((String) a.get("score"))));
        return rows;
    }

    /** The friends (and the user too, withSelf) who have a score in the game, best first. */
    static List<Map<String, Object>> ranking(String qid, String pname, boolean withSelf) {
        List<String> friends = friendsOf(qid);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : scores(pname)) {
            if (friends.contains(p.get("qid")) || (withSelf && qid.equals(p.get("qid")))) {
                rows.add(p);
            }
        }
        return rows;
    }

    /** The user's place (1-based) in the game's ranking among friends, 0 without a score. */
    static int place(String qid, String pname) {
        List<Map<String, Object>> rows = ranking(qid, pname, true);
        for (int i = 0; i < rows.size(); i++) {
            if (qid.equals(rows.get(i).get("qid"))) {
                return i + 1;
            }
        }
        return 0;
    }

    /** relation.gamebox.example/friend/get (SDK code 16): a page (start, count) of the session user's friends. */
    static Object friends(Request q) {
        String qid = MessageRoutes.qid(q);
        if (qid == null) {
            return MessageRoutes.notLoggedIn();
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (String friend : friendsOf(qid)) {
            all.add(Data.find(Data.list("plugin", "friends"), "qid", friend));
        }
        return Json.obj("errno", 0, "errmsg", "ok", "total", all.size(),
                "data", MessageRoutes.page(all, q.intParam("start", 0), q.intParam("count", all.size())));
    }

    /** 3/friend/delete: the signed qids ("[20001,20002]") are no longer the session user's friends. */
    static Object delete(Request q) {
        String qid = MessageRoutes.qid(q);
        if (qid == null) {
            return MessageRoutes.notLoggedIn();
        }
        for (String friend : q.param("qids", "").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (!friend.isEmpty()) {
                Store.add("friends.deleted", Json.obj("qid", qid, "friend", friend));
            }
        }
        return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("status", 1));
    }

    /** 3/user/socialstatus: per signed package (pnames, comma separated) the user's place among friends. */
    static Object socialStatus(Request q) {
        String qid = MessageRoutes.qid(q);
        if (qid == null) {
            return MessageRoutes.notLoggedIn();
        }
        List<Object> games = new ArrayList<Object>();
        for (String pname : q.param("pnames", "").split(",")) {
            Map<String, Object> game = StartRoutes.game("apkid", pname);
            if (game != null && game.get("appkey") != null) {
                int place = place(qid, pname);
                games.add(Json.obj("pname", pname, "rank", place, "sort_mode", place > 0 ? place : -256,
                        "new_count", 0));
            }
        }
        return Json.obj("errno", 0, "errmsg", "ok", "data", games);
    }

    /** api.example/rank/up (SDK code 20): the signed score, kept for the session user and the appid's game. */
    static Object uploadScore(Request q) {
        String qid = MessageRoutes.qid(q);
        Map<String, Object> game = StartRoutes.game("appkey", q.param("appid", ""));
        if (qid == null) {
            return MessageRoutes.notLoggedIn();
        } else if (game == null || !q.param("score", "").matches("\\d+")) {
            return Json.obj("errno", 1, "errmsg", "unknown appid or no score");
        }
        String pname = (String) game.get("apkid");
        Map<String, Object> s = Store.add("friends.scores", Json.obj("pname", pname, "qid", qid,
                "score", Long.parseLong(q.param("score"))));
        return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("rank", place(qid, pname), "id", s.get("id")));
    }

    private static String visible(String appid) {
        String value = "on";
        for (Map<String, Object> s : Store.list("friends.visible")) {
            if (appid.equals(s.get("appid"))) {
                value = (String) s.get("switch");
            }
        }
        return value;
    }
}
