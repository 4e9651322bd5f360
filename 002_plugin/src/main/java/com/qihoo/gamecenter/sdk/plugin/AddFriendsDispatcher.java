package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 添加新好友调度器。
 */
public final class AddFriendsDispatcher implements IntentDispatcher {
	/**
	 * 当前上下文。
	 */
	Context context;
	/**
	 * 签名。
	 */
	String signature;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            当前上下文。
	 */
	public AddFriendsDispatcher(final Context context) {
		this.context = context;
	}

	/**
	 * 调度执行该方法。
	 * 
	 * @param context
	 *            当前上下文。
	 * @param intent
	 *            当前Intent。
	 * @param callback
	 *            调度器回调接口。
	 */
	@Override
	public final void dispatch(final Context context, final Intent intent,
			final IDispatcherCallback callback) {
		Logger.debug();
		new AddFriendsTask(this, intent, callback).execute();
	}
}
