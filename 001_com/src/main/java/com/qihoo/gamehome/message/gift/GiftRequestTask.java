/*
 * Background task that requests the gift list and hands the decoded result to a GiftLoadListener.
 * requestGifts builds a signed URL with a new random token, stores the token on the fetcher, and
 * sends the request with the account's auth token. handleResponse decrypts the reply with that
 * same token. It reports errno alone on failure, or errno with the parsed gifts on success.
 */
package com.qihoo.gamehome.message.gift;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class GiftRequestTask extends BackgroundTask {
    final GameGiftFetcher fetcher;
    final GiftLoadListener listener;

    GiftRequestTask(GameGiftFetcher fetcher, GiftLoadListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    protected String requestGifts(Void... params) {
        final String url = AppConfig.giftGroupUrl;
        ArrayList nameValuePairs = new ArrayList();
        // A new token per request. It is stored on the shared fetcher because handleResponse needs
        // the same value to decrypt this reply.
        fetcher.sessionToken = AppUtils.generateRandomId8();
        String realUrl = AppUtils.buildSignedUrl(url, nameValuePairs, null, null,
                fetcher.sessionToken);

        String result = HttpServerAgentImpl.getInstance()
                .getStringWithParam(realUrl, AccountPrefs.getAuthToken(fetcher.context));
        return result;
    }

    protected void handleResponse(String response) {
        if (listener != null) {
            // Decryption happens before parsing, so the errno checks below see the decrypted JSON.
            String deCompress = AppUtils.decryptJson(response, fetcher.sessionToken);
            int errno = fetcher.parseErrno(deCompress);                                                   //返回一个errno
            // On failure the listener gets a null list, so parseGifts runs only for errno 0.
            if (errno != 0) {
                listener.onGiftsLoaded(errno, null);
            } else {
                List messages = fetcher.parseGifts(deCompress);
                listener.onGiftsLoaded(errno, messages);//回调通知
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs the network request as the task's background step; its string result is passed to
        // onPostExecute.
        return requestGifts((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
