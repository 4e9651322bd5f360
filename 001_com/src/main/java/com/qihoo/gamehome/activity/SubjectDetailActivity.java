/*
 * Topic detail list whose title is centred, given a drop-down arrow and made clickable to open a
 * popup of topics anchored to the title. The popup is created in onCreate and reports choices back
 * through onSubjectSelected. Choosing a different topic changes the title and flagId, then
 * refreshes and reloads, and getBaseUrl adds the topic id to the topic list address.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.ui.SubjectListPopup;
import com.qihoo.gamehome.ui.SubjectSelectListener;
import com.qihoo.gamehome.utils.AppConfig;

public class SubjectDetailActivity extends AbsCategoryDetailActivity implements SubjectSelectListener {

    private SubjectListPopup titleHelper;

    /**
     * 重置titleView的布局参数，使之居中
     */
    @Override
    protected void reload() {
        // Missing layout params are replaced by new ones with the same wrap-width, match-height
        // sizing the existing ones are given.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(params);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_download, 0);
        titleView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.subject_detail_title_drawable_padding));
        titleView.setOnClickListener(new SubjectDetailRetryListener(this));

        // Moves titleIcon to the end of its parent's drawing order, so it draws above the
        // re-laid-out title.
        titleIcon.bringToFront();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildUrl();
    }

    private void buildUrl() {
        // The popup exists only after onCreate, so readIntentExtras must not run before it or
        // titleHelper is null.
        titleHelper = new SubjectListPopup(this);
        titleHelper.setSelectListener(this);
    }

    final void readIntentExtras() {
        titleHelper.show(titleView);
    }

    @Override
    protected String getBaseUrl() {
        StringBuilder builder = new StringBuilder(AppConfig.getAppsByTopicUrl());
        // Appends the current topic id, e.g. flagId "12" adds "&tid=12" to the configured address.
        builder.append("&tid=").append(flagId);
        return builder.toString();
    }

    @Override
    public void onSubjectSelected(String id, String title) {
        // Picking the current topic again does nothing. flagId changes before refresh and
        // loadData(false), so getBaseUrl returns the new topic's address from then on.
        if (!flagId.equals(id)) {
            setTitle(title);
            flagId = id;
            refresh();
            loadData(false);
        }
    }

    @Override
    protected String getCategoryKey() {
        return UrlBuilder.buildBaseParams(this);
    }

    @Override
    protected String getListKey() {
        return "800202x";
    }
}
