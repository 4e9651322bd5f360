package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.PinyinUtils;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders ItemInfo with status 2 ahead of all others; within the same group it collates the pinyin
 * initials of the labels in the default locale. For example, a status-2 game sorts before any
 * non-status-2 game regardless of label.
 */
final class GameNameComparator implements Comparator {
	final Context context;

	GameNameComparator(final Context context) {
		this.context = context;
	}

	@Override
	public int compare(final Object obj1, final Object obj2) {
		return compareByName((ItemInfo) obj1, (ItemInfo) obj2);
	}

	public int compareByName(final ItemInfo game1, final ItemInfo game2) {
		int compareResult = 0;

		if (game1.status == 2 && game2.status != 2) {
			compareResult = -1;
		} else if (game2.status == 2 && game1.status != 2) {
			compareResult = 1;
		} else {
			final String str1 = PinyinUtils
					.toPinyinInitials(context, game1.label);
			final String str2 = PinyinUtils
					.toPinyinInitials(context, game2.label);
			// Collator uses the default locale, so the order of initials can differ between device
			// locales.
			compareResult = Collator.getInstance().compare(str1, str2);
		}

		return compareResult;
	}
}
