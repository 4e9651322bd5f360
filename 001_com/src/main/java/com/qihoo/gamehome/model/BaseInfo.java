/*
 * Base holder of a name and a count, where count defaults to 0.
 */
package com.qihoo.gamehome.model;

public class BaseInfo {
	public String  name;
	public int     count;

	public BaseInfo() { }

	public BaseInfo(String name, int count) {
		this.name  = name;
		this.count = count;
	}
	
	public BaseInfo(String name) {
		this.name  = name;
	}
}
