/*
 * Recorder callback for the publish screen. A completed recording stores its path, name and length
 * in topic and enables the player, and onRestoreInstanceState relies on that state. Saving a
 * recording starts a publish with a new PublishTopicTask unless one is already running. Cancelling
 * stops playback.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerView;
import com.qihoo.gamehome.ui.recorder.RecordCallback;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class RecorderCallbackImpl implements RecordCallback {
	
	final PublishTopicActivity activity;
	
	public RecorderCallbackImpl(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public void onRecordComplete(String filePath, String fileName, long time) {
		activity.voicePlayer.setEnabled(true);
		activity.topic.soundFilePath = filePath;
		activity.topic.soundLength = time;
		activity.topic.soundFileName = fileName;
		activity.voicePlayer.setSource(0, filePath, time);
	}
	
	@Override
	public void onRecordSaved(String filePath, String fileName, long time) {
		// 隐藏软键盘
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		// Only a RUNNING task blocks; a PENDING or FINISHED one is replaced by a fresh instance.
		if (activity.publishTask.getStatus() != AsyncTask.Status.RUNNING
				) {
			// 如果尚未有发布则开始发布
			// check network stat
			if (!AppUtils.isNetworkAvailable(activity)) {
				// Without a network, nothing starts and the old task is kept.
				CustomToast.show(activity, activity.getString(R.string.error_tips));
				return ;
			}
			
			activity.publishTask = new PublishTopicTask(activity.userProfileCallback);
			// The sound transfer starts on the new task before publishTopic executes it.
			activity.publishTask.startSoundDownload(filePath, fileName, time);
			activity.publishTopic();
		}
	}
	
	@Override
	public void onRecordCancelled() {
		PlayerView.stopAll(activity);
	}
}
