/*
 * The callback through which UpgradeChecker hands over a newer version.
 */
package com.qihoo.gamehome.supports.update;

public interface UpgradeListener {	
	/**
	 * 获取游戏大厅升级配置信息，有新版本时回调。
	 */
	void onUpgradeInfo(UpgradeInfo info);
}
