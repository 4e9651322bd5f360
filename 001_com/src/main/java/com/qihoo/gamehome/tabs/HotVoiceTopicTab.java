/*
 * Fragment tab listing hot-voice topics in a pull-to-refresh list. onInitView builds the views,
 * starts a first HotVoiceLoadTask and registers a receiver that drops deleted topics; the task
 * reports back through loadCachedList and onTopicsLoaded. A pull-down calls refresh, which loads
 * without the full-screen loading view and resets the adapter before filling it. onReleaseView
 * releases the adapter and unregisters the receiver.
 */
package com.qihoo.gamehome.tabs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.HotVoiceTopicsAdapter;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.supports.PTR.external.RefreshableListView;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.prefs.VoiceBbsPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotVoiceTopicTab extends LoadingFragment {
    /**
     * Package-visible so HotVoiceRefreshListener can check its mode and complete a refresh.
     */
    RefreshableListView refreshList;
    private ListView listView;
    /**
     * Package-visible so HotVoiceDeleteReceiver can remove topics; it stays null until initViews
     * runs.
     */
    HotVoiceTopicsAdapter adapter;
    /**
     * Created together with the fragment, so the same instance is registered in onInitView and
     * unregistered in onReleaseView.
     */
    private BroadcastReceiver deleteReceiver = new HotVoiceDeleteReceiver(this);

    private void registerDeleteReceiver() {
        // Any registration error is swallowed, which leaves the tab without delete updates.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qihoo.gamecenter.broadcast_message_delete_topic");
            activity.registerReceiver(deleteReceiver, filter);
        } catch (Exception e) {

        }
    }

    private void unregisterDeleteReceiver() {
        try {
            // unregisterReceiver throws if the receiver was never registered, for instance after a
            // failed registration. The catch lets the release continue.
            activity.unregisterReceiver(deleteReceiver);
        } catch (Exception e) {

        }
    }


    @Override
    public final void onHide() {
    }


    @Override
    protected void onRefresh() {
        loadTopics(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_hot_voice_topics;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        initViews();
        loadTopics(false);
        registerDeleteReceiver();
    }

    private void addHeaderSpacer() {
        final View spacer = new View(activity);
        // Converts 6 dp to pixels for the current screen density. The -1 width is MATCH_PARENT.
        final int paddingTop = BitmapUtils.dpToPx(activity, 6);
        spacer.setLayoutParams(new AbsListView.LayoutParams(-1, paddingTop));
        listView.addHeaderView(spacer);
    }

    private void initViews() {
        refreshList = (RefreshableListView) findContentView(R.id.listView);
        refreshList.setDisableScrollingWhileRefreshing(false);
        refreshList.setOnRefreshListener(new HotVoiceRefreshListener(this));
        listView = refreshList.getRefreshableView();

        // The spacer header is added before setAdapter, as older Android versions require.
        addHeaderSpacer();

        adapter = new HotVoiceTopicsAdapter(activity, listView,
                50, 4);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new HotVoiceScrollListener(this, adapter));

    }

    /**
     * Parses the topics JSON saved by HotVoiceLoadTask. Returns null when nothing is cached or the
     * JSON is invalid.
     */
    final List loadCachedList() {
        String topicsCache = VoiceBbsPrefs.getHotVoiceTopicsCache(activity);
        List viListDetailInfo = null;
        if (!TextUtils.isEmpty(topicsCache)) {
            try {
                JSONObject data = new JSONObject(topicsCache);
                viListDetailInfo = ModelParser.parseTopicList(activity, data);
            } catch (JSONException e) {
            }
        }
        return viListDetailInfo;
    }

    void loadTopics(boolean refresh) {
        // A pull-down already shows its own indicator, so the full-screen loading view is used
        // only for first loads and onRefresh.
        if (!refresh) {
            showLoading();
        }
        new HotVoiceLoadTask(this, refresh).execute();
    }

    protected void refreshData() {
        // Runs only after a successful pull-down, before the new items are set on the adapter.
        adapter.reset(true);
        listView.setAdapter(adapter);
        hideLoading();
    }

    void onTopicsLoaded(final List items, final boolean refresh) {
        // The pull indicator is stopped first, whatever the outcome.
        if (refreshList.isRefreshing()) {
            refreshList.onRefreshComplete();
        }
        if (items == null) {
            // A failed pull-down keeps the list already shown instead of replacing it with the
            // empty view.
            if (!refresh) {
                showEmpty();
            }
        } else {
            if (refresh) {
                refreshData();
            }
            hideLoading();

            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onHidePage() {
        super.onHidePage();
        if (adapter != null) {
            adapter.preloadVisible();
        }
    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();
        if (adapter != null) {
            adapter.release(true);
        }
        unregisterDeleteReceiver();
    }

    public void refresh() {
        loadTopics(true);
    }

}
