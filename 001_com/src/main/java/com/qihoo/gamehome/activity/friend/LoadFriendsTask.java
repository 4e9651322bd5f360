/*
 * Loads the game list for FriendFragment in the background and passes the result to applyGames.
 * The request carries a nonce, device parameters on non-refresh loads, and the package names of
 * the fragment's promoted items. It is signed and later decrypted with one random id kept in a
 * field. refresh is fixed at construction and is passed through unchanged to applyGames.
 */
package com.qihoo.gamehome.activity.friend;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ItemList;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class LoadFriendsTask extends BackgroundTask {
    final FriendFragment fragment;
    final boolean refresh;
    private String timestamp = "";

    LoadFriendsTask(FriendFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void onPostExecute(Object obj) {
        onFriendsFetched((ItemList) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return fetchFriends((Void[]) objArr);
    }

    protected ItemList fetchFriends(Void... params) {
        ItemList itemList = null;
        String url = AppConfig.socialFriendsUrl;
        List<BasicNameValuePair> postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
        // Device parameters are sent only on non-refresh loads; refresh loads send just the nonce
        // and pnames.
        if (!this.refresh) {
            UrlBuilder.appendDeviceParams(this.fragment.getHostActivity(), postParams);
        }
        List<BasicNameValuePair> pnames = null;
        StringBuffer selectedPackageNameSB = new StringBuffer();
        // Comma-joins the promoted package names; for example, [a.b, c.d, e.f] becomes
        // "a.b,c.d,e.f". With none selected, pnames stays null and is passed as null.
        int selectedSize = this.fragment.selectedItems.size();
        if (selectedSize > 0) {
            selectedPackageNameSB.append(((ItemInfo) this.fragment.selectedItems.get(0)).packageName);
            for (int i = 1; i < selectedSize; i++) {
                selectedPackageNameSB.append(",").append(((ItemInfo) this.fragment.selectedItems.get(i)).packageName);
            }
            pnames = new ArrayList();
            pnames.add(new BasicNameValuePair("pnames", selectedPackageNameSB.toString()));
        }
        // Kept in a field so decryptJson uses the same value that signed the URL.
        this.timestamp = AppUtils.generateRandomId8();
        // The same pnames list is passed in both extra-parameter slots of buildSignedUrl.
        String mUrl = AppUtils.buildSignedUrl(url, postParams, pnames, pnames, this.timestamp);
        String response = HttpServerAgentImpl.getInstance().getStringWithParam(mUrl, AccountPrefs.getAuthToken(this.fragment.getHostActivity()));
        // An empty response returns null, which applyGames ignores. Otherwise parseItemList also
        // receives selectedItems.
        if (!TextUtils.isEmpty(response)) {
            itemList = ModelParser.parseItemList(this.fragment.getHostActivity(), AppUtils.decryptJson(response, this.timestamp), this.fragment.selectedItems);
        }
        return itemList;
    }

    protected void onFriendsFetched(ItemList items) {
        this.fragment.applyGames(items, this.refresh);
    }
}
