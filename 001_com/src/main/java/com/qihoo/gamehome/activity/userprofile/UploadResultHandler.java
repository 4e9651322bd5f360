/*
 * Delivers an upload's result on the main looper: message 287 passes task.result to the task's
 * callback with the flag true, and other codes are ignored.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 上传结果处理器.
 *  
 */
class UploadResultHandler extends Handler {
	final UploadUserBgTask task;

	public UploadResultHandler(UploadUserBgTask task) {
		this(task, Looper.getMainLooper());
	}

	private UploadResultHandler(UploadUserBgTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 287: {
			task.callback.onResult(task.result, true);
			break;
		}
		}
	}
}
