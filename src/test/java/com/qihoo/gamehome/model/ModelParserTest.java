package com.qihoo.gamehome.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamehome.model.detail.ApkInfo;
import com.qihoo.gamehome.model.detail.Article;
import com.qihoo.gamehome.model.detail.NewsItem;
import com.qihoo.gamehome.model.detail.NewsParser;
import com.qihoo.gamehome.model.detail.PageResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The parsers on sample replies of the kinds the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelParserTest {

    static final String GAME = "{\"id\":\"1004\",\"apkid\":\"com.example.game.racer\",\"name\":\"Street Racer\","
            + "\"version_code\":\"7\",\"version_name\":\"2.1\",\"size\":\"20971520\",\"category\":\"Racing\","
            + "\"rating\":\"4.3\",\"download_times\":\"230000\",\"logo_url\":\"http://cdn.apps.example/icons/1004.png\","
            + "\"down_url\":\"http://download.example/apk/1004.apk\",\"guide_url\":\"http://forum.example/guide/1004\","
            + "\"bbs_url\":\"\",\"has_ad\":\"0\",\"category_id\":\"104\"}";

    @Test
    public void recommendPageAndItsCacheReadTheSameEntries() throws Exception {
        String reply = "{\"errno\":0,\"end_state\":1,\"data\":[{\"id\":\"2007\",\"date\":\"2014-03-20\","
                + "\"games\":[{\"id\":\"3007\",\"name\":\"Street Racer\",\"logo\":\"l.png\",\"big_logo\":\"b.png\","
                + "\"apks\":[" + GAME + "]}],\"articles\":[]}]}";
        PageResult page = NewsParser.parseNewsPage(reply);
        assertEquals(1, page.endStatus);
        NewsItem item = (NewsItem) page.items.get(0);
        assertEquals("2007", item.id);
        assertTrue(item.articleItems.isEmpty());
        Article banner = (Article) item.gameItems.get(0);
        assertEquals("b.png", banner.bigLogo);
        ApkInfo apk = (ApkInfo) banner.apks.get(0);
        assertEquals("com.example.game.racer", apk.packageName);
        assertEquals("1004", apk.appId);
        assertEquals(7, apk.versionCode);
        assertEquals(20971520L, apk.size);

        // RecommendFragment caches the entries' raw JSON as an array and reads it back
        List cached = NewsParser.parseList(new JSONArray().put(new JSONObject(item.rawJson)).toString());
        assertEquals("Street Racer", ((Article) ((NewsItem) cached.get(0)).gameItems.get(0)).name);
    }
}
