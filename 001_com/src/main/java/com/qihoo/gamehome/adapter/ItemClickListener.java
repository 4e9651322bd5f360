/*
 * Handles a tap on a game row by collapsing any other open expand menu and toggling the tapped
 * row's menu. It walks the list's current child views and reads each row's GameItemHolder from its
 * view tag. It records in the adapter's lastKey which package's menu is open, so
 * GameItemHolder.bind restores that state on recycled rows.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.gamehome.supports.animation.ExpandCollapseAnimation;

class ItemClickListener implements View.OnClickListener {

	final GameItemHolder holder;
	final GameListAdapter owner;

	ItemClickListener(GameItemHolder holder, GameListAdapter owner) {
		this.holder = holder;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The tapped view's tag must hold its GameItemHolder, because the cast and
		// original.position depend on it.
		GameItemHolder original = (GameItemHolder) v.getTag();

		int count = holder.owner.listView.getChildCount();

		for (int i=0; i<count; i++){
			View view = holder.owner.listView.getChildAt(i);
			Object tag = view.getTag();
			if (view != null && tag != null && tag instanceof GameItemHolder){
				GameItemHolder itemHolder = (GameItemHolder) tag;
				View menu = itemHolder.expandMenu;
				if (itemHolder.position != original.position)
				{
					Animation ani = menu.getAnimation();
					// A running ExpandCollapseAnimation on another menu is stopped and cleared
					// before a new one is started on it.
					if (ani != null && !ani.hasEnded() && ani instanceof ExpandCollapseAnimation)
					{
						((ExpandCollapseAnimation) ani).stop();
						menu.clearAnimation();
					}

					// Only menus that are currently visible get a collapse animation; closed ones
					// are left alone.
					if (menu.getVisibility() == View.VISIBLE)
					{
						ExpandCollapseAnimation animation = new ExpandCollapseAnimation(holder.owner.listView, holder.position, menu, 200);
						menu.startAnimation(animation);
					}
				}
			}

		}

		View menu = original.expandMenu;

		// Taps arriving while the tapped menu is still animating are ignored, so lastKey is not
		// flipped twice for one animation.
		if (menu.getAnimation() != null &&
				!menu.getAnimation().hasEnded())
		{
			return;
		}

		// lastKey is set before the animation starts: opening records this package, and closing
		// clears it, so no row stays marked open.
		if (menu.getVisibility() != View.VISIBLE)
			holder.owner.lastKey = holder.itemInfo.packageName;
		else
			holder.owner.lastKey = null;

		ExpandCollapseAnimation animation = new ExpandCollapseAnimation(holder.owner.listView, holder.position, menu, 200);
		menu.startAnimation(animation);
	}
}
