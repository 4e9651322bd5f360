package com.qihoo.gamehome.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Invites already sent, per game package: the invited qid or phone number, with the value the
 * invite stored for it (may be null).
 */
public class BlockList {
	private final Map<String, Map<String, String>> sets = new HashMap<String, Map<String, String>>();

	public synchronized void addToSet(String packageName, String member, String value) {
		Map<String, String> set = sets.get(packageName);
		if (set == null) {
			set = new HashMap<String, String>();
			sets.put(packageName, set);
		}
		set.put(member, value);
	}

	public synchronized void removeFromSet(String packageName, String member) {
		Map<String, String> set = sets.get(packageName);
		if (set != null) {
			set.remove(member);
		}
	}

	synchronized boolean contains(String packageName, String member) {
		Map<String, String> set = sets.get(packageName);
		return member != null && set != null && set.containsKey(member);
	}
}
