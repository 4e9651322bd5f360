/*
 * Frame overlay that switches between three states: a loading bar, a retry panel after an error,
 * and a no-data panel. findViews must run once the children exist; it binds them and loads the
 * default loading text. The state methods null-check the bound views, so before findViews they
 * only toggle this frame's visibility. showLoading, showError and showNoData each make the frame
 * visible and hide the other two panels, while hideLoading hides the whole frame.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;

public class OnlineLoadingView extends FrameLayout {
	private LoadingProgressView loadingBar = null;
	private View retryView = null;
	private ImageView retryImage = null;
	private android.widget.TextView retryTips = null;
	RetryCallback listener = null;
	private String loadingText = null;
	public Context context = null;
	private View noDataLayout = null; 
	private android.widget.TextView noDataTips = null;
	
	/**
	 * Attached to the retry panel each time showError runs.
	 */
	private OnClickListener retryClickListener = new OnlineLoadingClickListener(this);

	public OnlineLoadingView(Context context) {
		this(context, null);
	}
	
	public OnlineLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Loads the default loading text from the Downloading string; showLoading passes loadingText
	 * to the bar.
	 */
	public void findViews(){
		loadingBar = (LoadingProgressView)findViewById(R.id.gbox_loading_bar);
		retryView = findViewById(R.id.gbox_comment_retry);
		loadingText = context.getResources().getString(R.string.Downloading);
		retryImage = (ImageView)findViewById(R.id.gbox_comment_retry_image);
		retryTips = (android.widget.TextView)findViewById(R.id.gbox_comment_retry_tips);
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataTips = (android.widget.TextView)findViewById(R.id.no_data_tips);
	}
	
	/**
	 * Sets the tips' top margin and a bottom margin equal to top plus the current layout height:
	 * marginTop 20 with height 50 gives margins of 20 and 70. The tips' layout params must be
	 * FrameLayout.LayoutParams for the cast.
	 */
	public void setNoDataViewMarginTop(int marginTop) {
		if (noDataTips == null) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)noDataTips.getLayoutParams();
		int height = params.height;
		params.setMargins(params.leftMargin, marginTop, params.rightMargin, marginTop + height);
		noDataTips.setLayoutParams(params);
	}
	
	/**
	 * Takes effect only after findViews has loaded the default text, because a null loadingText is
	 * left unchanged.
	 */
	public void setLoadingTip(String text){
		if (loadingText != null)
			loadingText = text;
	}

	public void setNoDataTips(String text) {
		if (noDataTips != null)
			noDataTips.setText(text);
	}

	public OnlineLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void showLoading() {
		setVisibility(View.VISIBLE);
		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.showLoading(loadingText);
		}
		
		if (retryView != null)
			retryView.setVisibility(View.GONE);
		
		if (noDataLayout != null)
			noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * Checks the bar's own visibility, which hideLoading leaves unchanged.
	 */
	public boolean isLoading() {
		return loadingBar != null
				&& loadingBar.getVisibility() == View.VISIBLE;
	}

	public void showError() {
		setVisibility(View.VISIBLE);
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
			loadingBar.hideLoading(); 
		}
		if (retryView != null) {
			retryImage.setBackgroundResource(R.drawable.no_net);
			retryTips.setText(context.getResources().getString(R.string.error_tips));
			retryView.setVisibility(View.VISIBLE);
			
			retryView.setOnClickListener(retryClickListener);
		}
		if (noDataLayout != null)
			noDataLayout.setVisibility(View.GONE);
	}
	
	public void showNoData() {
		setVisibility(View.VISIBLE);
		
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
			loadingBar.hideLoading(); 
		}
		if (retryView != null) {
			retryView.setVisibility(View.GONE);
		}
	}

	/**
	 * Overloads View.setOnClickListener with a RetryCallback and only stores it in the
	 * package-visible listener field; the frame's own click listener is untouched.
	 */
	public void setOnClickListener(RetryCallback listener) {
		this.listener = listener;
	}

	public void hideLoading() {
		setVisibility(View.GONE);
		if (loadingBar != null)
			loadingBar.hideLoading(); 
	}
}
