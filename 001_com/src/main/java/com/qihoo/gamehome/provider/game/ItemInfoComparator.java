/*
 * Compares two ItemInfo objects for sorting, where negative means the first goes earlier; status,
 * open time and name are tried in turn, and the context is kept only to turn labels into pinyin.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.PinyinUtils;

import java.text.Collator;
import java.util.Comparator;

/**
 * The "recent" order: status 2 items first, then the most recently opened, ties by pinyin initials.
 */
final class ItemInfoComparator implements Comparator {
	final Context context;

	ItemInfoComparator(final Context context) {
		this.context = context;
	}

	@Override
	public int compare(final Object obj1, final Object obj2) {
		final ItemInfo game1 = (ItemInfo) obj1;
		final ItemInfo game2 = (ItemInfo) obj2;

		if (game1.status == 2 && game2.status != 2) {
			return -1;
		} else if (game2.status == 2 && game1.status != 2) {
			return 1;
		} else if (game1.status != 2 && game1.lastOpenTime != game2.lastOpenTime) {
			return game1.lastOpenTime > game2.lastOpenTime ? -1 : 1;
		}
		return Collator.getInstance().compare(
				PinyinUtils.toPinyinInitials(context, game1.label),
				PinyinUtils.toPinyinInitials(context, game2.label));
	}
}
