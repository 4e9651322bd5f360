/*
 * Walks list positions on a background thread and passes each one to the adapter's handlePosition.
 * Once the task is cancelled, it stops at the next position it reaches.
 */
package com.qihoo.gamehome.adapter;

import android.os.AsyncTask;
import android.widget.AbsListView;

class PreloadTask extends AsyncTask<Void, Void, Void>
{
	final AbsListView listView;

	final  BaseImageListAdapter adapter;

	PreloadTask(BaseImageListAdapter adapter,AbsListView listView2) {
		this.adapter = adapter;
		this.listView=listView2;
	}

	protected Void preloadVisibleItems(Void... params)
	{
		int firstVisibleItem = listView.getFirstVisiblePosition();
		int lastVisibleItem = listView.getLastVisiblePosition();

		// Positions are visited in this order: the visible rows with the last one excluded, then
		// from the last visible row up to columns more, then up to columns rows above the first.
		// With first 4, last 9 and columns 2, it visits 4 to 8, then 9 to 11 if the count allows,
		// then 3 and 2.
		for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
			if(isCancelled()) {
				break;
			}
			adapter.handlePosition(null, i);
		}

		// The bounds are part of the loop condition, so this loop ends at the first out-of-range
		// index instead of skipping it.
		for (int i = lastVisibleItem; i <= lastVisibleItem + adapter.columns && i >= 0 && i < adapter.getCount(); i++) {
			if(isCancelled()) {
				break;
			}
			adapter.handlePosition(null, i);
		}

		for (int i = firstVisibleItem - 1; i >= firstVisibleItem - adapter.columns; i--) {
			if(i >= 0) {
				if(isCancelled()) {
					break;
				}
				adapter.handlePosition(null, i);
			}
		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return preloadVisibleItems(params);
	}
}
