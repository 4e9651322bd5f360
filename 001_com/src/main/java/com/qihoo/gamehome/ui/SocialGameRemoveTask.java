/*
 * Removes from the game item's list every game whose package name matches one of the removed
 * items, then has the item show a random game.
 */
package com.qihoo.gamehome.ui;

import com.qihoo.gamehome.model.TaskInfo;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.provider.game.db.ItemInfo;

import java.util.List;

class SocialGameRemoveTask extends BackgroundTask {

	final SocialGameItem gameItem;
	final List removedItems;

	SocialGameRemoveTask(SocialGameItem gameItem, List removedItems) {
		this.gameItem = gameItem;
		this.removedItems = removedItems;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return removeItems((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishRemoval((Void) result);
	}

	protected Void removeItems(Void... params) {
		if (gameItem.games != null && removedItems != null && removedItems.size() > 0) {
			// For each removed item, only the first matching game is dropped. The break leaves the
			// for-each loop right after the remove, so its iterator never continues over the
			// changed list.
			for (ItemInfo item : (List<ItemInfo>) removedItems) {
				if (gameItem.games != null && gameItem.games.size() > 0) {
					for (TaskInfo info : (List<TaskInfo>) gameItem.games) {
						if (item.packageName.equals(info.packageName)) {
							gameItem.games.remove(info);
							break;
						}
					}
				}
			}
		}
		// Nothing is returned; finishRemoval ignores its argument.
		return null;
	}

	protected void finishRemoval(Void result) {
		// Runs even when nothing matched or the lists were null or empty.
		gameItem.showRandomGame();
	}
}
