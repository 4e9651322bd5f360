/*
 * Loads the hot-voice topic list for HotVoiceTopicTab and hands it back as TopicItem rows.
 * fetchList queries the server, caches the raw JSON on success and falls back to the tab's cached
 * copy. toItems converts the TopicInfo results, and applyList passes the list with the refresh
 * flag to onTopicsLoaded.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.adapter.TopicItem;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.TopicInfo;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.prefs.VoiceBbsPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HotVoiceLoadTask extends BackgroundTask {
    final HotVoiceTopicTab owner;
    /**
     * True for a pull-down refresh, which onTopicsLoaded treats differently from a first load.
     */
    final boolean refresh;

    HotVoiceLoadTask(final HotVoiceTopicTab hotVoiceTopicTab, final boolean pullDown) {
        owner = hotVoiceTopicTab;
        refresh = pullDown;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyList((List) result);
    }

    protected List fetchList(Void... params) {
        String url = AppConfig.hotVoiceUrl;
        url += UrlBuilder.buildBaseParams(owner.activity);

        Map resultMap = HttpServerAgentImpl.getInstance().getMap(owner.activity, url, 25);
        int errorCode = (Integer) resultMap.get("errorCodeKey");
        List list = null;
        // Codes 0 and 2 use the server answer, or the cache if the answer carried no list. Codes
        // -1, 1 and 1002 use only the cache. Any other code returns null, which the tab shows as
        // empty unless this was a refresh.
        if (errorCode == 2 || errorCode == 0) {
            list = (List) resultMap.get("appListKey");
            if (list == null) {
                list = owner.loadCachedList();
            } else {
                // The cache keeps the response's raw "jsonData" text, which loadCachedList parses
                // again later.
                VoiceBbsPrefs.setHotVoiceTopicsCache(owner.activity, (String) resultMap.get("jsonData"));
            }
            // Both branches end in toItems, so the tab gets either TopicItem rows or null.
            list = toItems(list);
        } else if (errorCode == -1 || errorCode == 1 || errorCode == 1002) {
            list = toItems(owner.loadCachedList());
        }

        return list;
    }

    private List toItems(List list) {
        List res;
        // A null source stays null, so the caller can tell "nothing loaded" apart from an empty
        // list.
        if (list == null) {
            res = null;
        } else {
            List results = new ArrayList();

            TopicInfo topic;
            TopicItem item;

            int size = list.size();
            for (int i = 0; i < size; ++i) {
                topic = (TopicInfo) list.get(i);

                // Each topic becomes one row holding its secondaryLabel as the name, plus tid and
                // title; other TopicInfo fields are dropped.
                item = new TopicItem();
                item.name = topic.secondaryLabel;
                item.tid = topic.tid;
                item.topicTitle = topic.title;

                results.add(item);
            }

            res=results;
        }
        return res;
    }

    protected void applyList(final List list) {
        owner.onTopicsLoaded(list, refresh);
    }
}
