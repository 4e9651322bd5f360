/*
 * Feeds sample JSON replies to the app's parsers and checks the model objects they fill.
 * NewsParser handles recommend pages, and AppDetailParser a detail page. ModelParser handles app
 * lists, update lists, paged friend lists, profiles, topic replies, voice playlists and uploads.
 * Several tests also round-trip a result through what the app stores, such as a news entry's raw
 * JSON, an update list's tag or an App parcel, and check that the second read matches the first.
 * Error replies are checked for what they yield, either null or a TaskSlot code.
 */
package com.qihoo.gamehome.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.topic.topicinfo.PlayItem;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyItem;
import com.qihoo.gamehome.helper.GameUpdateList;
import com.qihoo.gamehome.model.detail.ApkInfo;
import com.qihoo.gamehome.model.detail.AppDetail;
import com.qihoo.gamehome.model.detail.AppDetailParser;
import com.qihoo.gamehome.model.detail.Article;
import com.qihoo.gamehome.model.detail.Link;
import com.qihoo.gamehome.model.detail.NewsItem;
import com.qihoo.gamehome.model.detail.NewsParser;
import com.qihoo.gamehome.model.detail.PageResult;
import com.qihoo.gamehome.provider.game.db.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The parsers on sample replies of the kinds the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelParserTest {

    /**
     * One game entry in the server's shape, with every number quoted as a string; the parsers must
     * convert the numeric fields, and bbs_url is empty.
     */
    static final String GAME = "{\"id\":\"1004\",\"apkid\":\"com.example.game.racer\",\"name\":\"Street Racer\","
            + "\"version_code\":\"7\",\"version_name\":\"2.1\",\"size\":\"20971520\",\"category\":\"Racing\","
            + "\"rating\":\"4.3\",\"download_times\":\"230000\",\"logo_url\":\"http://cdn.apps.example/icons/1004.png\","
            + "\"down_url\":\"http://download.example/apk/1004.apk\",\"guide_url\":\"http://forum.example/guide/1004\","
            + "\"bbs_url\":\"\",\"has_ad\":\"0\",\"category_id\":\"104\"}";

    /**
     * Robolectric's application, for the parsers that take a Context.
     */
    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void recommendPageAndItsCacheReadTheSameEntries() throws Exception {
        String reply = "{\"errno\":0,\"end_state\":1,\"data\":[{\"id\":\"2007\",\"date\":\"2014-03-20\","
                + "\"games\":[{\"id\":\"3007\",\"name\":\"Street Racer\",\"logo\":\"l.png\",\"big_logo\":\"b.png\","
                + "\"apks\":[" + GAME + "]}],\"articles\":[]}]}";
        // end_state becomes endStatus, and each data entry becomes a NewsItem with its games and
        // articles.
        PageResult page = NewsParser.parseNewsPage(reply);
        assertEquals(1, page.endStatus);
        NewsItem item = (NewsItem) page.items.get(0);
        assertEquals("2007", item.id);
        assertTrue(item.articleItems.isEmpty());
        Article banner = (Article) item.gameItems.get(0);
        assertEquals("b.png", banner.bigLogo);
        // version_code and size arrive as strings and come out as an int and a long.
        ApkInfo apk = (ApkInfo) banner.apks.get(0);
        assertEquals("com.example.game.racer", apk.packageName);
        assertEquals("1004", apk.appId);
        assertEquals(7, apk.versionCode);
        assertEquals(20971520L, apk.size);

        // RecommendFragment caches the entries' raw JSON as an array and reads it back
        List cached = NewsParser.parseList(new JSONArray().put(new JSONObject(item.rawJson)).toString());
        assertEquals("Street Racer", ((Article) ((NewsItem) cached.get(0)).gameItems.get(0)).name);
    }

    @Test
    public void appListsUpdateListAndFilterReply() throws Exception {
        JSONObject reply = new JSONObject("{\"errno\":0,\"end_state\":1,\"total\":2,\"data\":[" + GAME
                + ",{\"id\":\"9\",\"name\":\"no package\"}]}");
        List apps = ModelParser.parseAppList(reply);
        // The second entry has no apkid, so parseAppList drops it and one App remains.
        assertEquals(1, apps.size());
        App app = (App) apps.get(0);
        assertEquals("1004", app.getId());
        assertEquals("com.example.game.racer", app.getPackageName());
        assertEquals(7L, app.getVersionCode());
        assertEquals("Street Racer", app.getTitle());
        assertEquals(20971520L, app.getFullSize());
        // Without whole_apk_url the app is not a patch: patch size 0 and isMerge false, with size
        // taken as the full size.
        assertEquals(0L, app.getPatchSize());
        assertFalse(app.isMerge());

        // the update list keeps the reply in tag; GameUpdateManager caches it and reads it again
        GameUpdateList updates = ModelParser.parseGameList(context(), reply);
        // Parsing the JSON kept in tag must give the same list, so a cached read matches the live
        // one.
        GameUpdateList again = ModelParser.parseGameList(context(), new JSONObject(updates.tag));
        assertEquals("com.example.game.racer", ((App) again.get(0)).getPackageName());

        List records = ModelParser.parseAppDataLevel1(reply);
        // Level-1 records map apkid to name, id to count, category_id to code and guide_url to
        // label.
        Record r = (Record) records.get(0);
        assertEquals("com.example.game.racer", r.name);
        assertEquals("1004", r.count);
        assertEquals(104, r.code);
        assertEquals("http://forum.example/guide/1004", r.label);

        // A reply with no data array gives null, not an empty list.
        assertNull(ModelParser.parseAppList(new JSONObject("{\"errno\":0}")));
    }

    @Test
    public void patchUpdateOffersPatchAndWholeApk() throws Exception {
        // With whole_apk_url present, size is the patch size and whole_apk_size the full size: 100
        // and 900 here.
        App app = ModelParser.parseApp(new JSONObject("{\"apkid\":\"a.b\",\"size\":100,"
                + "\"whole_apk_url\":\"http://download.example/apk/a.apk\",\"whole_apk_size\":900}"));
        assertTrue(app.isMerge());
        assertEquals(100L, app.getPatchSize());
        assertEquals(900L, app.getFullSize());
    }

    @Test
    public void appSurvivesParcelWithAndWithoutDetail() throws Exception {
        // channel and storePath are not in the JSON; they are set by hand to check that the parcel
        // carries them.
        App app = ModelParser.parseApp(new JSONObject(GAME));
        app.channel = "01";
        app.storePath = "/sdcard/360gmdownload";
        App back = reparcel(app);
        // When no detail is written, detail reads back as null.
        assertNull(back.detail);
        assertEquals("com.example.game.racer", back.getPackageName());
        assertEquals("1004", back.getId());
        assertEquals("01", back.channel);
        assertEquals("/sdcard/360gmdownload", back.storePath);
        assertEquals(app.getRating(), back.getRating());

        app.detail = new App.AppDetail();
        app.detail.shareUrl = "http://share.example/1004";
        app.detail.installCount = 3;
        // A second round trip with detail set; storePath must survive with detail present too.
        back = reparcel(app);
        assertEquals("http://share.example/1004", back.detail.shareUrl);
        assertEquals(3, back.detail.installCount);
        assertEquals("/sdcard/360gmdownload", back.storePath);
    }

    static App reparcel(App app) {
        Parcel p = Parcel.obtain();
        // writeParcelable records the class, and the read uses App's class loader after rewinding.
        p.writeParcelable(app, 0);
        p.setDataPosition(0);
        App back = p.readParcelable(App.class.getClassLoader());
        p.recycle();
        return back;
    }

    @Test
    public void detailPageWithTabs() throws Exception {
        AppDetail detail = AppDetailParser.parseAppDetail("{\"errno\":0,\"data\":{\"id\":\"1004\","
                + "\"apkid\":\"com.example.game.racer\",\"display_type\":1,\"is_safe\":1,\"score\":\"8.6\","
                + "\"links\":[{\"key\":\"comment\",\"title\":\"Comments\",\"url\":\"http://cdn.apps.example/c\"}]}}");
        assertEquals("1004", detail.app.getId());
        // display_type 1 maps to TYPE_SPECIAL.
        assertEquals(AppDetail.TYPE_SPECIAL, detail.displayType);
        assertTrue(detail.isSafe);
        // has_ad is absent from this reply, and hasAd comes out false.
        assertFalse(detail.hasAd);
        // The record state comes out as something other than STATE_NOT_RECORDED.
        assertTrue(AppDetail.STATE_NOT_RECORDED != detail.recordState);
        assertEquals("comment", ((Link) detail.links.get(0)).key);
    }

    @Test
    public void friendPagesAndSuggestions() {
        // Friend rows become Notice objects: qid to url, nickname to title and score to content.
        PagedList page = ModelParser.parsePagedList(context(),
                "{\"errno\":0,\"data\":[{\"qid\":\"501\",\"nickname\":\"Amy\",\"score\":\"320\"}]}");
        Notice n = (Notice) page.items.get(0);
        // The reply has no total field, yet total is 1, matching the one entry parsed.
        assertEquals(1, page.total);
        assertEquals("501", n.url);
        assertEquals("Amy", n.title);
        assertEquals("320", n.content);
        // A nonzero errno such as 4001 gives null.
        assertNull(ModelParser.parsePagedList(context(), "{\"errno\":4001}"));

        TaskSlot s = ModelParser.parseFriendSuggestions(
                "{\"errno\":0,\"data\":[{\"qid\":\"502\",\"nickname\":\"Bo\",\"reason\":\"plays Chess\"}]}");
        assertEquals(0, s.code);
        // Suggestions become Comment objects in TaskSlot.data, with qid as author and reason as
        // body.
        Comment c = (Comment) ((List) s.data).get(0);
        assertEquals("502", c.author);
        assertEquals("plays Chess", c.body);
        // Text that is not JSON gives code -11 instead of an exception.
        assertEquals(-11, ModelParser.parseFriendSuggestions("not json").code);
    }

    @Test
    public void friendPageGamesOfferedOnlyWhenSelected() {
        // Two entries: a.b with a player count and SMS text, c.d with neither.
        String reply = "{\"errno\":0,\"data\":[{\"pname\":\"a.b\",\"name\":\"A\",\"player_count\":3,\"sms\":\"Play A\"},"
                + "{\"pname\":\"c.d\",\"name\":\"C\"}]}";
        List selected = new ArrayList();
        ItemInfo mine = new ItemInfo();
        mine.packageName = "c.d";
        selected.add(mine);
        // The paused flag of each entry depends on the selected ItemInfo list, matched by
        // packageName.
        ItemList list = ModelParser.parseItemList(context(), reply, selected);
        DownloadTask a = (DownloadTask) list.items.get(0);
        assertEquals(3L, a.gamerCount);
        assertEquals("Play A", a.smsText);
        // With c.d selected, a.b comes out not paused and c.d paused.
        assertFalse(a.paused);
        assertTrue(((DownloadTask) list.items.get(1)).paused);
        // With an empty selection, a.b comes out paused.
        assertTrue(((DownloadTask) ModelParser.parseItemList(context(), reply, new ArrayList()).items.get(0)).paused);
    }

    @Test
    public void profilePage() {
        // user, recent_plays and visitors fill a ResultBundle held in TaskSlot.data.
        TaskSlot s = ModelParser.parseUserInfo(context(), "{\"errno\":0,\"data\":{\"user\":{\"nickname\":\"Amy\","
                + "\"coin\":12,\"is_friend\":1},\"recent_plays\":[{\"pname\":\"a.b\",\"name\":\"A\",\"soft_id\":\"7\"}],"
                + "\"visitors\":[{\"qid\":\"9\",\"nickname\":\"Bo\",\"face\":\"f.png\"}]}}");
        ResultBundle b = (ResultBundle) s.data;
        // is_friend 1 becomes true, and coin 12 becomes coinCount.
        assertTrue(b.profile.isFriend);
        assertEquals(12, b.profile.coinCount);
        assertEquals("a.b", ((AccountInfo) b.recentPlays.get(0)).packageName);
        assertEquals("9", ((UserInfo) b.visitors.get(0)).userId);
        TaskSlot expired = ModelParser.parseUserInfo(context(), "{\"errno\":4001}");
        // The errno is kept as the code, and no data is attached.
        assertEquals(4001, expired.code);
        assertNull(expired.data);
    }

    @Test
    public void topicRepliesPlayListAndPostReplies() throws Exception {
        // Stores qid 77 as the signed-in user; owner is 1 for the reply posted by 77 and 0 for the
        // one by 78.
        AccountPrefs.putString2(context(), "qid", "77");
        List replies = ModelParser.parseReplies(context(), new JSONObject("{\"status\":1,\"list\":["
                + "{\"cid\":\"c1\",\"qid\":\"77\",\"floor\":2,\"type\":2,\"content\":\"http://storage.example/v1\",\"sound_length\":4000},"
                + "{\"cid\":\"c2\",\"qid\":\"78\",\"floor\":3,\"type\":1,\"content\":\"hi\",\"at_cid\":\"c1\",\"at_nick\":\"Amy\"}]}"));
        ReplyItem voice = (ReplyItem) replies.get(0);
        ReplyItem answer = (ReplyItem) replies.get(1);
        assertEquals(1, voice.owner);
        assertEquals(4000L, voice.duration);
        // Only the reply carrying at_cid counts as an at-friend reply.
        assertFalse(voice.isAtFriendReply());
        assertEquals(0, answer.owner);
        assertTrue(answer.isAtFriendReply());
        assertEquals("Amy", answer.atUserName);

        TaskSlot play = ModelParser.parsePlayList("{\"errno\":0,\"data\":{\"status\":1,\"end_state\":0,\"list\":["
                + "{\"sound_url\":\"http://storage.example/v1\",\"sound_length\":4000,\"floor\":\"2\"},{\"floor\":\"3\"}]}}");
        assertEquals(1, play.status);
        assertEquals(0, play.more); // end_state 0: not the last page
        // The entry with only a floor has no sound_url and is dropped, leaving one PlayItem.
        assertEquals(1, ((List) play.data).size());
        assertEquals(4000, ((PlayItem) ((List) play.data).get(0)).duration);
        assertEquals(2, ModelParser.parsePlayList("{\"errno\":0,\"data\":{\"status\":2,\"end_state\":1}}").state);

        TaskSlot posted = ModelParser.parseTopicResult("{\"errno\":0,\"data\":{\"status\":1,\"tid\":\"t9\"}}");
        // The post result pairs the status, as text, with the new topic id.
        assertEquals("1", ((PairInfo) posted.data).first);
        assertEquals("t9", ((PairInfo) posted.data).second);
        TaskSlot pic = ModelParser.parsePictureResult("{\"errno\":0,\"data\":{\"status\":1,\"pic_url\":\"u\",\"pic_thumb_url\":\"t\"}}");
        // pic_thumb_url fills thumbUrl, and the status comes from data.status.
        assertEquals("t", ((Item) pic.data).thumbUrl);
        assertEquals(1, ((Item) pic.data).status);
    }

    @Test
    public void voiceAccountAndUploadResult() {
        GameInfo account = ModelParser.parseGameInfo("{\"errno\":0,\"data\":{\"appid\":\"standin\","
                + "\"appkey\":\"k\",\"appsecret\":\"s\",\"host\":\"storage.example\"}}");
        // host becomes serverHost, and a nonzero errno gives null.
        assertEquals("storage.example", account.serverHost);
        assertNull(ModelParser.parseGameInfo("{\"errno\":1}"));
        PictureUploadResult up = ModelParser.parseUploadResult("{\"errno\":0,\"data\":{\"url\":\"http://static.example/b.png\"}}");
        assertEquals(PictureUploadResult.SUCCESS, up.code);
        assertEquals("http://static.example/b.png", up.url);
        // An empty reply does not give SUCCESS.
        assertTrue(PictureUploadResult.SUCCESS != ModelParser.parseUploadResult("").code);
    }
}
