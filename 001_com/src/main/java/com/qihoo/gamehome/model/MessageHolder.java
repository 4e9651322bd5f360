/*
 * Holds one reusable Message alongside a text and a code.
 */
package com.qihoo.gamehome.model;

import android.os.Message;

public class MessageHolder {
	
private String text = "";
/**
 * -1 is the code both at construction and after clear.
 */
private int code = -1;
public Message message = new Message();

public void reset() {
	if(message != null) {
		message.what = -1;
		message.arg1 = -1;
		message.arg2 = -1;
		message.obj  = null;
	}
}

public Message getMessage() {
	return this.message;
}

/**
 * Copies what, arg1, arg2 and obj into the held Message rather than keeping msg, so later changes
 * to msg are not seen; a null msg throws.
 */
public void setMessage(Message msg) {
	message.what = msg.what;
	message.arg1 = msg.arg1;
	message.arg2 = msg.arg2;
	message.obj  = msg.obj;
}

public void clear( ) {
	text = "";
	code = -1;
}

public void setText(String str) {
	text = str;
}

public String getText() {
	return this.text;
}

public boolean isEmpty() {
	// If setText stored null, this throws NullPointerException.
	return text.length() <= 0;
}

public void setCode(int _code) {
	code = _code;
}

public int getCode() {
	return this.code;
}

}
