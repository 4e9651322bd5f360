/*
 * Base fragment that inflates a subclass's layout and connects an optional OnlineLoadingView
 * inside it. Every loading, empty and tip helper acts only when that view exists, so layouts
 * without it still work. A retry tap on the view reaches the subclass's onRefresh through
 * RefreshClickListener.
 */
package com.qihoo.gamehome.tabs;

import android.os.Bundle;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.OnlineLoadingView;

public abstract class LoadingFragment extends BaseFragment {
    protected OnlineLoadingView loadingView = null;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        inflateContent(getLayoutId());
        // The lookup must come after inflateContent, because findContentView searches the view
        // that was just inflated; the result is null when the layout lacks this id.
        loadingView = (OnlineLoadingView) findContentView(R.id.online_loading_view);
        if (loadingView != null) {
            loadingView.findViews();
            loadingView.setOnClickListener(new RefreshClickListener(this));
        }
    }

    /**
     * This method get the fragment content layout id.
     */
    protected abstract int getLayoutId();

    /**
     * This method done something when refreshing.
     */
    protected abstract void onRefresh();

    protected void showLoading() {
        if (loadingView != null)
            loadingView.showLoading();
    }

    public void hideLoading() {
        if (loadingView != null)
            loadingView.hideLoading();
    }

    /**
     * An empty result is shown with the loading view's error state.
     */
    public void showEmpty() {
        if (loadingView != null)
            loadingView.showError();
    }

    protected void setLoadingTip(String tip) {
        if (loadingView != null)
            loadingView.setLoadingTip(tip);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }
}
