package com.qihoo.gamehome.model;

/**
 * Plain holder; task is an untyped Object that readers must cast.
 */
public class TaskSlot {
	public int     index;
	public int     state;
	public int     priority;
	public Object  task;
}
