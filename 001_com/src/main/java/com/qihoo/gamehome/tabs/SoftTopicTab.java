/*
 * Topic list tab for one soft id. It sets its own channel code before the adapter is built and
 * adds softid to every page URL; the value is empty until setSoftId is called.
 */
package com.qihoo.gamehome.tabs;

import android.os.Bundle;

import com.qihoo.gamehome.utils.AppConfig;

public class SoftTopicTab extends TopicListTab {
    private String softId = "";

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        channelCode = "860105x";
        super.onInitView(savedInstanceState);
    }

    @Override
    protected String buildPageUrl(long start) {
        return AppConfig.voiceSoftListUrl + "start=" + start + "&count=" + 20 + "&softid=" + softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

}
