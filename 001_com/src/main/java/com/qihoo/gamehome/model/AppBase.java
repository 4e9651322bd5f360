/*
 * Serializable base model for an installable app: it holds title, version, package, size, download
 * address, checksum, rating and display fields, read and written through getters and setters.
 * getState does not always return the local field. When the download manager has an entry for the
 * same package that holds a different app object, that object's state is returned instead, so
 * separate copies of one package report the same state. Some setters write two fields at once, and
 * the screenshots string also serves as a block marker.
 */
package com.qihoo.gamehome.model;

import android.content.Context;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;

import java.io.Serializable;

/**
 * App基类
 * 存放App应用的基本属性信息，包含ID、TITLE、VERSION、SIZE、STATUS等
 *
 */
public class AppBase implements Serializable{
	/**
	 * Default title until setTitle replaces it.
	 */
	protected String title = "Apk_Game"; 

	protected String versionName;
	protected long   versionCode = 0;

	protected String iconUrl;
	protected String packageName;
    protected String category;
    protected long   publishTime = 0;
    protected long   size        = 0;
    protected String tag = "";
    protected String md5;
    protected String downloadUrl;
    /**
     * Public and starts as the string "0"; it can be set directly or through setSource.
     */
    public    String source = "0";
    protected int    rating          = 0;
    protected String description     = "";
    protected String localPath;
    
    /**
     * Starts at -2 and stays there until setState or setStatus runs, unless a download entry for
     * the package supplies another object's state.
     */
    protected int    state   = -2;
    protected long   updateLength = 0;
    protected String signature;
    protected String screenshots;
    
    public int     flags     = 0;
    public boolean checked   = false;
    public int     rank      = 0;
	protected long updateTime;
    public  String displayName;
    public  String shortDescription;
    public  int    sortOrder;
    protected int    type;
	protected long timestamp;
    
    public long getUpdateTime(){
    	return updateTime;
    }
    /**
     * ORs the value 2 into updateTime, so 0 becomes 2 and 5 becomes 7; setUpdateTime instead
     * replaces the whole value.
     */
    public void markUpdated(){
    	updateTime |= 2;
    }

	/**
	 * Starts as the string "0" until setId replaces it.
	 */
	protected String id = "0";
	public int     taskId;
	public boolean pendingUnblock;
	public String  channel;
	public String  statFrom;
	public String  statType;
	protected long downloadCount;
	/**
	 * Empty hook; nothing happens at this level.
	 */
	public void onInit(Context context) { };

	/**
	 * 设置State,VersionCode,UpdateLength,Description
	 */
	public void setStatus(int state, long versionCode, long updateLength, String description) {
		// All four fields are overwritten in one call; a null description replaces the default
		// empty string.
		this.state         = state;
		this.versionCode   = versionCode;
		this.updateLength  = updateLength;
		this.description   = description;
	}
    public int getState() {
    	DownloadInfo info = DownloadManager.getItem(getPackageName());
    	// This is a reference comparison. The tracked item's state is used only when it is a
    	// different object, because calling getState on this same object here would recurse
    	// without end.
    	if(info != null && this != info.item) {
    		return info.item.getState();
    	}
    	else {
    		return state;
    	}
    }

	public void setState(int state) { this.state = state; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    
    public String getIconUrl() { return this.iconUrl; }
    public void setIconUrl(String val) { this.iconUrl = val; } 
    
    public String getScreenshots() { return this.screenshots; }
    public void setScreenshots(String val) { this.screenshots = val; }
    
    public int getType() { return this.type; }
    public void setType(int val) { this.type = val; }
    
    public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }

	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }


	public String getLocalPath() { return localPath; }
	public void setLocalPath(String path) { this.localPath = path; }

	public long getPublishTime() { return this.publishTime; }
	public void setPublishTime(long publishTime) { this.publishTime = publishTime; }

	public long getDownloadCount() { return downloadCount; }
	public void setDownloadCount(long downloadCount) { this.downloadCount = downloadCount; }

	/**
	 * Also copies the value into publishTime, so setUpdateLength(500) leaves both fields at 500,
	 * the same as setUpdateLengthAndTime.
	 */
	public void setUpdateLength (long updateLength) { this.updateLength = updateLength; this.publishTime = updateLength; }

	public long getVersionCode() { return this.versionCode; }
	public void setVersionCode(long versionCode) { this.versionCode = versionCode; }

	public long getUpdateLength() { return this.updateLength; }
	public void setUpdateLengthAndTime(long updateLengthAndTime) {
		this.updateLength  = updateLengthAndTime;
		this.publishTime   = updateLengthAndTime;
	}
	
	public String getTitle() { return title; }
	public void setTitle(String val) { this.title = val; }

	public long getSize() { return size; }
	public void setSize(long val) {	this.size = val; }
	
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String val) { this.downloadUrl = val; }

	public String getMd5() { return md5; }
	public void setMd5(String val) { this.md5 = val; }

	public String getSignature() { return signature; }
	public void setSignature(String val) { this.signature = val; }
	
	public int getRating() { return rating; }
	public void setRating(int val) { this.rating = val; }

	public String getCategory() { return this.category; }
	public void setCategory(String val) { this.category = val; }
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public boolean isBlocked() {
		// Only a screenshots value of exactly "-1" marks the app as blocked; null or any other
		// text means not blocked.
		return screenshots !=null&&screenshots.equals("-1");
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }


	public String getSource()
	{
		return source;
	}


	public void setSource(String source)
	{
		this.source = source;
	}


}
