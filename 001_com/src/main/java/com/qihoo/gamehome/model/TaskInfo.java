package com.qihoo.gamehome.model;

/**
 * Plain task record: id, title, link, path, size, name, package, icon, player count and soft id.
 */
public class TaskInfo {
    public int     id;
    public String  title;
    public String  url;
	public String  path;
	public long    size;
	public String  name;
	public String  packageName;
	public String  iconUrl;
	public int     playerCount;
	public long    softId;
}
