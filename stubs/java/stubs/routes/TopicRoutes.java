// Stand-in server (stubs/), area "topics": voice topics and their replies (api.games.example
// 4|5/voice/*), the pictures they show (static.example/topics/...), and voice upload and download
// on the voice storage host (storage.example, key space "standin" as /4/voice/conf gives it).
//
// Topics come from stubs/data/topics.json plus those published here (newest first). Lists are
// paged by their plain start/count. The detail, comment, play, new-comment and delete requests are
// signed: their tid, cid, start, ctype and content travel inside signid, which Request.param reads.
// A posted reply is stored with its type and content (the text, the voice's storage key, the
// picture's URL) and listed again; a delete takes the reply or topic it names, the user's own.
package stubs.routes;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Reply;
import stubs.Request;
import stubs.Router;
import stubs.Store;

public class TopicRoutes implements Area {
    static final String API = "api.games.example";
    /** Published topics, newest last. */
    static final String THREADS = "topics.threads";
    /** Posted comments. */
    static final String COMMENTS = "topics.comments";
    /** {"tid": ...} of deleted topics, {"cid": ...} of deleted comments, one play {"tid": ...} each. */
    static final String DELETED = "topics.deleted";
    static final String PLAYS = "topics.plays";

    /** Voice storage: uploaded parts by their SHA-1, committed files by key. */
    private static final Map<String, byte[]> PARTS = new ConcurrentHashMap<String, byte[]>();
    private static final Map<String, byte[]> VOICES = new ConcurrentHashMap<String, byte[]>();

    @Override
    public void register(Router r) {
        // topic lists, 20 a page (HotVoiceLoadTask, TopicListTab, SoftTopicTab, PersonalTopicTab)
        r.on(API, "/4/voice/gethot", q -> {
            List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : topics()) {
                if (Integer.valueOf(1).equals(t.get("hot"))) {
                    hot.add(t);
                }
            }
            return page(hot, 0, 20);
        });
        r.on(API, "/5/voice/getlist", q -> page(topics(), q.intParam("start", 0), q.intParam("count", 20)));
        r.on(API, "/5/voice/getsoftlist", q -> page(topicsWith("soft_id", q.param("softid", "")),
                q.intParam("start", 0), q.intParam("count", 20)));
        r.on(API, "/5/voice/getuserlist", q -> page(topicsWith("qid", q.param("qid", "")),
                q.intParam("start", 0), q.intParam("count", 20)));

