package com.qihoo.gamehome.message.miop;

import java.util.List;

/**
 * A message callback should implement this interface
 */
public interface MessageCallback {

	public void onResponse(String msiSource, List messages);
	
	public void onError(Throwable throwable);
}
