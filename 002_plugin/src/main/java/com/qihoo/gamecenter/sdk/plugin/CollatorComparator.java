/*
 * Orders two strings with the default locale's Collator, so the resulting order depends on the
 * device locale.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.text.Collator;
import java.util.Comparator;

final class CollatorComparator implements Comparator {
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		// Non-String arguments fail here with a ClassCastException.
		String str1 = (String) obj1;
		String str2 = (String) obj2;
		Collator instance = Collator.getInstance();
		return instance.compare(str1, str2);
	}
}
