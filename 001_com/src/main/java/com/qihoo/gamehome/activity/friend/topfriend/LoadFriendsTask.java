/*
 * Fetches one page of the game's friend ranking in the background and hands it back to
 * TopFriendListActivity. The request carries the game's app id, a start offset, page size 20 and a
 * nonce, and it is signed with a fresh random key. The reply is decrypted with that same key
 * before parsing. A true refresh flag means a next-page load: it keeps the current offset and
 * reports results in the footer. A first-page load resets the offset and uses the full-screen
 * error and content views.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.PagedList;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class LoadFriendsTask extends BackgroundTask {
    final TopFriendListActivity activity;
    final boolean refresh;
    /**
     * Regenerated for every request in requestFriends.
     */
    private String key = "";

    LoadFriendsTask(TopFriendListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    protected PagedList requestFriends(Void... params) {
        // Already set by fetchFriends; cleared in onRequestDone on both the success path and the
        // error path.
        activity.loading = true;
        String url = AppConfig.rankAllTimeUrl;
        // The app id is looked up from the game's package name.
        final String gameAppid = LoginManager.readAppKey(activity.getApplicationContext(),
                activity.gamePackageName);
        final List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("appid", gameAppid));

        // First page: the offset resets to 1. Next page: the offset is the nextStart that
        // appendFriends set, e.g. 21 after 20 rows.
        if (!refresh) {
            activity.nextStart = 1;
        }
        pairs.add(new BasicNameValuePair("start", String.valueOf(activity.nextStart)));
        // Page size 20; onRequestDone compares the reported total against the same number.
        pairs.add(new BasicNameValuePair("count", String.valueOf(20)));

        // 一些公同的参数
        String nonce = AppUtils.generateRandomToken();
        pairs.add(new BasicNameValuePair("nonce", nonce));

        if (!refresh) {
            // The from and softId source parameters are added only to first-page requests.
            UrlBuilder.appendParams(activity.getApplicationContext(), pairs, activity.from, activity.softId);
        }

        // 生成签名后的请求地址
        key = AppUtils.generateRandomId8();
        url = AppUtils.buildSignedUrl(url, pairs, null, null, key);

        if (!refresh) {
        }

        // 请求数据
        String json = HttpServerAgentImpl.getInstance().getStringWithParam(url, AccountPrefs.getAuthToken(activity));

        PagedList pagedList = null;
        // A null or empty reply leaves pagedList null, which onRequestDone treats as an error.
        if (!TextUtils.isEmpty(json)) {
            String decode = AppUtils.decryptJson(json, key);
            pagedList = ModelParser.parsePagedList(activity.getApplicationContext(), decode);
        }
        return pagedList;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestFriends((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onRequestDone((PagedList) o);
    }

    protected void onRequestDone(PagedList list) {
        // A next-page failure turns the footer into its retry state (show true, loading false). A
        // first-page failure shows the network error view instead.
        if (list == null) {
            // 有错误，那么，如果是在下滑结束后的话就直接显示错误状态
            if (refresh) {
                activity.updateFooter(true, false);
            } else {
                activity.showNetworkError();
            }

            activity.loading = false;
        } else {
            // 更新加载状态
            if (list.total < 20) {
                activity.noMoreData = true;
            }
            // 填充数据
            activity.appendFriends(list.items, refresh);

            // The title share button is added only after a page with at least one row arrives.
            if (list.items != null && list.items.size() > 0) {
                activity.reload();
            }

            // 加载完成
            if (refresh) {
                activity.updateFooter(false, false);
            } else {
                activity.showContent();
            }

            // With no more data, updateFooter posts the message that removes the footer, which
            // overrides the footer state set just above. If the list is still empty, nextStart
            // stays 1 and updateFooter does nothing.
            if (activity.noMoreData) {
                activity.updateFooter(false, false);
            }

            activity.loading = false;
        }
    }
}
