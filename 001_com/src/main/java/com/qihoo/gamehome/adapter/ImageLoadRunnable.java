/*
 * Applies a loaded bitmap to a list row. It looks the row up by view id, so nothing is bound if
 * that view is no longer in the list. viewId is passed as bindItemView's index and position as its
 * assignedIndex.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadRunnable implements Runnable
{
	final int position;

	final int viewId;

	final Bitmap bitmap;

	final Object tag;
	final BaseImageListAdapter adapter;

	ImageLoadRunnable(BaseImageListAdapter adapter,int viewId2, int position2, Bitmap bitmap2, Object tag2) {
		this.adapter=adapter;
		viewId = viewId2;
		position = position2;
		bitmap = bitmap2;
		tag = tag2;
	}

	@Override
	public void run()
	{
		View view = this.adapter.listView.findViewById(viewId);

		if (view != null) {
			this.adapter.bindItemView(viewId, view,position, bitmap, tag);
		}
	}
}
