package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.model.TaskSlot;

/**
 * Passes the stored slot to the task's callback and always reports success as true.
 */
class DelayedResultTask implements Runnable {
	final PictureUploadResponseHandler outer;
	final TaskSlot result;
	public DelayedResultTask(PictureUploadResponseHandler a, TaskSlot t) {
		outer = a;
		result = t;
	}
	@Override
	public void run() {
		outer.task.callback.onResult(result, true);
	}
}
