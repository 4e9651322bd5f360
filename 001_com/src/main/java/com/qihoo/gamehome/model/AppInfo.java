/*
 * All fields are public Strings that stay null until set; the copy constructor duplicates them one
 * by one.
 */
package com.qihoo.gamehome.model;

/**
 * A message row of the invite list, read into app-style fields by GetUserMessage.
 */
public class AppInfo {
	public String id;
	public String pname;
	public String version;
	public String versionCode;
	public String price;
	public String size;
	public String iconUrl;
	public String category;
	public String author;
	public String downloadUrl;
	public String rating;
	public String description;
	public String tags;
	public String language;
	public String developer;
	public String title;
	public String updateTime;
	public String name;
	public String screenshot;

	public AppInfo() {
	}

	/**
	 * Copies each of the nineteen fields. Since Strings are immutable, the copy can be changed
	 * without affecting other, which must not be null. A new field needs a line here too, or
	 * copies leave it null.
	 */
	public AppInfo(AppInfo other) {
		this.id = other.id;
		this.pname = other.pname;
		this.version = other.version;
		this.versionCode = other.versionCode;
		this.price = other.price;
		this.size = other.size;
		this.iconUrl = other.iconUrl;
		this.category = other.category;
		this.author = other.author;
		this.downloadUrl = other.downloadUrl;
		this.rating = other.rating;
		this.description = other.description;
		this.tags = other.tags;
		this.language = other.language;
		this.developer = other.developer;
		this.title = other.title;
		this.updateTime = other.updateTime;
		this.name = other.name;
		this.screenshot = other.screenshot;
	}
}
