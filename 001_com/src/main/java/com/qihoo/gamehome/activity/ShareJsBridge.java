/*
 * JavaScript bridge for the compensate web page: shareToSNS parses a JSON string, takes its
 * content field and hands it to the system share chooser with the screen's subject and chooser
 * titles.
 */
package com.qihoo.gamehome.activity;

import android.webkit.JavascriptInterface;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppUtils;

import org.json.JSONObject;

class ShareJsBridge
{
    final CompensateActivity activity;

    ShareJsBridge(CompensateActivity activity)
    {
        this.activity = activity;
    }

    @JavascriptInterface
    public void shareToSNS(String jsonParams)
    {
        // Malformed JSON or any failure while sharing is swallowed, so the page receives no error.
        try
        {
            JSONObject object = new JSONObject(jsonParams);
            String content = object.optString("content");
            AppUtils.shareText(this.activity, this.activity.getString(R.string.share_subject), content, this.activity.getString(R.string.choose_share_client));
        }
        catch (Exception localException)
        {
        }
    }
}
