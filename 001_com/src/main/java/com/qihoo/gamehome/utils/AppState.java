package com.qihoo.gamehome.utils;

public enum AppState {
	
	/**
	 * States of an app entry covering install, download, pause and update.
	 */
	INVAILED,//不可用
	
	OPEN,//打开
	
	INSTALL,//安装
	
	INSTALLING,//正在安装
	
	DOWNLOAD,//下载
	
	DOWNLOADING,//正在下载
	
	PENDING,//等待下载
	
	ERROR,//下载失败
	
	PAUSED,//暂停下载
	
	PAUSING,//正在暂停
	
	UPDATE,//更新
	
	MEARGEUPDATE//增量更新
}
