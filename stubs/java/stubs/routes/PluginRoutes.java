// Stand-in server (stubs/): the account plugin's endpoints (002_plugin): accounts on login.example
// (UserIntf.login with its captcha, CommonAccount.getUserInfo / register / mobileRegister /
// realNameRegister; the app's user-info call after a login goes to login.account.example), the
// relation and api hosts (friends and the score upload, answered by FriendRoutes; weibo, invite)
// and the plugin's minimum-version file on cdn.example. Data: stubs/data/plugin.json; registered
// accounts, weibo binds, invites and the texts phones send (sms.example, the carrier) are kept in
// Store. The signed relation/api requests carry their private fields inside signid, which
// Request.param reads; their replies go back sealed (StubServer).
package stubs.routes;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Reply;
import stubs.Request;
import stubs.Router;
import stubs.Store;

public class PluginRoutes implements Area {

    /** Failed logins per user name; from the fourth try on, a login needs the captcha. */
    private static final Map<String, Integer> failures = new HashMap<String, Integer>();

    @Override
    public void register(Router r) {
        stubs.Handler accounts = q -> {
            String method = q.param("method", "");
            if ("UserIntf.login".equals(method)) {
                return login(q);
            } else if ("UserIntf.getCaptcha".equals(method)) {
                Map<String, Object> captcha = map(Data.get("plugin").get("captcha"));
                // a small image; the token the client sends back comes in the "sc" header
                return Reply.bytes("image/png", png()).header("sc", (String) captcha.get("token"));
            } else if ("CommonAccount.getUserInfo".equals(method)) {
                Map<String, Object> user = userByCookie(q);
                if (user == null) {
                    return Json.obj("errno", 4010207, "errmsg", "session expired", "consume", 0);
                }
                return Json.obj("errno", 0, "errmsg", "", "consume", 0, "data", publicUser(user));
            } else if ("CommonAccount.register".equals(method)) {
                String account = q.param("account", "");
                if (account.isEmpty() || user(account) != null) {
                    return Json.obj("errno", 1037, "errmsg", "account already exists");
                }
                Map<String, Object> user = Store.add("plugin.users", Json.obj("username", account,
                        "password_md5", q.param("password", ""), "nickname", "", "head_pic", "", "loginemail", ""));
                user.put("qid", String.valueOf(user.get("id")));
                // the new account's fields under "data" and its session as cookies, as a login sets them
                return session(Reply.json(200, Json.obj("errno", 0, "errmsg", "", "data", publicUser(user))), user);
            } else if ("CommonAccount.mobileRegister".equals(method)) {
                // the number whose text to the register service carried the request's code
                Map<String, Object> sms = Data.find(Store.list("plugin.sms"), "text", q.param("code", ""));
                if (sms == null || !Data.get("plugin").get("register_number").equals(sms.get("to"))
                        || "".equals(sms.get("from"))) {
                    return Json.obj("regist_errno", 1030);
                }
                String phone = (String) sms.get("from");
                if (user(phone) != null) {
                    return Json.obj("regist_errno", 1037);
                }
                // the password the user chose, which the client logs in with next
                String password = q.param("password", "");
                Map<String, Object> user = Store.add("plugin.users", Json.obj("username", phone, "password_md5", md5(password),
                        "nickname", "", "head_pic", "", "loginemail", ""));
                user.put("qid", String.valueOf(user.get("id")));
                return Json.obj("regist_errno", 0, "mobile_phone_number", phone, "mobile_password", password,
                        "qid", user.get("qid"));
            } else if ("CommonAccount.realNameRegister".equals(method)) {
                if (userByQid(q.param("qid")) == null) {
                    return Json.obj("errno", 1036, "errmsg", "no such account");
                }
                Store.add("plugin.realnames", Json.obj("qid", q.param("qid"), "realname", q.param("realname"),
                        "idcard", q.param("idcard")));
                return Json.obj("errno", 0, "errmsg", "");
            }
            Object account = PlayRoutes.account(method, q, userByCookie(q));
            if (account != null) {
                return account;
            }
            return Reply.json(404, Json.obj("errno", 404, "errmsg", "no stand-in for method " + method));
        };
        r.on("login.example", "/intf.php", accounts);
        // the carrier: each text a phone sends, with the phone's own number as its sender
        r.on("sms.example", "/send", q -> {
            Store.add("plugin.sms", Json.obj("from", q.param("from", ""), "to", q.param("to", ""), "text", q.param("text", "")));
            return Json.obj("errno", 0);
        });
        // the app's own user-info call after a login (AccountInfoTask) goes to this host
        r.on("login.account.example", "/intf.php", accounts);

        // the authorize page the account service is asked to open for the plugin
        r.on("auth.example", "/oauth2/authorize.json", q ->
                Json.obj("errno", 0, "code", "code-" + q.param("client_id", ""), "state", q.param("state", "")));

        // add friends (the plugin calls user/login for it), friends, other friends
        r.on("relation.gamebox.example", "/user/login", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Json.obj("appid", q.param("appid", ""))));
        r.on("relation.gamebox.example", "/friend/get", FriendRoutes::friends);
        r.on("relation.gamebox.example", "/friend/getother", q ->
                Json.obj("errno", 0, "errmsg", "ok", "data", Data.list("plugin", "other_friends")));

