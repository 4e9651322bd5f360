package com.qihoo.gamehome.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items parsed from one reply.
 */
public class ItemList {
	public List items = new ArrayList();
}
