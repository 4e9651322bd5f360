/*
 * Topic list tab for one user. It uses its own channel code and empty tip, and adds the qid given
 * through setQid to every page URL.
 */
package com.qihoo.gamehome.tabs;

import android.os.Bundle;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppConfig;

public class PersonalTopicTab extends TopicListTab {
    private String qid;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        channelCode = "860106x";
        // Set before super.onInitView, because the adapter built there reads channelCode.
        super.onInitView(savedInstanceState);
        setEmptyTip(R.string.no_topic_of_personal_tip);
    }

    @Override
    protected String buildPageUrl(long start) {
        return AppConfig.voiceUserListUrl + "start=" + start + "&count=" + 20 + "&qid=" + qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

}
