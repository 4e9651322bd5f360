package com.qihoo.gamehome.model;

/**
 * Plain holder for two strings, first and second.
 */
public class PairInfo {
	public String first;
	public String second;
}
