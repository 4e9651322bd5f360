// Stand-in server (stubs/): the endpoints of the play tab, coins, account, profile, feedback and
// web pages: social status (AppConfig.socialStatusUrl, answered by FriendRoutes), the coin trade room pages
// (traderoom/index, myhistory, item, exchange), user info and feed (userInfoUrl, userFeedUrl),
// background upload (setBackgroundUrl, multipart "picture"), friend delete (friendDeleteUrl, FriendRoutes),
// uncollected-package report (reportPkgUrl), feedback (supports/FeedbackSubmitter), forum
// single sign-on (bbs/AutoLoginTask) and the forum/guide pages the play list links to. The
// account methods UserIntf.modifyUserHeadShot / modifyNickName share login.example/intf.php with
// PluginRoutes, which hands them to account() here. Data: stubs/data/play.json, games.json.
// Signed requests carry their private fields (package names, qids, plist) inside signid.
package stubs.routes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Reply;
import stubs.Request;
import stubs.Router;
import stubs.Store;

public class PlayRoutes implements Area {
    static final String API = "api.games.example";

    @Override
    public void register(Router r) {
        // TabPlayLoadTask: rank, sort mode and unseen changes of the user's games (FriendRoutes).
        r.on(API, "/3/user/socialstatus", FriendRoutes::socialStatus);

        // GetUserInfoTask: ?uid=<profile>&visitor_uid=<viewer>; a visit by another user is
        // recorded and listed among the profile's visitors.
        r.on(API, "/5/user/getinfo", q -> {
            String uid = q.param("uid", "");
            String visitor = q.param("visitor_uid", "");
            Map<String, Object> user = user(uid);
            if (user == null) {
                return Json.obj("errno", 1, "errmsg", "no such user");
            }
            if (!visitor.isEmpty() && !visitor.equals(uid)) {
                Store.add("play.visits", Json.obj("uid", uid, "qid", visitor));
            }
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj(
                    "user", Json.obj("nickname", user.get("nickname"), "username", user.get("username"),
                            "account", user.get("account"), "face", user.get("face"),
                            "background", background(uid, (String) user.get("background")),
                            "coin", InfraRoutes.wallet(uid), "friends", user.get("friends"),
                            "topics", TopicRoutes.topicsWith("qid", uid).size(), "is_friend", user.get("is_friend")),
                    "recent_plays", recentPlays(user), "visitors", visitors(uid)));
        });

