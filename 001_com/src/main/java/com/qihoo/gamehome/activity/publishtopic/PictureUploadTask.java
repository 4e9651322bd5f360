/*
 * Uploads one local image in the background. doInBackground builds a signed URL and sends the
 * account auth token as the cookie. It then hands the file path from params[0] to
 * HttpClientHelper.uploadImage. The reply goes to PictureUploadResponseHandler, which posts the
 * resulting TaskSlot through this task's handler toward the ResultListener given at construction.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.http.ApiRequest;
import com.qihoo.gamehome.http.HttpClientHelper;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class PictureUploadTask extends AsyncTask<String, Void, Void> {

    ResultListener callback;
    /**
     * Bound to the main looper, so results reach the UI thread even though the upload runs on a
     * worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private String src;

    public PictureUploadTask(ResultListener callback, String src) {
        this.callback = callback;
        this.src = src;
    }

    @Override
    protected Void doInBackground(String... params) {
        String url = AppConfig.voiceUploadUrl;
        List<BasicNameValuePair> queryParams = new ArrayList<BasicNameValuePair>();
        // This key signs the URL and is also passed to the response handler, which uses it to
        // decrypt the reply.
        String signature = AppUtils.generateRandomId8();
        queryParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
        // A null or empty src adds no src parameter.
        if (!TextUtils.isEmpty(src)) {
            queryParams.add(new BasicNameValuePair("src", src));
        }
        url = AppUtils.buildSignedUrl(url, queryParams, null, null, signature);
        ApiRequest request = new ApiRequest();
        request.setUrl(url);
        request.setCookie(AccountPrefs.getAuthToken(GameHomeApplication.getInstance()));
        new HttpClientHelper(GameHomeApplication.getInstance()).uploadImage(request,
                new PictureUploadResponseHandler(this, signature), params[0],
                "picture");
        return null;
    }
}
