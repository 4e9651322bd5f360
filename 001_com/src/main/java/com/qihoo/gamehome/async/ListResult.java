/*
 * Loaded items, plus a flag telling whether more can be loaded.
 */
package com.qihoo.gamehome.async;

import java.util.List;

public class ListResult {
	public List items = null;
	public boolean hasMore = false;
}
