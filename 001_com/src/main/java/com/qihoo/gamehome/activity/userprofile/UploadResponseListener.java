/*
 * Receives the HTTP outcome of an UploadUserBgTask upload and reports back through the task's
 * handler with message 287.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.os.Message;

import org.apache.http.HttpResponse;

import com.qihoo.gamehome.http.ResponseCallback;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.utils.AppUtils;

class UploadResponseListener implements ResponseCallback {
	final UploadUserBgTask task;

	UploadResponseListener(UploadUserBgTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(HttpResponse response, int statusCode,
			Object asObject) {
		handleResponse(response, statusCode, (String) asObject);

	}

	public void handleResponse(HttpResponse response, int statusCode,
			String responseData) {
		// Decrypts with the task's nonce, the value that signed the upload URL, and stores the
		// parsed result on the task before the message is sent, so the handler reads it already
		// filled.
		responseData = AppUtils.decryptJson(responseData, task.nonce);
		task.result = ModelParser.parseUploadResult(responseData);

		// The message is queued to the main looper, as in onError.
		Message msg = new Message();
		msg.what = 287;
		task.handler.sendMessage(msg);
	}

	@Override
	public void onError(Exception ex) {

		// No result is parsed on error; the handler then delivers whatever task.result holds,
		// which starts as an empty PictureUploadResult.
		task.handler
				.sendEmptyMessage(287);
	}

}
