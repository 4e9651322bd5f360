/*
 * Orders Map entries by their String keys in natural lexicographic order, which is how the signing
 * parameters get sorted. An entry whose key is not a String causes a ClassCastException.
 */
package com.qihoo.gamehome;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator
{
	final AccountInfoTask task;
    
	EntryKeyComparator(final AccountInfoTask task) {
		super();
		this.task = task;
	}
    
	@Override
	public int compare(final Object o, final Object o2) {
        return this.compareByKey((Map.Entry)o, (Map.Entry)o2);
    }
    
    public int compareByKey(final Map.Entry entry, final Map.Entry entry2) {
        return ((String)entry.getKey()).toString().compareTo((String)entry2.getKey());
    }
}