        // GetUserFeedTask: ?uid&start&count; a page of data.list (status 0), end_state 1 on the
        // last page.
        r.on(API, "/3/user/getfeed", q -> {
            String uid = q.param("uid", "");
            List<Object> all = new ArrayList<Object>();
            for (Map<String, Object> f : Data.list("play", "feeds")) {
                if (uid.equals(f.get("qid"))) {
                    all.add(Json.obj("id", String.valueOf(all.size() + 1), "type", f.get("type"),
                            "content", f.get("content"), "tid", f.get("tid"), "create_time", f.get("create_time")));
                }
            }
            int start = Math.min(q.intParam("start", 0), all.size());
            int end = Math.min(start + q.intParam("count", 20), all.size());
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("status", 0,
                    "end_state", end >= all.size() ? 1 : 0, "list", new ArrayList<Object>(all.subList(start, end))));
        });

        // UploadUserBgTask: multipart "picture", ?appid&uid; the stored picture's URL in data.url.
        r.on(API, "/3/user/setbackgroud", q -> {
            Request.Part picture = q.file("picture");
            if (picture == null || picture.bytes.length == 0) {
                return Json.obj("errno", 5030, "errmsg", "no picture");
            }
            String url = Store.saveFile(picture.bytes, picture.contentType);
            Store.add("play.backgrounds", Json.obj("uid", q.param("uid", ""), "url", url));
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("url", url));
        });

        // DeleteFriendTask (the friend screens' batch delete): status 1 is success (FriendRoutes).
        r.on(API, "/3/friend/delete", FriendRoutes::delete);

        // UncollectedAppsUploadTask: the reported packages and labels, {"<package>":"<label>",...}
        // in plist (inside signid), stored as sent.
        r.on(API, "/system/reportgamepkg", q -> {
            Store.add("play.pkg_reports", Json.obj("plist", q.param("plist", "")));
            return Json.obj("errno", 0, "errmsg", "ok");
        });

        // The coin trade room: the gift hall and the exchange history (guide tabs), an item page
        // and the exchange the item page runs when the client calls window.clientBeginCharge().
        r.on(API, "/traderoom/index", q -> tradeRoom());
        r.on(API, "/traderoom/myhistory", q -> history());
        r.on(API, "/traderoom/item", q -> item(q.param("id", "")));
        r.on(API, "/traderoom/exchange", q -> exchange(q.param("id", ""), MessageRoutes.qid(q)));

        // FeedbackSubmitter: form fields project, content, contact, umsg, tag, sys, ver, verify.
        r.on("feedback.example", "/feedback/submit", q -> {
            if (q.param("content", "").isEmpty() || q.param("verify", "").isEmpty()) {
                return Json.obj("errno", 1, "errmsg", "empty feedback");
            }
            Store.add("play.feedback", q.params());
            return Json.obj("errno", 0, "errmsg", "");
        });

        // AutoLoginTask step 1: the login fields of the cookie's account (its user name and a
        // one-time ticket for the forum), wrapped in parentheses; nothing without a known account.
        r.on("login.example", "/", q -> {
            Map<String, Object> user = PluginRoutes.userByCookie(q);
            if (!"sso".equals(q.param("o", "")) || user == null) {
                return Reply.text("text/plain", "()");
            }
            String ticket = "sso-" + Store.nextId();
            Store.add("play.forum_tickets", Json.obj("ticket", ticket, "username", user.get("username")));
            return Reply.text("text/plain", "(" + Json.write(Json.obj("username", user.get("username"),
                    "password", ticket, "formhash", map(Data.get("play").get("forum_login")).get("formhash"))) + ")");
        });

        // AutoLoginTask step 2: the forum login takes a ticket of step 1 for its user and answers
        // with the forum's session cookie.
        r.on("forum.example", "/member.php", q -> {
            Map<String, Object> ticket = Data.find(new ArrayList<Map<String, Object>>(Store.list("play.forum_tickets")), "ticket", q.param("password", ""));
            if (ticket == null || !ticket.get("username").equals(q.param("username", ""))) {
                return Reply.text("text/html", "<html><body>Login failed</body></html>");
            }
            return Reply.text("text/html", "<html><body>Welcome back</body></html>")
                    .header("Set-Cookie", "bbs_auth=" + map(Data.get("play").get("forum_login")).get("formhash") + "_"
                            + ticket.get("username") + "; path=/");
        });

        // UrlBuilder.buildWebviewUrl: the web pages of the play list go through this counter,
        // which sends the browser on to resurl.
        r.on("webview.example", "/gamebox_android/webview.php", q ->
                new Reply(302, "text/plain", new byte[0]).header("Location", q.param("resurl", "/")));

        // The account avatars the stand-in users carry (head_pic, face).
        r.prefix("static.example", "/stubs/head/", q -> TopicRoutes.png(q.path));

        // The guide and forum pages of games.json (guide_url, bbs_url).
        r.prefix("forum.example", "/guide/", q -> page("Guide", "Guide for game " + last(q.path)));
        r.prefix("forum.example", "/bbs/", q -> page("Forum", "Forum of game " + last(q.path)
                + (String.valueOf(q.header("Cookie")).contains("bbs_auth=") ? " (signed in)" : "")));
    }

    /**
     * UserIntf.modifyUserHeadShot (multipart "head_shot") and UserIntf.modifyNickName for the
     * account of the request's cookie; null for any other method.
     */
    static Object account(String method, Request q, Map<String, Object> user) {
        if ("UserIntf.modifyUserHeadShot".equals(method)) {
            if (user == null) {
                return Json.obj("errno", 5016, "errmsg", "not signed in");
            }
            Request.Part head = q.file("head_shot");
            if (head == null || head.bytes.length == 0) {
                return Json.obj("errno", 5030, "errmsg", "no file");
            }
            String url = Store.saveFile(head.bytes, head.contentType);
            user.put("head_pic", url);
            return Json.obj("errno", 0, "errmsg", "", "head_shot", url);
        } else if ("UserIntf.modifyNickName".equals(method)) {
            if (user == null) {
                return Json.obj("errno", 5016, "errmsg", "not signed in");
            }
            String nickname = q.param("nickname", "");
            if (nickname.isEmpty()) {
                return Json.obj("errno", 205, "errmsg", "empty nickname");
            }
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(Data.list("plugin", "users"));
            all.addAll(Store.list("plugin.users"));
            for (Map<String, Object> u : all) {
                if (u != user && nickname.equals(u.get("nickname"))) {
                    return Json.obj("errno", 260, "errmsg", "nickname taken");
                }
            }
            user.put("nickname", nickname);
            return Json.obj("errno", 0, "errmsg", "");
        }
        return null;
    }

    static Map<String, Object> user(String qid) {
        return Data.find(Data.list("play", "users"), "qid", qid);
    }

    static String background(String uid, String otherwise) {
        String url = otherwise;
        for (Map<String, Object> b : Store.list("play.backgrounds")) {
            if (uid.equals(b.get("uid"))) {
                url = (String) b.get("url");
            }
        }
        return url;
    }

    static List<Object> recentPlays(Map<String, Object> user) {
        List<Object> plays = new ArrayList<Object>();
        for (Object id : (List<?>) user.get("recent_plays")) {
            for (Map<String, Object> g : Data.list("games", "games")) {
                if (id.equals(g.get("id"))) {
                    plays.add(Json.obj("soft_id", g.get("id"), "pname", g.get("apkid"), "name", g.get("name"),
                            "logo_url", g.get("logo_url")));
                }
            }
        }
        return plays;
    }

    static List<Object> visitors(String uid) {
        List<Object> list = new ArrayList<Object>();
        List<String> seen = new ArrayList<String>();
        List<Map<String, Object>> visits = Store.list("play.visits");
        for (int i = visits.size() - 1; i >= 0 && list.size() < 4; i--) {
            Map<String, Object> v = visits.get(i);
            String qid = (String) v.get("qid");
            if (uid.equals(v.get("uid")) && !seen.contains(qid)) {
                seen.add(qid);
                Map<String, Object> u = user(qid);
                list.add(Json.obj("qid", qid, "phone", "", "nickname", u == null ? "" : u.get("nickname"),
                        "face", u == null ? "" : u.get("face")));
            }
        }
        return list;
    }

    static Map<String, Object> tradeItem(String id) {
        return Data.find(Data.list("play", "traderoom"), "id", id);
    }

    /** The gift hall: each row opens its item page through the page's "webview" bridge. */
    static Reply tradeRoom() {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : Data.list("play", "traderoom")) {
            rows.append("<li><a href=\"#\" onclick='window.webview.OpenCoinUrl(1, \"http://" + API
                    + "/traderoom/item?id=" + t.get("id") + "\", " + Json.write(params(t)) + ");return false;'>")
                    .append(t.get("title")).append("</a> - ").append(t.get("need_coin")).append(" coins</li>");
        }
        return page("Gift hall", "<ul>" + rows + "</ul>");
    }

    /** The item's parameters as the client reads them (coin_url_param). */
    static String params(Map<String, Object> t) {
        return Json.write(Json.obj("activity_title", t.get("title"), "button_title", "Exchange",
                "need_coin", t.get("need_coin"), "check_text", t.get("check_text")));
    }

    static Reply history() {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> e : Store.list("play.exchanges")) {
            rows.append("<li>").append(e.get("title")).append(" - ").append(e.get("need_coin")).append(" coins</li>");
        }
        return page("Exchange history", rows.length() == 0 ? "No exchanges yet" : "<ul>" + rows + "</ul>");
    }

    /** An item page: it shows the spend button and exchanges when the client confirms. */
    static Reply item(String id) {
        Map<String, Object> t = tradeItem(id);
        if (t == null) {
            return page("Gift pack", "No such gift pack");
        }
        String script = "<script>window.webview.ShowCoinButton(1, " + Json.write(params(t)) + ");"
                + "window.clientBeginCharge=function(){var x=new XMLHttpRequest();"
                + "x.open('GET','/traderoom/exchange?id=" + id + "',false);x.send();"
                + "window.webview.UpdateCoinCounts(JSON.parse(x.responseText).data.wallet);};</script>";
        return page((String) t.get("title"), "Costs " + t.get("need_coin") + " coins." + script);
    }

    /** Spends the item's coins from the user's wallet of InfraRoutes and lists it in the history. */
    static Object exchange(String id, String qid) {
        Map<String, Object> t = tradeItem(id);
        if (t == null) {
            return Json.obj("errno", 1, "errmsg", "no such gift pack");
        }
        int cost = ((Number) t.get("need_coin")).intValue();
        if (InfraRoutes.wallet(qid) < cost) {
            return Json.obj("errno", 2, "errmsg", "not enough coins", "data", Json.obj("wallet", InfraRoutes.wallet(qid)));
        }
        Store.add("wallet.collects", Json.obj("qid", qid, "tradegold", -cost, "time", InfraRoutes.lastCollect(qid)));
        Store.add("play.exchanges", Json.obj("id", id, "title", t.get("title"), "need_coin", cost));
        return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("wallet", InfraRoutes.wallet(qid)));
    }

    static Reply page(String title, String body) {
        return Reply.text("text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
