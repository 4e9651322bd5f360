/*
 * Receives the text fetched by PhoneBookTextLoader, or null on failure.
 */
package com.qihoo.gamehome.activity.friend.phonebook.query;

public interface TextCallback {
	public void onResult(String text);
}
