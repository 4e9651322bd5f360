/*
 * Base activity for a paged category list. onCreate reads the flag id and title from the intent,
 * calls the subclass's reload, builds the ListView with a banner header, a description header, a
 * CategoryDetailAdapter and a progress/retry footer, then starts the first load with a
 * LoadAppListTask. The static buildUrl and showCategory bridges let other classes in the package
 * reach the private URL builder and the result path, which loads the banner, sets or drops the
 * description and appends items. startIndex and hasMore hold the paging state, refresh resets
 * them, and onDestroy stops the bitmap loader and releases the adapter.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.adapter.CategoryDetailAdapter;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.model.ListInfo;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.GameIconRequest;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.BitmapUtils;

public abstract class AbsCategoryDetailActivity extends AbsOnlineActivity {

	protected CategoryDetailAdapter adapter;
	protected ListView listView;
	private ViewGroup footerView;
	private ImageView bannerView;
	private View descriptionHeader;
	private TextView descriptionView;
	
	/**
	 * Read from the extra_flag_id intent extra; null when that extra is absent.
	 */
	protected String flagId;
	
	private View retryView;
	private View progressView;
	/**
	 * Created by the first requestDetail call and reused for later pages; quit and cleared in
	 * onDestroy.
	 */
	private BitmapLoader requestThread;
	
	/**
	 * Offset sent as the start parameter of each request; refresh sets it back to 0.
	 */
	protected int startIndex;
	protected boolean hasMore;
	boolean firstLoad = true;
	
	@Override
	protected void loadData() {
		loadData(false);
	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_category_detial;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The immersive window setup runs before super.onCreate, whose chain sets the content view
		// and the custom title.
		AppUtils.applyImmersiveWindow(getWindow());
		super.onCreate(savedInstanceState);
		// Extras are read after super.onCreate so the overridden setTitle finds the custom title
		// view. reload runs before initList, so listView and adapter are still null while it runs.
		readIntentExtras();
		reload();
		initList();
		loadData(false);
		// Only the list footer is hidden here; the full-page loading view shown by loadData(false)
		// stays until showContent or an error state replaces it.
		hideLoading();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestThread != null) {
			requestThread.quit();
			requestThread=null;
		}
		if(adapter!=null){
			adapter.release(true);
		}
	}
	
	protected void addHeaderViews(){
		// Both headers are inflated without a parent. The banner header is added first so it sits
		// above the description header, which setDescription may later remove.
		View inflate = getLayoutInflater().inflate(R.layout.category_list_header, null);
		inflate.setOnClickListener(null);
		listView.addHeaderView(inflate);
		bannerView = (ImageView)inflate.findViewById(R.id.category_banner);
		
		descriptionHeader = getLayoutInflater().inflate(R.layout.category_detail_description, null);
		descriptionHeader.setOnClickListener(null);
		listView.addHeaderView(descriptionHeader);
		descriptionView = (TextView)descriptionHeader.findViewById(R.id.description);
	}
	
	protected abstract String getBaseUrl();
	/**
	 * Parameters are joined with '&', so getBaseUrl must already carry a query string. For a base
	 * B and startIndex 30 the result is B&start=30&count=30; the page size is fixed at 30.
	 */
	private String buildUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseUrl());
		sb.append("&").append("start").append("=").append(startIndex);
		sb.append("&").append("count").append("=").append("30");
		return sb.toString();
	}
	static String buildUrl(AbsCategoryDetailActivity activity) {
		return activity.buildUrl();
	}
	protected void loadData(boolean forceRefresh) {
		// A forced load shows the progress row in the list footer; a normal load shows the
		// full-page loading view instead.
		if (forceRefresh) {
			showLoading();
		} else {
			showLoadingView();
		}
		new LoadAppListTask(this,forceRefresh).execute();
	}
	private void showCategory(ListInfo info){
		requestDetail(info);
		updateList(info);
	}
	static void showCategory(AbsCategoryDetailActivity activity, ListInfo info) {
		activity.showCategory(info);
	}
	private void requestDetail(ListInfo info) {
		// The loader thread is started once and kept for the life of the activity, caching into
		// the cover directory.
		if (requestThread == null) {
			requestThread = new BitmapLoader(this);
			requestThread.setListener(new AbsCategoryDetailListener(this));
			requestThread.setCacheDir(CachePaths.coverPath);
			requestThread.start();
		}
		// load may return null or an item without a bitmap; setBanner then leaves the banner as it
		// was.
		setBanner(requestThread.load(new GameIconRequest(new BaseInfo(info.banner))));
		setDescription(info.description);
	}
	public void setDescription(String descrption){
		// A null or empty description removes the whole description header rather than showing a
		// blank row.
		if(TextUtils.isEmpty(descrption)){
			listView.removeHeaderView(descriptionHeader);
		}else{
			descriptionView.setText(descrption);
		}
	}
	public void setBanner(CachedLabelItem item) {
		if(item != null && item.icon != null) {
			bannerView.setImageBitmap(item.icon);
		}
	}
	private void updateList(ListInfo info) {
		// addItems appends, so successive pages accumulate until refresh resets the adapter; the
		// list becomes visible when a page arrives.
		adapter.addItems(info.items);
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
	}
	protected abstract String getCategoryKey();
	private void readIntentExtras() {
		Intent intent = getIntent();
		if(intent!=null){
			flagId = intent.getStringExtra("extra_flag_id");
			setTitle(intent.getStringExtra("extra_flag_title"));
		}
	}
	protected abstract String getListKey();
	private void initList() {
		listView = (ListView) findViewById(R.id.listView);
		// Headers go in before setAdapter, which older ListView versions require; the footer is
		// added afterwards.
		addHeaderViews();
		adapter = new CategoryDetailAdapter(this, listView, getListKey());
		listView.setAdapter(adapter);
		addFooter();
		listView.setOnScrollListener(new CategoryDetailRefreshTask(this, adapter));
	}
	
	private void reloadData() {
		loadData(true);
	}
	
	/**
	 * The footer has three states: progress (showLoading), retry (showRetry) and hidden
	 * (hideLoading); removeFooter detaches it entirely.
	 */
	final void showLoading(){
		retryView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
		
	}
	final void hideLoading(){
		retryView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	final void removeFooter(){
		listView.removeFooterView(footerView);
	}
	final void showRetry(){
		retryView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		footerView.setVisibility(View.VISIBLE);
	}
	private void addFooter() {
		// Returns early while any footer is attached, so refresh can call this repeatedly and the
		// footer is only rebuilt after removeFooter; otherwise progressView and retryView keep
		// pointing at the existing one.
		if(listView.getFooterViewsCount()> 0) return;
		View rootView = View.inflate(this, R.layout.refresh, null);
		footerView = new LinearLayout(this);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the wrapper adds 2dp padding
		// on the left and right.
		footerView.addView(rootView, -1, -2);
		footerView.setPadding(BitmapUtils.dpToPx(this, 2f), 0, BitmapUtils.dpToPx(this, 2f), 0);
		listView.addFooterView(footerView);
		progressView = footerView.findViewById(R.id.RefreshProgress);
		retryView = footerView.findViewById(R.id.RefreshRetry);
		footerView.findViewById(R.id.RetryBtn).setOnClickListener(new CategoryDetailClickListener(this));
		// The footer starts hidden until a load shows progress or retry.
		hideLoading();
	}
	protected abstract void reload();
	

	/**
	 * Resets the paging state and rebuilds the list
	 */
	protected void refresh() {
		startIndex = 0;
		hasMore = false;
		// The list stays hidden until updateList shows it with the next page; setAdapter is called
		// again so the ListView re-reads the emptied adapter and any re-added footer, and
		// showContent hides the full-page loading view.
		listView.setVisibility(View.GONE);
		adapter.reset(true);
		addFooter();
		listView.setAdapter(adapter);
		showContent();
	}
}