        // TopicHeadTask: the thread tid and its first 20 replies; status 2 when there is no such topic
        r.on(API, "/5/voice/getdetail", q -> {
            Map<String, Object> t = find(q.param("tid", ""));
            if (t == null) {
                return status(2);
            }
            Map<String, Object> thread = shown(t);
            thread.put("manageacl", String.valueOf(t.get("qid")).equals(cookieQid(q)) ? 1 : 0);
            List<Map<String, Object>> replies = replies(str(t, "tid"));
            List<Map<String, Object>> first = replies.subList(0, Math.min(20, replies.size()));
            return Json.obj("errno", 0, "data", Json.obj("status", 1, "thread", thread, "list", first));
        });
        // ReplyLoadTask: count replies of topic tid from start
        r.on(API, "/5/voice/getcomment", q -> {
            Map<String, Object> t = find(q.param("tid", ""));
            if (t == null) {
                return status(2);
            }
            List<Map<String, Object>> replies = replies(str(t, "tid"));
            int start = Math.max(0, Math.min(q.intParam("start", 0), replies.size()));
            List<Map<String, Object>> next = replies.subList(start,
                    Math.min(start + Math.max(q.intParam("count", 20), 0), replies.size()));
            return Json.obj("errno", 0, "data", Json.obj("status", 1, "list", new ArrayList<Object>(next)));
        });
        // TopicInfoTask: one more play of topic tid
        r.on(API, "/4/voice/play", q -> {
            Map<String, Object> t = find(q.param("tid", ""));
            if (t == null) {
                return status(2);
            }
            Store.add(PLAYS, Json.obj("tid", str(t, "tid")));
            return status(1);
        });
        // TopicPostTask (POST, signid only): a reply to topic tid of type ctype (1 text, sent
        // URL-encoded; 2 voice, its storage key; 3 picture, its URL) with a new cid and the next floor
        r.on(API, "/5/voice/newcomment", q -> {
            Map<String, Object> t = find(q.param("tid", ""));
            if (t == null) {
                return status(2);
            }
            String tid = str(t, "tid");
            int floor = 0;
            for (Map<String, Object> c : replies(tid)) {
                floor = Math.max(floor, ((Number) c.get("floor")).intValue());
            }
            int type = q.intParam("ctype", 1);
            String content = q.param("content", "");
            if (type == 1) {
                content = URLDecoder.decode(content, "UTF-8");
            }
            String cid = String.valueOf(Store.nextId());
            Map<String, Object> reply = Json.obj("id", cid, "cid", cid, "tid", tid, "qid", cookieQid(q),
                    "floor", floor + 1, "type", type, "content", content, "username", "", "nick", "",
                    "create_time", now(), "play_num", 0, "sound_length", q.intParam("sound_length", 0));
            if (type == 3) {
                reply.put("pic_url", content);
                reply.put("pic_thumb_url", content);
            }
            Store.add(COMMENTS, reply);
            return Json.obj("errno", 0, "data", Json.obj("status", 1, "cid", cid, "floor", floor + 1));
        });
        // TidActionTask: the owner deletes topic tid (status 1); 0 for another's; 2 when there is none
        r.on(API, "/4/voice/threaddel", q -> {
            Map<String, Object> t = find(q.param("tid", ""));
            if (t == null) {
                return status(2);
            }
            if (!String.valueOf(t.get("qid")).equals(cookieQid(q))) {
                return status(0);
            }
            Store.add(DELETED, Json.obj("tid", str(t, "tid")));
            return status(1);
        });
        // CidActionTask: the poster deletes reply cid (status 1); 2 when there is no such reply of theirs
        r.on(API, "/4/voice/commentdel", q -> {
            String cid = q.param("cid", "");
            for (Map<String, Object> c : new ArrayList<Map<String, Object>>(Store.list(COMMENTS))) {
                if (cid.equals(str(c, "cid")) && cookieQid(q).equals(String.valueOf(c.get("qid")))
                        && !deleted("cid", cid)) {
                    Store.add(DELETED, Json.obj("cid", cid));
                    return status(1);
                }
            }
            return status(2);
        });
        // FetchPlaylistTask (plain tid/start/count): the topic's voice replies, floor by floor
        r.on(API, "/5/voice/getplaylist", q -> {
            String tid = q.param("tid", "");
            if (find(tid) == null) {
                return status(2);
            }
            List<Map<String, Object>> voices = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : replies(tid)) {
                if (Integer.valueOf(2).equals(c.get("type"))) {
                    voices.add(0, Json.obj("sound_url", c.get("content"), "sound_length", c.get("sound_length"),
                            "nick", c.get("nick"), "floor", String.valueOf(c.get("floor")), "face", c.get("face")));
                }
            }
            int start = Math.min(q.intParam("start", 0), voices.size());
            int end = Math.min(start + q.intParam("count", 20), voices.size());
            return Json.obj("errno", 0, "data", Json.obj("status", 1, "end_state", end >= voices.size() ? 1 : 0,
                    "list", new ArrayList<Object>(voices.subList(start, end))));
        });
        // PublishTopicTask (plain fields): a new topic, first in the lists
        r.on(API, "/4/voice/newthread", q -> {
            String tid = String.valueOf(Store.nextId());
            Map<String, Object> game = game(q.param("softid", ""), q.param("pkgname", ""));
            Store.add(THREADS, Json.obj("id", tid, "tid", tid, "subject", q.param("subject", ""), "content", "",
                    "qid", cookieQid(q), "username", "", "nick", "", "phone", "", "face", "",
                    "soft_id", q.param("softid", ""), "pname", q.param("pkgname", ""),
                    "soft_name", game.getOrDefault("name", ""), "logo_url", game.getOrDefault("logo_url", ""),
                    "download_times", game.getOrDefault("download_times", "0"), "typeid", "1",
                    "create_time", now(), "sound_url", q.param("sound_url", ""),
                    "sound_length", q.intParam("sound_length", 0), "pic_url", q.param("pic_url", ""),
                    "pic_thumb_url", q.param("pic_url", ""), "play_num", 0, "hot", 0));
            return Json.obj("errno", 0, "data", Json.obj("status", 1, "tid", tid));
        });
        // PictureUploadTask: multipart "picture", kept and served back
        r.on(API, "/5/voice/upload", q -> {
            Request.Part p = q.file("picture");
            if (p == null) {
                return Json.obj("errno", 1, "errmsg", "no picture");
            }
            String url = Store.saveFile(p.bytes, p.contentType == null ? "image/jpeg" : p.contentType);
            return Json.obj("errno", 0, "data", Json.obj("status", 1, "pic_url", url, "pic_thumb_url", url));
        });

        // pictures of the data file, and the default topic picture
        r.prefix("static.example", "/topics/", q -> png(q.path));
        r.on("static.example", "/t016080d4715fc24aad.png", q -> png(q.path));

        // voice storage (supports/storage/client): upload by hasParts, applyUploadId, uploadPart
        // and commit; download by ranged get. Keys never uploaded keep the "net" area's bodies,
        // except the data file's voice keys, which get the voice sample.
        r.prefix("storage.example", "/standin", TopicRoutes::storage);
    }

    static Object storage(Request q) {
        String method = q.param("method", "");
        String key = q.path.length() > "/standin/".length() ? q.path.substring("/standin/".length()) : "";
        if ("hasParts".equals(method)) {
            return Reply.text("text/xml", "<hasParts><keylist><exist></exist></keylist></hasParts>");
        } else if ("applyUploadId".equals(method)) {
            return Reply.text("text/xml", "<applyUploadId><uploadId>" + Store.nextId() + "0</uploadId></applyUploadId>");
        } else if ("uploadPart".equals(method)) {
            PARTS.put(key, q.body);
            return Reply.text("text/xml", "<uploadPart/>");
        } else if ("commit".equals(method)) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            Matcher m = Pattern.compile("<part[^>]*>([0-9a-f]+)</part>")
                    .matcher(new String(q.body, StandardCharsets.UTF_8));
            while (m.find()) {
                byte[] part = PARTS.get(m.group(1));
                if (part == null) {
                    return new Reply(400, "text/plain", ("no part " + m.group(1)).getBytes(StandardCharsets.UTF_8));
                }
                file.write(part, 0, part.length);
            }
            VOICES.put(key, file.toByteArray());
            return Reply.text("text/xml", "<commit/>");
        }
        byte[] voice = VOICES.get(key);
        if (voice == null && (key.startsWith("topic_voice_") || key.startsWith("reply_voice_"))) {
            voice = Base64.getDecoder().decode(String.valueOf(Data.get("topics").get("voice_sample")));
        }
        if (voice == null) {
            voice = ("voice:" + key).getBytes(StandardCharsets.UTF_8);
        }
        return NetRoutes.ranged(q, voice);
    }

    /** All topics not deleted, newest first: those published here, then the data file's. */
    static List<Map<String, Object>> topics() {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> published = new ArrayList<Map<String, Object>>(Store.list(THREADS));
        Collections.reverse(published);
        all.addAll(published);
        all.addAll(Data.list("topics", "topics"));
        List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : all) {
            if (!deleted("tid", str(t, "tid"))) {
                shown.add(t);
            }
        }
        return shown;
    }

    static List<Map<String, Object>> topicsWith(String field, String value) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : topics()) {
            if (value.equals(String.valueOf(t.get(field)))) {
                l.add(t);
            }
        }
        return l;
    }

    static Map<String, Object> find(String tid) {
        for (Map<String, Object> t : topics()) {
            if (tid.equals(str(t, "tid"))) {
                return t;
            }
        }
        return null;
    }

    /** The replies of a topic not deleted, newest (highest floor) first. */
    static List<Map<String, Object>> replies(String tid) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(Data.list("topics", "replies"));
        all.addAll(new ArrayList<Map<String, Object>>(Store.list(COMMENTS)));
        for (Map<String, Object> c : all) {
            if (tid.equals(str(c, "tid")) && !deleted("cid", str(c, "cid"))) {
                l.add(c);
            }
        }
        l.sort((a, b) -> ((Number) b.get("floor")).intValue() - ((Number) a.get("floor")).intValue());
        return l;
    }

    static boolean deleted(String field, String id) {
        for (Map<String, Object> d : new ArrayList<Map<String, Object>>(Store.list(DELETED))) {
            if (id.equals(d.get(field))) {
                return true;
            }
        }
        return false;
    }

    /** A topic as the lists and the detail show it: its plays counted, its row images named. */
    static Map<String, Object> shown(Map<String, Object> t) {
        Map<String, Object> s = new LinkedHashMap<String, Object>(t);
        int plays = ((Number) t.get("play_num")).intValue();
        for (Map<String, Object> p : new ArrayList<Map<String, Object>>(Store.list(PLAYS))) {
            if (str(t, "tid").equals(p.get("tid"))) {
                plays++;
            }
        }
        s.put("play_num", plays);
        s.put("label", t.get("face"));
        s.put("sub_label", t.get("pic_thumb_url"));
        return s;
    }

    static Map<String, Object> page(List<Map<String, Object>> topics, int start, int count) {
        start = Math.max(0, Math.min(start, topics.size()));
        int end = Math.min(start + Math.max(count, 0), topics.size());
        List<Object> data = new ArrayList<Object>();
        for (Map<String, Object> t : topics.subList(start, end)) {
            data.add(shown(t));
        }
        return Json.obj("errno", 0, "total", topics.size(), "end_state", end >= topics.size() ? 1 : 0, "data", data);
    }

    static Map<String, Object> game(String softId, String pkg) {
        for (Map<String, Object> g : Data.list("games", "games")) {
            if (softId.equals(g.get("id")) || pkg.equals(g.get("apkid"))) {
                return g;
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    static Map<String, Object> status(int status) {
        return Json.obj("errno", 0, "data", Json.obj("status", status));
    }

    /** The qid of the app's "Q=u_<qid>; T=..." cookie, or "". */
    static String cookieQid(Request q) {
        String qid = MessageRoutes.qid(q);
        return qid == null ? "" : qid;
    }

    static String str(Map<String, Object> m, String key) {
        return String.valueOf(m.get(key));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small solid picture whose colour comes from its name. */
    static Reply png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }
}
