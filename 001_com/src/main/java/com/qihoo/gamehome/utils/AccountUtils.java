/*
 * Builds request IDs for the signed-in account and fetches the account's GameInfo from the voice
 * config URL, keeping it in a static field. createRequestId joins the stored qid with a random
 * number and the current time in milliseconds. getAccount signs its URL with a fresh random key
 * and decrypts the reply with that same key, so the two steps must share it. Only a non-null parse
 * result is kept, and later calls return it without any network request.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.GameInfo;
import com.qihoo.gamehome.model.ModelParser;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

public class AccountUtils {
	/**
	 * Filled by getAccount and read first on each later call; it is never cleared here.
	 */
	private static GameInfo cachedAccount;
	/**
	 * 根据帐号qid、时间戳以及随机数合成唯一一个ID
	 */
	public static String createRequestId(Context context) {
		String id = AccountPrefs.getString2(context, "qid").trim();
		StringBuffer buffer = new StringBuffer(id);
		// Result has the form qid-N-millis, where N has 1 to 4 digits with no zero padding; for
		// example, qid 42 with N 7 gives 42-7- followed by the time.
		buffer.append("-").append(randomSuffix()).append("-").append(System.currentTimeMillis());
		return buffer.toString();
	}
	
	
	private static String randomSuffix() {
	    // Math.random() is in [0, 1), so the cast yields 0 to 9999.
	    return String.valueOf((int)(Math.random() * 10000));
	}
	
	public static GameInfo getAccount() {
		if (cachedAccount != null) {
			return cachedAccount;
		}
		String url = AppConfig.voiceConfUrl;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
        String signKey = AppUtils.generateRandomId8();
        // The key goes into the signed URL and is reused below to decrypt the body, so it must not
        // be regenerated between the two steps.
        url = AppUtils.buildSignedUrl(url, params, null, null, signKey);
        String respondBody = HttpServerAgentImpl.getInstance().getStringWithParam(url, null);
        // 解析返回结果
        if (TextUtils.isEmpty(respondBody)) {
            // An empty body leaves the cache unset, so the next call goes to the network again.
            return null;
        }
        GameInfo responseModel = null;
        responseModel = ModelParser.parseGameInfo(AppUtils.decryptJson(respondBody, signKey));
        cachedAccount = responseModel;
        return responseModel;
	}
	
	public static String getFileName(String path){
		// The result keeps the last '/': "/sdcard/a/b.apk" gives "/b.apk".
		String name = path.substring(path.lastIndexOf("/"), path.length());
		return name;
	}
}
