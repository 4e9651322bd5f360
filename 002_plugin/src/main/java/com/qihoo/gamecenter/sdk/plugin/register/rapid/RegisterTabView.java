/*
 * Hosts tabbed content: a 40dp tab bar on top and a content frame that fills the remaining height.
 * setTabs copies the given TabItem array, makes one equally weighted TextView per tab, tagged with
 * its index and wired to a shared TabClickListener, and then selects the starting tab. selectTab
 * replaces the frame's content with the chosen tab's layer view and swaps text colour and
 * background between the old and new tab. setTabs has to run first, because the tab arrays stay
 * null until then.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.TabClickListener;
import com.qihoo.gamecenter.sdk.plugin.TabItem;

public class RegisterTabView extends LinearLayout {
    private TabItem[] tabs;
    private Activity activity;
    private String sdkVer;
    private TextView[] tabViews;
    private LinearLayout tabBar;
    private FrameLayout contentContainer;
    private ResourceDrawableLoader imageLoader;
    private LayoutParams contentParams;
    private int selectedIndex;
    /**
     * A single listener serves every tab view; each view's tag carries its index.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    public RegisterTabView(Context context, String sdkVer) {
        super(context);
        this.activity = (Activity) context;
        this.sdkVer = sdkVer;
        // This field is reused for every layer view added in selectTab; the local of the same name
        // further down shadows it only for the container itself.
        contentParams = new LayoutParams(-1, -1);
        imageLoader = ResourceDrawableLoader.getInstance(activity);
        setOrientation(LinearLayout.VERTICAL);

        tabBar = new LinearLayout(activity);
        LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, PluginUtils.dpToPx(activity, 40));
        addView(tabBar, tabBarParams);

        contentContainer = new FrameLayout(activity);
        // Zero height with weight 1 gives the container all the height below the tab bar.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, 0);
        contentParams.weight = 1.0f;
        addView(contentContainer, contentParams);
    }

    public void setTabs(TabItem[] tabs, int defaultSelection) {
        // A null or empty array is ignored and any earlier tabs stay in place.
        if (tabs != null && tabs.length > 0) {
            int length = tabs.length;
            this.tabs = new TabItem[length];
            tabViews = new TextView[length];
            System.arraycopy(tabs, 0, this.tabs, 0, length);
            // An out-of-range selection falls back to 0; for example, 3 tabs with selection 5
            // start on tab 0.
            if (defaultSelection < 0 || defaultSelection >= length) {
                defaultSelection = 0;
            }

            LayoutParams tabViewParams = new LayoutParams(0, -1);
            // Each tab gets weight 1/length, so 2 tabs get 0.5 each and share the bar equally.
            tabViewParams.weight = 1.0f / length;
            tabViewParams.gravity = Gravity.CENTER_VERTICAL;
            int index = 0;

            for (TabItem tab : this.tabs) {
                TextView tabView = new TextView(activity);
                tabView.setText(tab.title);
                tabView.setGravity(Gravity.CENTER);
                tabView.setTextColor(Color.parseColor("#979797"));
                tabView.setBackgroundColor(Color.WHITE);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
                tabView.setTag(index);
                tabView.setOnClickListener(tabClickListener);

                // backgrounds[0] is the normal-state image and backgrounds[1] the pressed-state
                // image; selectTab reuses them as the unselected and selected looks.
                imageLoader.setStateBackgroundFromRes(tabView, tab.backgrounds[0], tab.backgrounds[1], null, sdkVer);

                tabBar.addView(tabView, tabViewParams);
                tabViews[index] = tabView;
                ++index;
            }

            // force is true because selectedIndex starts at 0, and without it selecting tab 0
            // would be skipped.
            selectTab(defaultSelection, true);
        }
    }

    public final void selectTab(int index, boolean force) {
        // Clicking the tab that is already selected does nothing unless force is set.
        if (selectedIndex != index || force) {
            contentContainer.removeAllViews();
            // The old tab is restyled first and the new tab second, so when both indexes are equal
            // (a forced reselect) the tab ends up with the selected colour and background.
            tabViews[selectedIndex].setTextColor(Color.parseColor("#979797"));
            tabViews[index].setTextColor(Color.parseColor("#b8680c"));

            imageLoader.setBackgroundFromRes((View) tabViews[selectedIndex], tabs[selectedIndex].backgrounds[0], sdkVer);
            imageLoader.setBackgroundFromRes((View) tabViews[index], tabs[index].backgrounds[1], sdkVer);

            View contentView = tabs[index].layer.getView();
            contentContainer.addView(contentView, contentParams);
            // show runs on the outgoing layer and hide on the incoming one; on a forced reselect
            // of the same index, both run on one layer in that order.
            tabs[selectedIndex].layer.show();
            tabs[index].layer.hide();
            selectedIndex = index;
        }
    }
}
