// Stand-in server (stubs/), area market: the game market tabs (categories, ranking), category
// and subject lists (30 a page), game detail with its web tabs, comments and grades, search with
// suggestions and the hot-word page, the package-update list, the pkgupdate report, the
// compensation page and the APK of a game whose download answers slowly. Data:
// stubs/data/market.json and the catalogue games.json; what clients post (comments, grades,
// pkgupdate reports) is kept in Store and shown again (comment tab page).
package stubs.routes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Reply;
import stubs.Request;
import stubs.Router;
import stubs.Store;

public class MarketRoutes implements Area {

    /** Comments posted through addMessageByQT: softid, name, type, content, q, t. */
    public static final String COMMENTS = "market.comments";
    /** Grades posted to the poll: name (soft id), atype (grade). */
    public static final String GRADES = "market.grades";
    /** Packages reported by PkgUpdateTask: pkg. */
    public static final String PKG_UPDATES = "market.pkgupdates";

    @Override
    public void register(Router r) {
        // CategoryLoadTask: the banner category and the category list (type 16).
        r.on("gc.apps.example", "/gamecenter/getCategories", q -> {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> c : market("categories")) {
                Map<String, Object> item = Json.obj("id", c.get("id"), "title", c.get("title"),
                        "logo", c.get("logo"), "description", c.get("description"),
                        "count", byKey("category_id", (String) c.get("id")).size());
                list.add(item);
            }
            return Json.obj("errno", 0, "end_state", 1, "total", list.size(), "data",
                    Json.obj("name", "Categories", "banner", Data.get("market").get("category_banner"), "list", list));
        });

        // CategoryDetailActivity: ?cid=&order=download|newest&start=&count=30 (type 23).
        r.on("gc.apps.example", "/gamecenter/getAppsByCategory", q -> {
            String cid = q.param("cid", "");
            Map<String, Object> head = Data.find(market("categories"), "id", cid);
            List<Map<String, Object>> games = byKey("category_id", cid);
            games.sort("newest".equals(q.param("order")) ? NEWEST : MOST_DOWNLOADED);
            return page(q, games, head);
        });

        // SubjectDetailActivity: ?tid=&start=&count=30 (type 23).
        r.on("gc.apps.example", "/gamecenter/getAppsByTopic", q -> {
            Map<String, Object> head = Data.find(market("subjects"), "id", q.param("tid", ""));
            List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
            if (head != null) {
                for (Object id : (List<?>) head.get("apks")) {
                    Map<String, Object> g = game((String) id);
                    if (g != null) {
                        games.add(g);
                    }
                }
            }
            return page(q, games, head);
        });

        // SubjectListPopup: the subjects, ?start=&count=30 (type 24).
        r.on("gc.apps.example", "/gamecenter/getTopics", q -> {
            List<Map<String, Object>> all = market("subjects");
            int start = Math.max(0, q.intParam("start", 0));
            int count = Math.max(1, q.intParam("count", 30));
            List<Object> data = new ArrayList<Object>();
            for (int i = start; i < all.size() && data.size() < count; i++) {
                Map<String, Object> s = all.get(i);
                data.add(Json.obj("id", s.get("id"), "title", s.get("title"), "logo", s.get("logo"),
                        "description", s.get("description")));
            }
            return Json.obj("errno", 0, "end_state", start + data.size() >= all.size() ? 1 : 0,
                    "total", all.size(), "data", data);
        });

        // TabRankFragment via AppListLoader: the ranking by downloads; without start the first 20,
        // else ?start=&count= (type 2).
        r.on("cdn.apps.example", "/gamecenter/getTopapplist", q -> {
            List<Map<String, Object>> games = catalogue();
            games.sort(MOST_DOWNLOADED);
            int start = Math.max(0, q.intParam("start", 0));
            int count = Math.max(1, q.intParam("count", 20));
            return Json.obj("errno", 0, "end_state", start + count >= games.size() ? 1 : 0,
                    "total", games.size(), "data", MessageRoutes.page(games, start, count));
        });

        // DetailActivity2 via UserApi.fetchByNameOrId: ?softid=<soft id> or ?id=<soft id or
        // recommend item id>; an unknown game answers record_state 0 (not recorded).
        r.on("cdn.apps.example", "/gamecenter/appDetailInfo", q -> {
            Map<String, Object> g = q.param("softid") != null ? game(q.param("softid")) : gameForItem(q.param("id", ""));
            if (g == null) {
                return Json.obj("errno", 0, "data", Json.obj("id", q.param("softid", q.param("id", "0")),
                        "apkid", "", "name", "", "record_state", 0));
            }
            return Json.obj("errno", 0, "data", detail(g));
        });

