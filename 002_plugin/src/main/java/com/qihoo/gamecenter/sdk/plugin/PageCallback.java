package com.qihoo.gamecenter.sdk.plugin;

/**
 * 
 * 页面加载状态回调
 */
public interface PageCallback {
	
	/**
	 * 开始加载
	 */
	public void onStart();

	/**
	 * 加载结束	
	 */
	public void onFinish();
}
