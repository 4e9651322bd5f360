package com.qihoo.gamehome.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lifecycle overrides are final; subclasses hook in through onInitView, onReleaseView,
 * onStartView, onStopView and loadData.
 */
public abstract class BaseFragment extends BaseFragmentHooks {

    public Activity activity;
    private LayoutInflater layoutInflater;
    private ViewGroup container;
    private View contentView;

    /**
     * Final so every show goes through loadData; subclasses override loadData instead.
     */
    @Override
    public final void onShow() {
        loadData();
    }

    /**
     * when page not show the child Fragment can override this method
     */
    @Override
    public void onHide() {
        onHidePage();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Called from onShow to load the page data.
     * Default do nothing,Subclasses should override this method
     */
    protected void loadData() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // activity is null until this runs, so helpers that read it must not be called earlier.
         this.activity= getActivity();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * this should do some intialize widget operation
     *
     * @param savedInstanceState
     */
    protected void onInitView(Bundle savedInstanceState) {

    }

    /**
     * The inflater and container are only held while onInitView runs; inflateContent must be
     * called from there.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        //inject the inflater and container

        this.layoutInflater = inflater;
        this.container = container;

        // Returns null unless onInitView called inflateContent.
        onInitView(savedInstanceState);

        // Cleared so the fragment does not keep the inflater and parent container after creating
        // the view.
        layoutInflater = null;
        this.container = null;

        //return the contentView
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // onReleaseView runs before contentView is cleared, so subclasses can still reach their
        // views.
        onReleaseView();
        contentView = null;
    }

    /**
     * override this methods,when you want do some release
     */
    public void onReleaseView() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        onStartView();
    }

    protected void onStartView() {

    }

    @Override
    public final void onStop() {
        super.onStop();
        onStopView();
    }

    protected void onStopView() {

    }

    /**
     * @param layoutId inflate the contentView
     */
    public void inflateContent(int layoutId) {
        // Throws NullPointerException outside onInitView, because layoutInflater is null then.
        contentView = layoutInflater.inflate(layoutId, container, false);
    }

    /**
     * @param viewId the find view id
     * @return the find view of param
     */
    public View findContentView(int viewId) {
        // Requires inflateContent to have run first.
        return contentView.findViewById(viewId);
    }

    /**
     * getHostActivity
     */
    public final Activity getHostActivity() {
        // Activity.getParent() returns null when the activity is not embedded in another one.
        return activity.getParent();
    }

    /**
     * Gets hostActivity is finish
     */
    public boolean isActivityFinishing() {
        return activity.isFinishing();
    }

    public void onHidePage() {
    }
}
