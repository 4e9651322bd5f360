/*
 * Base fragment activity that shows sub tabs in a TabHost paired with a ViewPager through a
 * TabPagerAdapter. onCreate runs the subclass's initData before initTabs, which finds the views,
 * builds the adapter, creates one indicator view per entry from getTabInfos, posts selection of
 * the default tab and queues an indicator sync. A line under the tabs slides with a
 * TranslateAnimation measured in fractions of the parent width. onStop hands the current tab index
 * to saveTabPosition, activity results go to the current tab's fragment, and no instance state is
 * saved.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.Refreshable;
import com.qihoo.gamehome.ui.TabIndicatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity hosting sub tabs in a TabHost backed by a ViewPager
 */
public abstract class AbsSubTabActivity extends AbsCustomTitleFragmentActivity implements Refreshable{
	public TabPagerAdapter tabAdapter;
	private View indicatorView;
	/**
	 * Fraction of the parent width where the indicator was last sent; it starts at 0, so the first
	 * slide begins at the left edge.
	 */
	private float lastIndicatorX;
	
	private TabIndicatorLayout tabIndicator;
	protected ViewPager viewPager;
	public TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initTabs();
	}

	protected void initTabs() {
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabHost.setup();
		viewPager = (ViewPager)findViewById(R.id.pager);
		tabIndicator = (TabIndicatorLayout)findViewById(R.id.tabs_layout);
		// The activity itself is passed as the listener; as a Refreshable its refresh queues an
		// indicator sync.
		tabIndicator.setOnSizeChangedListener(this);

		indicatorView = this.findViewById(R.id.theme_sub_tab_indicator);
		setupTabs();
	}

	public abstract void initData();

	protected void setupTabs() {
		tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);
		// A null list leaves the adapter with no tabs.
		ArrayList tabInfos = getTabInfos();
		if(tabInfos != null) {
			addTabs(tabInfos);
		}
	}

	protected void addTabs(List tabInfos) {
		createTabViews(tabInfos);
		tabIndicator.setTabCount(tabAdapter.getCount());
		int defTab = getDefaultTabIndex();
		// Posted so the selection runs later on the UI thread, after addTabs has returned.
		tabHost.post(new SubTabSelectRunnable(this, defTab));//刷新defTab item对应的布局
		updateTabIndicator();
	}

	protected void createTabViews(List tabInfos) {
		if(tabInfos != null) {
			for (TabItem tabItem : (List<TabItem>)tabInfos) {
				TextView view = (TextView) LayoutInflater.from(this).inflate(getTabLayoutId(), null);
				String label = tabItem.getLabel();
				// Tabs without a label fall back to getIndex for their text.
				if(TextUtils.isEmpty(label)) {
					view.setText(tabItem.getIndex());
				} else {
					view.setText(label);
				}
				tabAdapter.addTab(tabHost.newTabSpec(tabItem.getTag()).setIndicator(view),
						tabItem.getFragmentClass(), tabItem.args);
			}
		}
	}

	public abstract ArrayList getTabInfos();

	public abstract int getDefaultTabIndex();

	protected int getTabLayoutId() {
		return R.layout.sub_tab_indicator;
	}

	@Override
	public void refresh() {
		updateTabIndicator();
	}

	void animateIndicator(int index) {
		int right=tabIndicator.getRight();
		int left=tabIndicator.getLeft();
		// lineWidth is the tab strip's width in pixels, used by slideIndicator to turn the
		// indicator's half width into a fraction.
		int lineWidth = right-left;
		float toX = getTabCenter(index);
		float fromX = lastIndicatorX;
		slideIndicator(indicatorView, lineWidth, fromX, toX, 0f, 200);//indicatorView tab 下方指向线布局
		lastIndicatorX = toX;
	}

	private float getTabCenter(int index) {
		// With 4 tabs the ratio is 0.25, so tab 2's center is 0.125 + 0.5 = 0.625 of the width.
		float ratio = 1.0f / tabAdapter.getCount();//每个tab所占宽度比例
		return ratio / 2.0f + index * ratio;
	}

	public void slideIndicator(View view, int width, float fromXValue, float toXValue, float bias, int durationMillis) {
		// horizontalBias turns half the view's width into a fraction of width, so the indicator's
		// center rather than its left edge lands on the target. A 60 px indicator on a 480 px
		// strip gives 30 / 480 = 0.0625, so a target of 0.625 becomes 0.5625. A view not yet laid
		// out has zero width and gets no offset.
		float left = view.getRight()-view.getLeft();
		float horizontalBias = left/2;
		if(horizontalBias>0){
			horizontalBias /=width;
		}
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXValue - horizontalBias + bias, Animation.RELATIVE_TO_PARENT,
				toXValue - horizontalBias + bias, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(durationMillis);
		// fillAfter keeps the indicator at its end position, because the animation does not move
		// the view's layout.
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(tabAdapter!=null){
			// The fragment is picked by the TabHost's current index, so the adapter's fragment
			// list has to follow tab order.
			Fragment curFragment = (Fragment) tabAdapter.getFragments().get(tabHost.getCurrentTab());
			if(curFragment != null) {
				curFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted so the check runs later on the UI thread instead of inside onResume.
		viewPager.post(new SubTabCheckRunnable(this));
	}
	protected void updateTabIndicator(){
		postIndicatorUpdate(0L);
	}

	private void postIndicatorUpdate(long delay) {
		// Even a zero delay queues the sync on the indicator's handler rather than running it at
		// once.
		tabIndicator.postDelayed(new SubTabSyncRunnable(this), delay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tabAdapter!=null){
			// tabAdapter is null only if onCreate stopped before setupTabs.
			tabAdapter.clearFragments();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//不调用super，不保存实例状态
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The index is saved on every stop, so the subclass holds the latest selection before the
		// activity may be destroyed.
		int curTabIndex = tabHost.getCurrentTab();
		saveTabPosition(curTabIndex);
	}
	
	public abstract void saveTabPosition(int tabPosition);

}
