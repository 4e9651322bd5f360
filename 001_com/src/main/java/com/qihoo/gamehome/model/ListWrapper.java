package com.qihoo.gamehome.model;

import java.util.List;

/**
 * Named list with extended info, untyped items and a raw json string.
 */
public class ListWrapper {
	public String         name;
	public ExtendedInfo   info;
	public List           items;
	public String         json;
}
