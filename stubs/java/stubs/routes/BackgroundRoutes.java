// Stand-in server (stubs/): the endpoints of the app's background duties: the account service's
// caller and cookie checks (service/account/AccountService), the crash-log upload
// (logging/CrashLogUploader), the play-time stat (supports/stats/CoinStatTask) and the daily refresh
// (provider/game/ConfigDownloader: top-games file and its md5; DbUpdateTask: pkgaddfields). Data:
// stubs/data/background.json. What clients send is kept in Store ("crash.dumps", "stats.launchtime").
package stubs.routes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Request;
import stubs.Router;
import stubs.Store;

public class BackgroundRoutes implements Area {

    @Override
    public void register(Router r) {
        // AccountService.verifyAppKeys: POST app_name (the client's app key) and public_key (MD5 of
        // its signing key); "verified" only for the pairs in background.json.
        r.on("openapi.accounts.example", "/internal/verify_mobile_app.json", q -> {
            for (Map<String, Object> app : Data.list("background", "verified_apps")) {
                if (app.get("app_name").equals(q.param("app_name"))
                        && String.valueOf(app.get("public_key")).equalsIgnoreCase(q.param("public_key", ""))) {
                    return Json.obj("ret", "verified");
                }
            }
            return Json.obj("ret", "unverified");
        });

        // AccountService.verifyQt: GET with the account's cookies; verified when both Q and T are sent.
        r.on("openapi.accounts.example", "/internal/verify_q_t.json", q -> {
            String cookie = q.header("Cookie");
            boolean ok = cookie != null && cookie.contains("Q=") && cookie.contains("T=");
            return Json.obj("ret", ok ? "verified" : "invalid cookie");
        });

        // CrashLogUploader: multipart POST, part "dump" = the zipped logs; ?mid=gmcenter_<device>&ver=...
        r.on("crashdump.example", "/upload_dump.php", q -> {
            Request.Part dump = q.file("dump");
            if (dump == null) {
                return Json.obj("errno", 1, "errmsg", "no dump");
            }
            String url = Store.saveFile(dump.bytes, "application/zip");
            Store.add("crash.dumps", Json.obj("mid", q.param("mid", ""), "ver", q.param("ver", ""),
                    "filename", dump.filename, "size", dump.bytes.length, "url", url));
            return Json.obj("errno", 0, "url", url);
        });

        // CoinStatTask (floating tips): GET gamecenter/lanchtime?t=..&si=<soft id>&name=..&ft=..&at=..
        r.on("gc.apps.example", "/gamecenter/lanchtime", q -> {
            Store.add("stats.launchtime", q.params());
            return Json.obj("errno", 0);
        });

        // DbUpdateTask (daily, any network): POST "&ks[]=<package>..."; the extra fields (guide_url,
        // bbs_url) of the posted packages that are catalogue games, answered like the filter.
        r.on("gc.apps.example", "/gamecenter/pkgaddfields", q -> {
            List<Object> games = new ArrayList<Object>();
            for (String pkg : q.all("ks[]")) {
                Map<String, Object> g = StartRoutes.game("apkid", pkg);
                if (g != null) {
                    games.add(g);
                }
            }
            return Json.obj("errno", 0, "end_state", 1, "total", games.size(), "data", games);
        });

        // ConfigDownloader (daily, on Wi-Fi): the md5 of the top-games file, then the file itself:
        // one catalogue game a line, "package;name;soft id;category;rating;downloads;has_ad".
        r.on("cdn.apps.example", "/html/gamecenter/topn2000md5.dat", q -> PluginRoutes.md5(topGames()));
        r.on("cdn.apps.example", "/html/gamecenter/topn2000.dat", q -> topGames());
    }

    static String topGames() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> g : Data.list("games", "games")) {
            sb.append(g.get("apkid")).append(';').append(g.get("name")).append(';').append(g.get("id"))
                    .append(';').append(g.get("category_id")).append(';').append(g.get("rating"))
                    .append(';').append(g.get("download_times")).append(';').append(g.get("has_ad"))
                    .append('\n');
        }
        return sb.toString();
    }
}
