/*
 * Shows a ranked list of apps that loads page by page. onInitView wires up the list, a retry
 * footer and a scroll listener, then starts the first load. loadRankList creates the loader once
 * and asks for the next page. Results arrive in onResult, which adds App items to the adapter and
 * posts messages to handler. handleMessage then switches between the loading, empty and list views
 * or updates the footer, and does nothing once the activity is finishing. appCount counts the
 * items added so far, and loadState holds the last status code from the loader.
 */
package com.qihoo.gamehome.tabs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.TopListAdapter;
import com.qihoo.gamehome.http.AppListListener;
import com.qihoo.gamehome.http.AppListLoader;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppStatus;
import com.qihoo.gamehome.ui.OnSelectListener;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.DeviceInfo;

import java.util.List;

public class TabRankFragment extends LoadingFragment implements
		AppListListener, OnSelectListener {
	private final String tag = "gamehome.TabRankFragment";
	private ListView listView = null;
	private View footerView = null;
	private TopListAdapter adapter = null;
	private AppListLoader loader = null;
	private int appCount = 0;
	/**
	 * Holds the last status from onResult: 0 or 2 means data arrived, and 2 also makes
	 * updateFooter remove the footer. onResult sets 1 when a load returns nothing after items are
	 * already shown.
	 */
	int loadState = 0;
	private MessageHandler handler = new MessageHandler(this);

	public TabRankFragment() {
		super();
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		listView = (ListView) findContentView(R.id.TabTopListView);
		footerView = View.inflate(activity, R.layout.refresh, null);
		listView.addFooterView(footerView);
		footerView.findViewById(R.id.RetryBtn).setOnClickListener(
				new ShowLoadingClickListener(this));
		adapter = new TopListAdapter(activity, listView, "800301x");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new RefreshTask(this, adapter));

		// With no items yet, state 2 hides the list and shows the loading view while the first
		// page loads.
		updateListVisibility(2);
		startLoading();
	}

	@Override
	public void onHidePage() {
		super.onHidePage();
		
		if(adapter != null) {
			adapter.preloadVisible();
		}
	}
	
	@Override
	public final void onHide() {
	}

	/**
	 * A message with what 3 carries the two flags as 1 or 0 in arg1 and arg2, and handleMessage
	 * decodes them.
	 */
	private void sendFooterState(boolean isVisible, boolean isLoading) {
		if (handler != null) {
			Message m = new Message();
			m.what = 3;
			m.arg1 = isVisible ? 1 : 0;
			m.arg2 = isLoading ? 1 : 0;
			handler.sendMessage(m);
		}
	}

	final void updateFooter(boolean isVisible, boolean isLoading) {
		// Does nothing before the first item is added, so an empty list keeps the loading or empty
		// view instead of the footer.
		if (footerView != null && appCount > 0) {
			// State 2 removes the footer for good. Setting footerView to null makes every later
			// call stop at the first check.
			if (loadState == 2) {
				listView.removeFooterView(footerView);
				footerView = null;
			} else if (isVisible) {
				footerView.setVisibility(View.VISIBLE);
				View progress = footerView.findViewById(R.id.RefreshProgress);
				View retry = footerView.findViewById(R.id.RefreshRetry);
				// While loading, the spinner shows and the retry button hides; otherwise it is the
				// reverse, so the user can retry.
				progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
				retry.setVisibility(isLoading ? View.GONE : View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
		}
	}

	private void sendPageMessage(int state) {
		if (handler != null) {
			Message message = new Message();
			message.what = 2;
			message.arg1 = state;
			handler.sendMessage(message);
		}
	}

	// state 2 shows the loading view, state 3 the empty view
	private void updateListVisibility(int state) {
		if (listView != null) {
			// Once any item exists, the list is shown whatever state is passed. State 3 shows the
			// empty view only when nothing has loaded, and state 1 changes nothing while the list
			// is empty.
			if (appCount > 0) {
				listView.setVisibility(View.VISIBLE);
				hideLoading();
			} else {
				if (state == 2) {
					listView.setVisibility(View.GONE);
					showLoading();
				} else if (state == 3) {
					listView.setVisibility(View.GONE);
					showEmpty();
				}
			}
		}
	}
	
	final void refreshData() {
		loadRankList();
	}
	
	@Override
	public void onReleaseView() {
		super.onReleaseView();
		if (adapter != null) {
			adapter.release(true);
		}
	}

	@Override
	protected void onRefresh() {
		startLoading();
	}

	// message 2 updates the page state, message 3 the footer
	public void handleMessage(Message message) {
		if (!isActivityFinishing()) {
			if (message.what == 2) {
				updateListVisibility(message.arg1);
			} else if (message.what == 3) {
				boolean isVisible = (message.arg1 == 1);
				boolean isLoading = (message.arg2 == 1);
				updateFooter(isVisible, isLoading);
			}
		}
	}

	final void startLoading() {
		loadRankList();
	}

	private void addApp(App app) {
		// Uses appCount before the increment as the item's position, so the third app gets index
		// 2.
		AppStatus status = AppStatus.create(activity, app, appCount);
		if (adapter != null) {
			adapter.addItem(status);
		}
		appCount++;
	}

	public void onDataLoaded(List dataList, boolean isNotify) {
		for (Object obj : dataList) {
			if (obj instanceof App) {
				addApp((App) obj);
			}
		}

		// State 1 shows the list now that items exist, and the footer is hidden.
		sendPageMessage(1);
		sendFooterState(false, true);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(boolean isBeyond, List dataList, int appAmout) {
		// Results with isBeyond set are ignored.
		if (!isBeyond) {
			if (dataList != null && dataList.size() > 0) {
				loadState = appAmout;
				// Status 0 or 2 adds the items. Any other status is handled like an empty result:
				// the empty view if nothing is shown yet, and the footer with its retry button.
				if (appAmout == 0 || appAmout == 2) {
					onDataLoaded(dataList, false);
				} else {
					sendPageMessage(3);
					updateFooter(true, false);
				}
			} else {
				// Sets loadState to 1 only when items are already shown.
				if (adapter != null && adapter.getCount() > 0) {
					loadState = 1;
				}
				sendPageMessage(3);
				updateFooter(true, false);
			}
		}
	}

	private void loadRankList() {
		if (loader == null) {
			String url = AppConfig.getTopAppListUrl();
			loader = new AppListLoader(activity, url, 2);
			loader.addListener(this);
		}

		if (loader != null) {
			// The first request passes -1. Later requests pass appCount, for example 20 after
			// twenty items have been added.
			if (appCount <= 0) {
				loader.loadPage(-1);
			} else {
				loader.loadPage(appCount);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onIndexSelected(int index) {
		if (appCount > 0) {
			if (listView != null) {
				// smoothScrollToPosition needs API level 8 (FROYO). setSelection then jumps to the
				// top on every version.
				if (DeviceInfo.sdkVersion >= Build.VERSION_CODES.FROYO) {
					listView.smoothScrollToPosition(0);
				}
				listView.setSelection(0);
			}
		} else {
			// Selecting the tab while it is still empty shows the loading view and requests the
			// data again.
			updateListVisibility(2);
			startLoading();
		}
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		if (adapter != null) {
			adapter.refreshAll();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tab_top;
	}
}
