// Stand-in server (stubs/): the endpoints the app's start calls: the self-upgrade check
// (AppConfig.getUpdateUrl()), the installed-games filter (AppConfig.getFilterUrl()) and the
// recommended list (AppConfig.recPath). Data: stubs/data/start.json and the catalogue games.json.
package stubs.routes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Router;

public class StartRoutes implements Area {

    @Override
    public void register(Router r) {
        // UpgradeChecker: ?vercode=<installed version code>&...; errno 0 with the newer version in
        // data[], errno 1 when the installed version is the newest.
        r.on("apps.example", "/AppStore/GameCenterUpdate", q -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> latest = (Map<String, Object>) Data.get("start").get("upgrade");
            int installed = q.intParam("vercode", 0);
            if (((Number) latest.get("versioncode")).intValue() > installed) {
                return Json.obj("errno", 0, "data", Json.arr(latest));
            }
            return Json.obj("errno", 1, "errmsg", "already the newest version", "data", Json.arr());
        });

        // BaseAppSyncTask: POST body "&ks[]=<package>..."; answers the posted packages that are
        // games of the catalogue, in the order posted; end_state 1 = the whole answer.
        r.on("gc.apps.example", "/gamecenter/filter", q -> {
            List<Object> games = new ArrayList<Object>();
            for (String pkg : q.all("ks[]")) {
                Map<String, Object> g = game("apkid", pkg);
                if (g != null) {
                    games.add(g);
                }
            }
            return Json.obj("errno", 0, "end_state", 1, "total", games.size(), "data", games);
        });

        // RecommendFragment via UserApi.fetchLocalizedUrl: ?count=5&id=<id>&rank=new|old. No id:
        // the newest page; rank=new: the items newer than id; rank=old: the page older than id.
        // end_state 1 = no older items after this page.
        r.on("cdn.apps.example", "/gamecenter/rec/", q -> {
            List<Map<String, Object>> all = Data.list("start", "recommends");
            int count = Math.max(1, q.intParam("count", 5));
            String id = q.param("id", "");
            boolean old = "old".equals(q.param("rank"));
            List<Object> page = new ArrayList<Object>();
            int last = -1;
            for (int i = 0; i < all.size() && page.size() < count; i++) {
                long itemId = Long.parseLong((String) all.get(i).get("id"));
                boolean take = id.isEmpty()
                        || (old ? itemId < Long.parseLong(id) : itemId > Long.parseLong(id));
                if (take) {
                    page.add(expand(all.get(i)));
                    last = i;
                }
            }
            boolean more = last >= 0 && last < all.size() - 1 && (old || id.isEmpty());
            return Json.obj("errno", 0, "end_state", more ? 0 : 1, "total", all.size(), "data", page);
        });
    }

    /** The catalogue game whose key has the value, or null. */
    static Map<String, Object> game(String key, String value) {
        return Data.find(Data.list("games", "games"), key, value);
    }

    /** A recommend item (or article) with its catalogue ids replaced by the games. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> expand(Map<String, Object> item) {
        Map<String, Object> out = Json.obj();
        for (Map.Entry<String, Object> e : item.entrySet()) {
            Object v = e.getValue();
            if ("apks".equals(e.getKey())) {
                List<Object> apks = new ArrayList<Object>();
                for (Object softId : (List<Object>) v) {
                    Map<String, Object> g = game("id", (String) softId);
                    if (g != null) {
                        apks.add(g);
                    }
                }
                v = apks;
            } else if ("articles".equals(e.getKey()) || "games".equals(e.getKey())) {
                List<Object> articles = new ArrayList<Object>();
                for (Object a : (List<Object>) v) {
                    articles.add(expand((Map<String, Object>) a));
                }
                v = articles;
            }
            out.put(e.getKey(), v);
        }
        return out;
    }
}
