package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.PinyinUtils;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders ItemInfo with status 2 first. Two status-2 games, or two games with equal openTimes, are
 * ordered by collating the pinyin initials of their labels. Otherwise the game with more openTimes
 * comes first, so openTimes 5 against 3 returns -1.
 */
final class GameOrderComparator implements Comparator {
	final Context context;

	GameOrderComparator(final Context context) {
		this.context = context;
	}

	@Override
	public int compare(final Object obj1, final Object obj2) {
		return compareByOrder((ItemInfo) obj1, (ItemInfo) obj2);
	}

	public int compareByOrder(final ItemInfo game1, final ItemInfo game2) {
		int compareResult = 0;

		if (game1.status == 2 && game2.status != 2) {
			compareResult = -1;
		} else if (game2.status == 2 && game1.status != 2) {
			compareResult = 1;
		} else if (game1.status == 2 && game2.status == 2 || game1.openTimes == game2.openTimes) {
			final String pinyin1 = PinyinUtils.toPinyinInitials(context,
					game1.label);
			final String pinyin2 = PinyinUtils.toPinyinInitials(context,
					game2.label);
			compareResult = Collator.getInstance().compare(pinyin1, pinyin2);
		} else if (game1.openTimes > game2.openTimes) {
			compareResult = -1;
		} else if (game1.openTimes < game2.openTimes) {
			compareResult = 1;
		}

		return compareResult;
	}
}
