package com.qihoo.gamehome.model;

import java.util.List;

/**
 * Titled list with a subtitle, untyped items, a banner and a description.
 */
public class ListInfo {
	public String title;
	public String subtitle;
	public List   items;
	public String banner;
	public String description;
}
