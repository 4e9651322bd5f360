package com.qihoo.gamehome.model;

/**
 * An installed app as InstalledAppManager sees it: subtitle is the package name, description the
 * versionName, progress the system flag and position the ApplicationInfo flags. app holds the
 * server's newer version when an update is offered.
 */
public class AppViewState {
	private String title;
	private String subtitle;
	private String description;
	private int    installedVersion;
	private String path;
	private long   size;
	private long   lastUpdated;
	private int    progress;
	private int    position;
	private App    app;

	public AppViewState() { }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public int getInstalledVersion() { return installedVersion; }
	public void setInstalledVersion(int installedVersion) { this.installedVersion = installedVersion; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public void setSize(long size) { this.size = size; }
	public void setLastUpdated(long lastUpdated) { this.lastUpdated = lastUpdated; }
	public void setProgress(int progress) { this.progress = progress; }
	public void setPosition(int position) { this.position = position; }

	public App getApp() { return app; }
	public void setApp(App app) { this.app = app; }

	/**
	 * True when the server offers a version newer than the installed one.
	 */
	public boolean hasUpdate() {
		return app != null && app.getVersionCode() > installedVersion;
	}
}
