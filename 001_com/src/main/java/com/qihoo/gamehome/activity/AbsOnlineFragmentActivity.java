/*
 * Adds the same optional OnlineLoadingView handling to the sub-tab activity: the view is looked up
 * after super.onCreate has set the content and built the tabs, its clicks go to
 * OnlineFragmentActivityCallback, and each state method does nothing when the layout lacks it. The
 * package-private reload forwards to the subclass's loadData.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.OnlineLoadingView;

public abstract class AbsOnlineFragmentActivity extends AbsSubTabActivity {
	protected OnlineLoadingView loadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = (OnlineLoadingView) findViewById(R.id.online_loading_view);
		if(loadingView != null) {
			loadingView.findViews();
			loadingView.setOnClickListener(new OnlineFragmentActivityCallback(this));
		}
	}

	void reload() {
		loadData();
	}

	protected abstract void loadData();

	protected void showLoadingView() {
		if(loadingView != null) {
			loadingView.showLoading();
		}
	}
	protected void showContent() {
		if(loadingView != null) {
			loadingView.hideLoading();
		}
	}
	protected void showNoData() {
		if(loadingView !=null){
			loadingView.showError();
		}
	}
	public void showNetworkError() {
		if(loadingView != null) {
			loadingView.showNoData();
		}
	}
	public void setNoDataTips(String noDataTips) {
		if (loadingView != null) {
			loadingView.setNoDataTips(noDataTips);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
