/*
 * Keeps a TabHost and a ViewPager in step and tells page fragments when they are shown or hidden.
 * addTab records a TabInfo and adds a tab with empty content, and the pager later builds each
 * page's fragment in getItem and caches it by position. A swipe selects the matching tab, and a
 * tab change moves the pager, animates the indicator, hides the previous fragment and shows the
 * new one. While the pager is scrolling, the onShow call is deferred into pendingRunnable and runs
 * when scrolling returns to idle.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.qihoo.gamehome.tabs.BaseFragmentHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
{
    public TabPagerAdapter(AbsSubTabActivity absSubTabActivity, TabHost tabHost, ViewPager viewPager)
    {
        // The adapter registers itself as tab listener, pager adapter and page listener here, so
        // it is live as soon as it is built.
        super(absSubTabActivity.getSupportFragmentManager());
        scrolling = false;
        tabInfos = new ArrayList();
        fragments = new HashMap();
        activity = absSubTabActivity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    private void hideCurrentFragment()
    {
        if (currentFragment != null && currentFragment instanceof com.qihoo.gamehome.tabs.BaseFragmentHooks)
            ((com.qihoo.gamehome.tabs.BaseFragmentHooks)currentFragment).onHide();
    }

    /**
     * This caches the fragment under its position so that getFragment and selectFragment can find
     * it later.
     */
    private void putFragment(int i, Fragment fragment)
    {
        Integer integer = Integer.valueOf(i);
        if(fragments.containsKey(integer))
            fragments.remove(integer);
        fragments.put(integer, fragment);
    }

    @Override
    public void onPageSelected(int i)
    {
        TabWidget tabwidget = tabHost.getTabWidget();
        // The current focusability is saved so it can be restored after the switch.
        int focusability = tabwidget.getDescendantFocusability();
        // block descendant focus while the tab is switched
        tabwidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A tab change here triggers onTabChanged below, which moves the pager to the page it
        // already shows.
        tabHost.setCurrentTab(i);
        tabwidget.setDescendantFocusability(focusability);
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public Fragment getItem(int i)
    {
        TabInfo tabinfo = (TabInfo)tabInfos.get(i);
        // This creates the page's fragment from the recorded class and arguments, then caches it
        // by position.
        Fragment fragment = Fragment.instantiate(activity, tabinfo.clazz.getName(), tabinfo.args);
        putFragment(i, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
    }

    public void addTab(android.widget.TabHost.TabSpec tabspec, Class class1, Bundle bundle)
    {
        // The TabHost gets placeholder content, and the visible page comes from the ViewPager's
        // fragment.
        tabspec.setContent(new EmptyTabContentFactory(activity));
        String s = tabspec.getTag();
        TabInfo tabinfo = new TabInfo(s, class1, bundle);
        tabInfos.add(tabinfo);
        tabHost.addTab(tabspec);
        // This makes the pager pick up the new count from getCount.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tabInfos.size();
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
        // State 0 is the pager's idle state, and any other state counts as scrolling.
        if (i == 0)
        {
            scrolling = false;
            if (pendingRunnable != null)
            {
                // A deferred onShow queued by selectFragment runs once here and is then cleared.
                pendingRunnable.run();
                pendingRunnable = null;
            }
        } else
        {
            scrolling = true;
        }
    }

    public void clearFragments()
    {
        fragments.clear();
    }

    public Fragment getFragment(int i)
    {
        Integer integer = Integer.valueOf(i);
        Fragment fragment;
        // This returns null for a position whose fragment has not been created yet or was dropped
        // by clearFragments.
        if (fragments.containsKey(integer))
            fragment = (Fragment)fragments.get(integer);
        else
            fragment = null;
        return fragment;
    }

    public Map getFragments()
    {
        // The live map is returned rather than a copy, and SubTabCheckRunnable reads its size.
        return fragments;
    }

    @Override
    public void onTabChanged(String s)
    {
        // The pager follows the tab, the indicator animates, the previous currentFragment gets
        // onHide, and then selectFragment replaces currentFragment.
        int i = tabHost.getCurrentTab();
        viewPager.setCurrentItem(i);
        activity.animateIndicator(i);
        hideCurrentFragment();
        selectFragment(i);
    }

    public void selectFragment(int i)
    {
        // currentFragment is updated even when the fragment is null or shown later, so the next
        // hide targets the latest selection.
        Fragment fragment = getFragment(i);
        currentFragment = fragment;
        // For example, a tab tap during a swipe stores a TabFragmentRunnable, and when the state
        // returns to 0 it calls onShow on whatever currentFragment is at that moment.
        if (scrolling)
            pendingRunnable = new TabFragmentRunnable(this);
        else
        if (fragment != null && fragment instanceof BaseFragmentHooks)
            ((BaseFragmentHooks)fragment).onShow();
    }

    /**
     * This field is package-visible so TabFragmentRunnable can read it, and it is null until a tab
     * is selected.
     */
    Fragment currentFragment;
    /**
     * It holds at most one deferred show, so a newer selection during the same scroll replaces it.
     */
    private Runnable pendingRunnable;
    private boolean scrolling;
    private final AbsSubTabActivity activity;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList tabInfos;
    private Map fragments;
}
