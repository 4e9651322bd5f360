/*
 * Paged pull-to-refresh list of voice topics, which subclasses specialise through channelCode,
 * buildPageUrl and setEmptyTip. startLoad runs a TopicLoadTask that calls fetchPage and
 * attachIndexes at the current offset, then onDataLoaded on this tab. offset, endReached and
 * loading hold the paging state shared with that task and with TopicScrollListener. A footer
 * switches between progress and retry views; a pull-down restarts at offset 0, and a scroll to the
 * end or a retry click loads the next page. A broadcast receiver removes deleted topics.
 */
package com.qihoo.gamehome.tabs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.HostTopicsAdapter;
import com.qihoo.gamehome.model.TopicInfo;
import com.qihoo.gamehome.supports.PTR.external.RefreshableListView;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicListTab extends LoadingFragment {

    /**
     * Passed to the adapter in initViews, so subclasses set it before calling super.onInitView.
     */
    protected String channelCode = "860102x";
    private View progressView;
    private View retryView;
    private TextView tipsText;
    private ViewGroup footerView;
    /**
     * Start index of the next page. It advances by the raw count of topics the server returned,
     * not by the number of rows added.
     */
    long offset = 0;
    /**
     * Read only when a page comes back empty, so it may be changed after the view is built.
     */
    private int emptyTipRes = R.string.no_topic_of_game_tip;

    private View tipsLayout;
    RefreshableListView refreshList;
    private ListView listView;
    HostTopicsAdapter adapter;
    /**
     * Set once a page returns fewer than 20 topics; resetList clears it on a pull-down.
     */
    boolean endReached;
    /**
     * True from startLoad until the task has applied its result. TopicScrollListener starts no new
     * load while it is set.
     */
    boolean loading;

    private BroadcastReceiver deleteReceiver = new TopicDeleteReceiver(this);

    private void registerDeleteReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qihoo.gamecenter.broadcast_message_delete_topic");
            activity.registerReceiver(deleteReceiver, filter);
        } catch (Exception e) {

        }
    }

    private void unregisterDeleteReceiver() {
        try {
            activity.unregisterReceiver(deleteReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onRefresh() {
        startLoad(false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_friend;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        initViews();
        showLoading();
        startLoad(false, false);
        registerDeleteReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlayback();
        }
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

    protected void setEmptyTip(int res) {
        emptyTipRes = res;
    }

    /**
     * list holds the doubled rows from attachIndexes, while requestSize is the server's topic
     * count, which is 0 when the fetch failed.
     */
    void onDataLoaded(final List list, final int requestSize, final boolean pullDown, final boolean retrying) {
        if (refreshList.isRefreshing()) {
            refreshList.onRefreshComplete();
        }
        hideFooterLoading();

        // On a failed fetch, a retry shows the retry footer again, a failed pull-down leaves the
        // current rows in place, and only a first load replaces the screen with the empty view.
        if (list == null) {
            if (pullDown || retrying) {
                if (retrying) {
                    showFooterRetry();
                }
            } else {
                showEmpty();
            }
        } else {
            // An empty first page or empty pull-down shows the empty tip. An empty page during a
            // retry or load-more hides the tip like any other result.
            if (list.size() < 1 && !retrying) {
                showTip(getString(emptyTipRes));
            } else {
                refreshData();
            }

            if (pullDown) {
                // The reset happens before offset is advanced, so a pull-down of 20 topics leaves
                // offset at 20 instead of adding to the old value.
                resetList();
            }

            // Example: with offset 20 and a page of 7 topics, offset becomes 27. Because 7 < 20,
            // the footer is removed and scroll loading stops.
            offset += requestSize;
            if (requestSize < 20) {
                removeFooter();
                endReached = true;
            }

            // Runs for every non-null result, including an empty page.
            adapter.addItems(list);
            adapter.notifyDataSetChanged();

            hideLoading();
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tipsText may be missing from the layout, but tipsLayout must exist.
     */
    public void showTip(String msg) {
        if (tipsText != null) {
            tipsText.setText(msg);
        }
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the empty tip; called for every result except an empty first page or pull-down.
     */
    public void refreshData() {
        tipsLayout.setVisibility(View.GONE);
    }

    /**
     * Requests 20 topics per page, the same count onDataLoaded compares against to detect the last
     * page. Subclasses override this to add their own filter.
     */
    protected String buildPageUrl(long start) {
        return AppConfig.voiceListUrl + "start=" + start + "&count=" + 20;
    }

    private void startLoad(boolean pullDown, boolean retrying) {
        // Set before the task starts, so further scroll events do not start a second load.
        loading = true;
        new TopicLoadTask(this, pullDown, retrying).execute();
    }

    /**
     * Called from TopicLoadTask. Returns null for any error code other than 0 and 2, or when the
     * response has no list; there is no cached fallback here.
     */
    protected List fetchPage(long start) {
        String url = buildPageUrl(start);
        url += UrlBuilder.buildBaseParams(activity);

        List list = null;
        Map resultMap = HttpServerAgentImpl.getInstance().getMap(activity, url, 25);
        int errorCode = (Integer) resultMap.get("errorCodeKey");
        if (errorCode == 2 || errorCode == 0) {
            list = (List) resultMap.get("appListKey");
        }

        return list;
    }

    // Each topic is listed twice: once with its primary label and once with its secondary label.
    List attachIndexes(List list) {
        // Returns null for null input. Otherwise it returns twice as many entries as topics, for
        // example 40 rows for 20 topics.
        List results;
        if (list == null) {
            results = null;
        } else {
            results = new ArrayList();

            TopicInfo topic;
            TopicInfo second;
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                topic = (TopicInfo) list.get(i);

                // The server object itself is changed and reused as the first row. The second row
                // carries only tid, label and bitmapKey.
                topic.label = topic.primaryLabel;
                // bitmapKey is the hashCode of label, "/" and tid joined, so the two rows of a topic
                // get different hashes whenever their labels differ.
                topic.bitmapKey = hashOf(topic);
                results.add(topic);

                second = new TopicInfo();
                second.tid = topic.tid;
                second.label = topic.secondaryLabel;
                second.bitmapKey = hashOf(second);
                results.add(second);
            }
        }

        return results;
    }

    private int hashOf(TopicInfo topic) {
        return (topic.label + "/" + topic.tid).hashCode();
    }

    private void removeFooter() {
        listView.removeFooterView(footerView);
    }

    private void addHeader() {
        final View hidden = new View(activity);
        // Adds an empty 2.6 dp header above the first row, before setAdapter, as older Android
        // versions require.
        hidden.setLayoutParams(new AbsListView.LayoutParams(-1, BitmapUtils.dpToPx(activity, 2.6f)));
        listView.addHeaderView(hidden);
    }

    private void ensureFooter() {
        // Builds the footer only when the list has none, so resetList can restore it after
        // removeFooter without adding a second copy.
        if (listView.getFooterViewsCount() <= 0) {
            final View footer = View.inflate(activity, R.layout.refresh, null);
            footerView = new LinearLayout(activity);
            footerView.addView(footer, -1, -2);
            final int padding = BitmapUtils.dpToPx(activity, 2);
            footerView.setPadding(padding, 0, padding, 0);
            listView.addFooterView(footerView);

            progressView = footerView.findViewById(R.id.RefreshProgress);
            retryView = footerView.findViewById(R.id.RefreshRetry);
            footerView.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));

            // The footer starts hidden; showFooterLoading or showFooterRetry reveal it.
            hideFooterLoading();
        }
    }

    /**
     * This method and showFooterRetry rely on ensureFooter having run, since they use the views it
     * looks up.
     */
    final void showFooterLoading() {
        retryView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        retryView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    final void showFooterRetry() {
        retryView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        refreshList = (RefreshableListView) findContentView(R.id.friend_list);
        refreshList.setDisableScrollingWhileRefreshing(false);
        refreshList.setOnRefreshListener(new RefreshListener(this));
        listView = refreshList.getRefreshableView();

        addHeader();
        ensureFooter();

        adapter = new HostTopicsAdapter(activity, listView, 50, channelCode);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new TopicScrollListener(this, adapter));
        tipsText = (TextView) findContentView(R.id.Tips);
        tipsLayout = findContentView(R.id.TipsLayout);
    }

    /**
     * Used by the retry button and by scroll load-more alike. It loads from the current offset
     * with retrying set, so a failure shows the retry footer and an empty page shows no tip.
     */
    final void reloadRetry() {
        startLoad(false, true);
    }

    /**
     * Pull-down: loads from offset 0 and, on success, resets the list before adding the rows.
     */
    public void refresh() {
        startLoad(true, false);
    }

    /**
     * Resets the paging state, re-adds the footer if the last page removed it, and sets the
     * adapter again after its reset.
     */
    protected void resetList() {
        offset = 0;
        endReached = false;
        adapter.reset(true);
        ensureFooter();
        listView.setAdapter(adapter);
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