        // CommentManagerImpl.submitComment:
        // /gamecenter/addMessageByQT/name/<n>/type/<t>/content/<c>/q/<q>/t/<t>/softid/<id>?src=gc
        r.prefix("cdn.apps.example", "/gamecenter/addMessageByQT/", q -> {
            // an empty segment collapses ("/q//t/"), so a key followed by another key is empty
            Map<String, Object> c = Json.obj();
            List<String> keys = java.util.Arrays.asList("name", "type", "content", "q", "t", "softid");
            String[] parts = q.path.substring("/gamecenter/addMessageByQT/".length()).split("/");
            for (int i = 0; i < parts.length; i++) {
                if (keys.contains(parts[i])) {
                    boolean value = i + 1 < parts.length && !keys.contains(parts[i + 1]);
                    c.put(parts[i], value ? parts[++i] : "");
                }
            }
            String content = (String) c.get("content");
            if (content == null || content.trim().isEmpty()) {
                return Json.obj("errno", 1, "error", "empty content");
            }
            c.put("content", decode(content, "UTF-8"));
            Store.add(COMMENTS, c);
            return Json.obj("errno", 0, "error", "");
        });

        // CommentManagerImpl.queryCommentType (the grade): ?c=poll&a=addpoll&name=<soft id>&atype=<grade>
        r.on("votes.example", "/index.php", q -> {
            if (!"addpoll".equals(q.param("a"))) {
                return Json.obj("errno", 1, "error", "unknown action");
            }
            Store.add(GRADES, Json.obj("name", q.param("name", ""), "atype", q.param("atype", "")));
            return Json.obj("errno", 0, "error", "");
        });

        // SearchRepositoryImpl.loadSuggestions: ?...&kw=<GB2312>&count=50
        r.on("cdn.apps.example", "/AppStore/getGameSuggest", q -> {
            String kw = keyword(q);
            List<Object> data = new ArrayList<Object>();
            for (Map<String, Object> g : matching(kw)) {
                data.add(Json.obj("suggest", g.get("name")));
            }
            return Json.obj("errno", 0, "data", data);
        });

        // SearchRepositoryImpl.search: ?...&kw=<GB2312>&start=&count=50; no match answers the
        // three most downloaded games as guesses (flag_guess 1)
        r.on("apps.example", "/AppStore/gameSearch", q -> {
            List<Map<String, Object>> found = matching(keyword(q));
            int guess = 0;
            if (found.isEmpty()) {
                found = catalogue();
                found.sort(MOST_DOWNLOADED);
                found = found.subList(0, 3);
                guess = 1;
            }
            int start = Math.max(0, q.intParam("start", 0));
            int count = Math.max(1, q.intParam("count", 50));
            return Json.obj("errno", 0, "end_state", start + count >= found.size() ? 1 : 0,
                    "total", found.size(), "engin", "stub", "flag_guess", guess, "data", MessageRoutes.page(found, start, count));
        });

        // UpgradeListLoader (game updates): POST ks[]=<package>...&type=1 (type 20); the
        // catalogue entries of the posted packages, end_state 1.
        r.on("apps.example", "/mintf/getAppsByPackNames", q -> {
            List<Object> data = new ArrayList<Object>();
            for (String pkg : q.all("ks[]")) {
                for (Map<String, Object> g : catalogue()) {
                    if (pkg.equals(g.get("apkid"))) {
                        data.add(g);
                    }
                }
            }
            return Json.obj("errno", 0, "end_state", 1, "total", data.size(), "data", data);
        });

        // PkgUpdateTask (DownloadManagerActivity): ?pkg=<package>&...
        r.on("pkgupdate.example", "/gamecenter/pkgupdate", q -> {
            Store.add(PKG_UPDATES, Json.obj("pkg", q.param("pkg", "")));
            return Json.obj("errno", 0);
        });

        // detail tabs (links of appDetailInfo): ?softid=<soft id>&m=...
        r.on("cdn.apps.example", "/html/gamecenter/detail/intro.html", q -> introPage(game(q.param("softid", ""))));
        r.on("cdn.apps.example", "/html/gamecenter/detail/comment.html", q -> commentPage(q.param("softid", "")));

        // pictures the market data names: game icons, category and subject logos and banners,
        // screenshots, and the recommend pictures of start.json; one small grey picture each
        for (String dir : new String[] {"/icons/", "/cat/", "/subjects/", "/banners/", "/shots/", "/rec/"}) {
            r.prefix("cdn.apps.example", dir, q -> Reply.bytes("image/png", PICTURE));
        }

