package com.qihoo.gamehome.model;

import java.util.List;

/**
 * Plain slot record with index, state, priority, untyped task and data, items, and end and more
 * flags.
 */
public class TaskSlot {
	public int     index;
	public int     state;
	public int     priority;
	public Object  task;
	public int     code;
	public Object  data;
	public List    items;
	public int     endFlag;
	public int     more;
	public int     status;
}
