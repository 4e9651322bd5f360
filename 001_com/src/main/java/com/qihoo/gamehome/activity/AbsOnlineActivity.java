/*
 * Adds an optional full-page OnlineLoadingView to the custom title activity. After super.onCreate
 * has set the content view, the view is looked up by id and, if present, its children are bound
 * and its clicks go to OnlineActivityCallback. Every state method checks for the view first, so
 * layouts without it still work. Subclasses supply loadData, which the private reload calls.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.OnlineLoadingView;

public abstract class AbsOnlineActivity extends AbsCustomTitleActivity {
	protected OnlineLoadingView loadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = (OnlineLoadingView) findViewById(R.id.online_loading_view);
		if(loadingView != null) {
			loadingView.findViews();
			loadingView.setOnClickListener(new OnlineActivityCallback(this));
		}
	}

	private void reload() {
		loadData();
	}

	protected abstract void loadData();

	protected void showLoadingView() {
		if (loadingView != null) {
			loadingView.showLoading();
		}
	}

	public void showContent() {
		if (loadingView != null) {
			loadingView.hideLoading();
		}
	}
	public void showNetworkError() {
		if(loadingView != null) {
			loadingView.showNoData();
		}
	}
	
	public void showNoData() {
		if(loadingView !=null){
			loadingView.showError();
		}
	}
	
	protected boolean isShowingError(){
		// Returns false when the layout has no loading view.
		return loadingView != null ? loadingView.isLoading() : false;
	}
	
	public void setNoDataTips(String noDataTips) {
		if (loadingView != null) {
			loadingView.setNoDataTips(noDataTips);
		}
	}
	protected void setLoadingTip(String loadingTip){
		if (loadingView != null) {
			loadingView.setLoadingTip(loadingTip);;
		}
	}
	
	public void setNoDataMarginTop(int marginTop) {
		if (loadingView != null) {
			loadingView.setNoDataViewMarginTop(marginTop);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