        // the APK of the slow game (extra_games): answered after 1.5 s, whole or from a Range
        r.prefix("cdn.apps.example", "/apk-slow/", q -> {
            Thread.sleep(1500);
            return NetRoutes.ranged(q, NetRoutes.apk(q.path));
        });

        // CompensateActivity
        r.on("gc.apps.example", "/html/gamecenter/peifu.html", q -> html("Compensation",
                "<p>Lost coins or items in a game that has the compensation mark? Tell us and we make it good.</p>"
                + "<button onclick=\"window.AndroidWebview.shareToSNS(JSON.stringify({content:'Game compensation'}))\">Share</button>"));

        // AppSearchActivity's SearchWebView: hot words, each searches through AndroidWebview.doSearch
        r.on("search.example", "/html/gamecenter/searchrec.html", q -> {
            StringBuilder b = new StringBuilder("<p>Hot words</p><ul>");
            for (Object w : (List<?>) Data.get("market").get("hot_words")) {
                b.append("<li><a href=\"#\" onclick=\"window.AndroidWebview.doSearch('").append(esc((String) w))
                        .append("');return false;\">").append(esc((String) w)).append("</a></li>");
            }
            return html("Search", b.append("</ul>").toString());
        });
    }

    /** An 8x8 grey PNG. */
    private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOYsGQdVsQwtCQADgl4gYyqfGwAAAAASUVORK5CYII=");

    // ---- catalogue ------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> market(String key) {
        return (List<Map<String, Object>>) Data.get("market").get(key);
    }

    /**
     * games.json, the market's extra games and the generated Puzzle games, each with its market
     * facts (update_time...).
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> catalogue() {
        Map<String, Object> market = Data.get("market");
        Map<String, Object> defaults = (Map<String, Object>) market.get("detail_defaults");
        Map<String, Object> details = (Map<String, Object>) market.get("details");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> games = new ArrayList<Map<String, Object>>(Data.list("games", "games"));
        games.addAll(market("extra_games"));
        for (Map<String, Object> g : games) {
            Map<String, Object> copy = Json.obj();
            copy.putAll(defaults);
            Object extra = details.get(g.get("id"));
            if (extra != null) {
                copy.putAll((Map<String, Object>) extra);
            }
            copy.putAll(g);
            all.add(copy);
        }
        Map<String, Object> gen = (Map<String, Object>) market.get("generated");
        int first = ((Number) gen.get("first_id")).intValue();
        int count = ((Number) gen.get("count")).intValue();
        for (int i = 0; i < count; i++) {
            int n = i + 1;
            Map<String, Object> g = Json.obj();
            g.putAll(defaults);
            g.putAll(gen);
            g.remove("count");
            g.remove("first_id");
            g.put("id", String.valueOf(first + i));
            g.put("name", String.format(Locale.ROOT, (String) gen.get("name"), n));
            g.put("apkid", String.format(Locale.ROOT, (String) gen.get("apkid"), n));
            // the first generated game is the most downloaded, the last the newest
            g.put("download_times", String.valueOf(Long.parseLong((String) gen.get("download_times")) + count - n));
            g.put("description", "Puzzle number " + n + ".");
            g.put("logo_url", "http://cdn.apps.example/icons/" + g.get("id") + ".png");
            g.put("down_url", "http://download.example/apk/" + g.get("id") + ".apk");
            all.add(g);
        }
        return all;
    }

    static Map<String, Object> game(String softId) {
        return Data.find(catalogue(), "id", softId);
    }

    /** A catalogue game by soft id, or the first game of a recommend item or article. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> gameForItem(String id) {
        Map<String, Object> g = game(id);
        if (g != null) {
            return g;
        }
        for (Map<String, Object> item : Data.list("start", "recommends")) {
            List<Map<String, Object>> candidates = new ArrayList<Map<String, Object>>();
            candidates.add(item);
            for (String k : new String[] {"articles", "games"}) {
                if (item.get(k) != null) {
                    candidates.addAll((List<Map<String, Object>>) item.get(k));
                }
            }
            for (Map<String, Object> c : candidates) {
                List<?> apks = (List<?>) c.get("apks");
                if (id.equals(c.get("id")) && apks != null && !apks.isEmpty()) {
                    return game((String) apks.get(0));
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> byKey(String key, String value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : catalogue()) {
            if (value.equals(g.get(key))) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> matching(String kw) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        String k = kw.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return found;
        }
        for (Map<String, Object> g : catalogue()) {
            if (((String) g.get("name")).toLowerCase(Locale.ROOT).contains(k)
                    || ((String) g.get("category")).toLowerCase(Locale.ROOT).contains(k)) {
                found.add(g);
            }
        }
        found.sort(MOST_DOWNLOADED);
        return found;
    }

    private static final Comparator<Map<String, Object>> MOST_DOWNLOADED = (a, b) -> Long.compare(
            Long.parseLong((String) b.get("download_times")), Long.parseLong((String) a.get("download_times")));
    private static final Comparator<Map<String, Object>> NEWEST = (a, b) -> {
        int c = ((String) b.get("update_time")).compareTo((String) a.get("update_time"));
        return c != 0 ? c : Long.compare(Long.parseLong((String) b.get("id")), Long.parseLong((String) a.get("id")));
    };

    /** One page of a category or subject list: "info" (title, banner, description) and data. */
    private static Map<String, Object> page(Request q, List<Map<String, Object>> games, Map<String, Object> head) {
        int start = Math.max(0, q.intParam("start", 0));
        int count = Math.max(1, q.intParam("count", 30));
        Map<String, Object> info = head == null ? Json.obj() : Json.obj("title", head.get("title"),
                "subtitle", "", "banner", head.get("banner"), "description", head.get("description"));
        return Json.obj("errno", 0, "end_state", start + count >= games.size() ? 1 : 0,
                "total", games.size(), "info", info, "data", MessageRoutes.page(games, start, count));
    }

    /** The appDetailInfo data of a game: the app, its facts and one link per tab. */
    private static Map<String, Object> detail(Map<String, Object> g) {
        Map<String, Object> d = Json.obj();
        d.putAll(g);
        List<Object> links = new ArrayList<Object>();
        for (Map<String, Object> t : market("tabs")) {
            links.add(Json.obj("key", t.get("key"), "title", t.get("title"), "url",
                    "http://cdn.apps.example/html/gamecenter/detail/" + t.get("page") + ".html?softid=" + g.get("id")));
        }
        d.put("links", links);
        return d;
    }

    // ---- pages ----------------------------------------------------------------------------------

    private static Reply introPage(Map<String, Object> g) {
        if (g == null) {
            return html("Details", "<p>No such game.</p>");
        }
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(esc((String) g.get("name"))).append("</h3><p>")
                .append(esc((String) g.get("description"))).append("</p>");
        List<?> shots = (List<?>) g.get("screenshots");
        if (shots != null && !shots.isEmpty()) {
            StringBuilder urls = new StringBuilder();
            for (Object s : shots) {
                urls.append(urls.length() > 0 ? "|" : "").append(s);
            }
            for (int i = 0; i < shots.size(); i++) {
                b.append("<img width=\"96\" src=\"").append(esc((String) shots.get(i)))
                        .append("\" onclick=\"window.webview.showBigPics('").append(esc(urls.toString()))
                        .append("',").append(i).append(")\">");
            }
        }
        String app = Json.write(Json.obj("pname", g.get("apkid"), "version_code", Integer.parseInt((String) g.get("version_code")),
                "version_name", g.get("version_name"), "soft_name", g.get("name"), "soft_id", g.get("id"),
                "download_urls", g.get("down_url"), "logo_url_48", g.get("logo_url"), "apk_sizes", Long.parseLong((String) g.get("size"))));
        b.append("<p><button onclick='window.webview.downloadApp(").append(esc(Json.write(app)))
                .append(")'>Download</button></p>");
        return html("Details", b.toString());
    }

    private static Reply commentPage(String softId) {
        StringBuilder b = new StringBuilder("<button onclick=\"window.webview.gotoSetComment()\">Write a comment</button>");
        Map<String, Integer> grades = new java.util.TreeMap<String, Integer>();
        List<Map<String, Object>> polls = Store.list(GRADES);
        synchronized (polls) {
            for (Map<String, Object> g : polls) {
                if (softId.equals(g.get("name"))) {
                    grades.merge(String.valueOf(g.get("atype")), 1, Integer::sum);
                }
            }
        }
        b.append("<p class=\"grades\">Ratings:");
        for (Map.Entry<String, Integer> e : grades.entrySet()) {
            b.append(' ').append(esc(e.getKey())).append(' ').append(e.getValue());
        }
        b.append("</p><ul>");
        List<Map<String, Object>> all = Store.list(COMMENTS);
        synchronized (all) {
            for (Map<String, Object> c : all) {
                if (softId.equals(c.get("softid"))) {
                    b.append("<li class=\"comment\">").append(esc(String.valueOf(c.get("content")))).append("</li>");
                }
            }
        }
        return html("Comments", b.append("</ul>").toString());
    }

    private static Reply html(String title, String body) {
        return Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The kw parameter, which the app sends GB2312-encoded. */
    private static String keyword(Request q) {
        if (q.query != null) {
            for (String part : q.query.split("&")) {
                if (part.startsWith("kw=")) {
                    return decode(part.substring(3), "GB2312");
                }
            }
        }
        return "";
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
