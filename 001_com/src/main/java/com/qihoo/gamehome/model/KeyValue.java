package com.qihoo.gamehome.model;

/**
 * Plain pair made of a string key and a string value.
 */
public class KeyValue {
	public String key;
	public String value;
}
