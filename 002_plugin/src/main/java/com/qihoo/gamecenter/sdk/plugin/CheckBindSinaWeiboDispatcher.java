package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 *  检查新浪微博绑定情况调度器。
 */
public final class CheckBindSinaWeiboDispatcher implements IntentDispatcher {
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
	public CheckBindSinaWeiboDispatcher(final Context context) {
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
		new CheckBindSinaWeiboTask(this, intent, callback).execute();
	}
}
