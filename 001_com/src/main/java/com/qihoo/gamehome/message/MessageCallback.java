package com.qihoo.gamehome.message;

import java.util.List;

public interface MessageCallback
{
	/**
	 * list is null whenever errno is nonzero, and for every clear-all result.
	 */
	public void onResult(List list, int errno);
}
