/*
 * Parks dispatcher callbacks in a synchronized, process-wide map under ids taken from an atomic
 * counter, and removeCallback hands each one back once.
 */
package com.qihoo.gamecenter.sdk.protocols;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityCallbackManager {

	private static AtomicLong callbackId = new AtomicLong(0);
	private static Map callbackMap = Collections.synchronizedMap(new HashMap());

	// 添加回调函数，返回id
	public static long addCallback(IDispatcherCallback callback) {
		// Null is never stored, and 0 can't clash with a real id because the counter's first value
		// is 1.
		if (callback == null)
			return 0;
		
		long id = callbackId.incrementAndGet();
		callbackMap.put(id, callback);
		return id;
	}

	// 移除回调函数
	public static IDispatcherCallback removeCallback(long id) {
		IDispatcherCallback callback = (IDispatcherCallback) callbackMap.remove(id);
		return callback;
	}
}
