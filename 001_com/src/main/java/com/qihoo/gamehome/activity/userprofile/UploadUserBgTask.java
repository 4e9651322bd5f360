/*
 * Uploads a picture file as the user's background. doInBackground signs the URL with a fresh
 * nonce, builds a request that carries the auth token as its cookie, and hands the file to
 * HttpClientHelper under the form field picture, with an UploadResponseListener for the reply.
 * That listener decrypts the reply with the same nonce, fills result and posts message 287 to
 * handler, which passes result to callback on the main thread.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.http.ApiRequest;
import com.qihoo.gamehome.http.HttpClientHelper;
import com.qihoo.gamehome.model.PictureUploadResult;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户背景图上传的后台任务.
 * 
 */
public class UploadUserBgTask extends BackgroundTask {
	private final String TAG = "UploadUserBgTask";

	// 上下文
	private final Context context;

	// 用户ID
	private final String uid;
	
	private String picturePath;

	// 本次请求的签名，用于解析响应
	String nonce = "";

	/**
	 * Starts as an empty instance, which is what callback receives if the upload fails before a
	 * reply is parsed.
	 */
	PictureUploadResult result = new PictureUploadResult();

	final ResultListener callback;

	/**
	 * Built at construction and bound to the main looper, whatever thread creates the task.
	 */
	UploadResultHandler handler = new UploadResultHandler(this);

	public UploadUserBgTask(Context context, String uid, ResultListener callback 
			,String smallPicturePath) {
		this.context = context;
		this.uid = uid;
		this.callback = callback;
		this.picturePath = smallPicturePath;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((Void[]) params);
	}

	protected PictureUploadResult doInBackground(Void... params) {
		String url = AppConfig.setBackgroundUrl;

		String appId = LoginManager.readAppKey(context,
				context.getPackageName());
		// 得到请求参数
		List<BasicNameValuePair> paramsDic = new ArrayList<BasicNameValuePair>();
		paramsDic.add(new BasicNameValuePair("appid", appId));
		paramsDic.add(new BasicNameValuePair("uid", uid));

		nonce = AppUtils.generateRandomId8();
		url = AppUtils.buildSignedUrl(url, paramsDic, null, null, nonce);

		ApiRequest request = new ApiRequest();
		request.setUrl(url);
		request.setCookie(AccountPrefs.getAuthToken(context));

		HttpClientHelper agent = new HttpClientHelper(this.context);
		agent.uploadImage(request, new UploadResponseListener(this),
				picturePath, "picture");
		return result;
	}
}
