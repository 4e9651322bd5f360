package com.qihoo.gamehome.model;

import java.util.List;

/**
 * One page of a list and the count the server gave for it.
 */
public class PagedList {
	public List items;
	public int  total;
}
