/*
 * Sorts App objects in ascending order of their soft order value.
 */
package com.qihoo.gamehome.model;

import java.util.Comparator;

final class AppComparator implements Comparator {
	AppComparator() { }
	public int compare(Object app1, Object app2) {
		return compareApps((App) app1, (App) app2);
	}

	public int compareApps(App app1, App app2) {
		long o1 = app1.getSoftOrder();
		long o2 = app2.getSoftOrder();

		// Returns -1, 0 or 1 instead of a subtraction, so large long differences cannot overflow
		// an int.
		return o2 > o1 ? -1 : o1 == o2 ? 0 : 1;
	}

}
