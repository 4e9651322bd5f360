/*
 * Simple NameValuePair whose name and value are fixed at construction, since the class offers no
 * setters.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import org.apache.http.NameValuePair;

class ParamPair implements NameValuePair{
	private String name;
	private String value;
	
	ParamPair(String name, String value){
		this.name = name;
		this.value = value;
	}
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

}
