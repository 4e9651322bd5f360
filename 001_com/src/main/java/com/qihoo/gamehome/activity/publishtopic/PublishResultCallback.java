package com.qihoo.gamehome.activity.publishtopic;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;
import com.qihoo.gamehome.model.PairInfo;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.CustomToast;

class PublishResultCallback implements
com.qihoo.gamehome.activity.userprofile.ResultListener {
	
	final PublishTopicActivity activity;
	
	public PublishResultCallback(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public void onResult(Object object, boolean success) {
		onPublishResult((TaskSlot)object, success);
	}
	
	/**
	 * 这是一个回调函数
	 */
	public void onPublishResult(TaskSlot result, boolean success) {
		// 移除 进度框
		activity.loadingBar.hideLoading();
		// Only when result.code is 0 and the pair's first field is "1" does it open the topic page,
		// passing the pair's second field as topic_tid. It then finishes with RESULT_OK. Any other
		// result keeps the page open and shows a toast.
		if (result.code == 0 && "1".equals(((PairInfo)result.data).first)) {
			Intent intent = new Intent(activity, OneTopicInfomationActivity.class);
			intent.putExtra("topic_tid", ((PairInfo)result.data).second);
			intent.putExtra("topic_open_from", "860104x");
			activity.startActivity(intent);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}else{
			CustomToast.show(GameHomeApplication.getInstance(), "\u53d1\u5e03\u8bdd\u9898\u5931\u8d25");
		}
	}
}
