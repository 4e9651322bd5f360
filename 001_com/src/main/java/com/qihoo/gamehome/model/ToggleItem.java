package com.qihoo.gamehome.model;

/**
 * Toggle field name and type; the static on and off values are 1 and 0.
 */
public class ToggleItem {
	public static int VALUE_ON  = 1;
	public static int VALUE_OFF = 0;
	
	public String fieldName = null;
	public int    type      = 0;

}
