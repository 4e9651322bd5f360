// Stand-in server (stubs/), area friends (issue 9): suggested people (FriendListTask,
// friendSuggestUrl: start/count), the games friends play (friend/LoadFriendsTask, socialFriendsUrl;
// FriendListLoader, Gamecenter/getRecmendApps), the invite SMS text (PhoneBookTextTask, inviteSmsUrl),
// the "visible to others" switch and random players (rand/*: friend/getvisible, friend/setvisible,
// friend/getrand), the ranking of a game (topfriend/LoadFriendsTask, rankAllTimeUrl) and the friends
// of a game with scores (deletefriend/FriendListTask, friendAllTimeScoreUrl); start is 1-based there.
// The user's own friends (SDK code 16) come from PluginRoutes (relation.gamebox.example/friend/get);
// friend delete (3/friend/delete) from PlayRoutes. Data: stubs/data/friends.json.
// Signed requests carry their private fields (pnames, qids) inside signid: replies do not use them.
package stubs.routes;

import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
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
        r.on(API, "/friend/getrand", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Data.list("friends", "rand_players")));

        r.on(API, "/rank/getalltime", q -> scorePage(q.intParam("start", 1), q.intParam("count", 20)));
        r.on(API, "/3/friend/getwithalltimescore", q -> scorePage(q.intParam("start", 1), q.intParam("count", 20)));
    }

    private static Object scorePage(int start, int count) {
        return Json.obj("errno", 0, "errmsg", "ok",
                "data", MessageRoutes.page(Data.list("friends", "game_friends"), Math.max(start, 1) - 1, count));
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