        // weibo: bound once the bind page reported a bind (Store "plugin.weibo")
        r.on("relation.gamebox.example", "/sinaweibo/gettoken", q -> {
            boolean bound = !Store.list("plugin.weibo").isEmpty();
            Map<String, Object> data = Json.obj("status", bound ? 1 : 0);
            if (!bound) {
                data.put("bindurl", "http://relation.gamebox.example/sinaweibo/bind");
            } else {
                data.put("token", "weibo-token");
            }
            return Json.obj("errno", 0, "errmsg", "ok", "data", data);
        });
        r.on("relation.gamebox.example", "/sinaweibo/bind", q -> {
            Store.add("plugin.weibo", Json.obj("appid", q.param("appid", "")));
            return Reply.text("text/html; charset=utf-8", "<html><body><script>"
                    + "window.WeboBindWebViewObj && WeboBindWebViewObj.onBindFinish('true');</script></body></html>");
        });
        r.on("relation.gamebox.example", "/sinaweibo/getrflist", q ->
                Json.obj("errno", 0, "errmsg", "ok", "data", Data.list("plugin", "weibo_friends")));

        // invite, share, score
        r.on("api.example", "/friend/batchinvite", q -> {
            Store.add("plugin.invites", Json.obj("appid", q.param("appid", "")));
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj("status", 1));
        });
        r.on("api.example", "/sinaweibo/share", q -> {
            Store.add("plugin.shares", Json.obj("appid", q.param("appid", "")));
            return Json.obj("errno", 0, "errmsg", "ok");
        });
        r.on("api.example", "/rank/up", FriendRoutes::uploadScore);

        r.on("cdn.example", "/html/gamecenter/zssdkver.json", q ->
                Json.obj("minver", Data.get("plugin").get("sdk_min_version")));
    }

    /**
     * UserIntf.login: password is the MD5 of the plain one. A wrong password counts a failure
     * (errno 5009); after three, errno 5010 asks for the captcha until sc/uc match it.
     */
    private static Object login(Request q) throws Exception {
        String name = q.param("username", "");
        Map<String, Object> captcha = map(Data.get("plugin").get("captcha"));
        boolean captchaOk = captcha.get("token").equals(q.param("sc")) && ((String) captcha.get("text")).equalsIgnoreCase(q.param("uc", ""));
        synchronized (failures) {
            Integer failed = failures.get(name);
            if (failed != null && failed >= 3 && !captchaOk) {
                return Json.obj("errno", q.param("uc") == null ? 5010 : 5011, "errmsg", "captcha needed");
            }
            Map<String, Object> user = user(name);
            if (user == null || !passwordMd5(user).equalsIgnoreCase(q.param("password", ""))) {
                failures.put(name, failed == null ? 1 : failed + 1);
                return Json.obj("errno", 5009, "errmsg", "wrong user name or password");
            }
            failures.remove(name);
            String qid = String.valueOf(user.get("qid"));
            return session(Reply.json(200, Json.obj("errno", 0, "errmsg", "", "user", publicUser(user))), user);
        }
    }

    /** The account's session cookies Q and T, each in a Set-Cookie header of its own. */
    private static Reply session(Reply reply, Map<String, Object> user) {
        String qid = String.valueOf(user.get("qid"));
        return reply.header("Set-Cookie", "Q=u_" + qid + "; path=/").header("Set-Cookie", "T=t_" + qid + "; path=/");
    }

    /** A user of the data file or one registered here, by user name. */
    private static Map<String, Object> user(String name) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(Data.list("plugin", "users"));
        all.addAll(Store.list("plugin.users"));
        return Data.find(all, "username", name);
    }

    static Map<String, Object> userByCookie(Request q) {
        return userByQid(MessageRoutes.qid(q));
    }

    private static Map<String, Object> userByQid(String qid) {
        if (qid == null) {
            return null;
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(Data.list("plugin", "users"));
        all.addAll(Store.list("plugin.users"));
        for (Map<String, Object> u : all) {
            if (qid.equals(String.valueOf(u.get("qid")))) {
                return u;
            }
        }
        return null;
    }

    private static String passwordMd5(Map<String, Object> user) throws Exception {
        Object md5 = user.get("password_md5");
        return md5 != null ? (String) md5 : md5((String) user.get("password"));
    }

    private static Map<String, Object> publicUser(Map<String, Object> user) {
        return Json.obj("qid", String.valueOf(user.get("qid")), "username", user.get("username"),
                "nickname", user.get("nickname"), "head_pic", user.get("head_pic"), "loginemail", user.get("loginemail"));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    /** An 8x4 grey PNG. */
    private static byte[] png() {
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAYAAACzzX7wAAAAEklEQVR42mPo6Oj4jw8z0F4BAEkvUuG++ioaAAAAAElFTkSuQmCC");
    }
}
