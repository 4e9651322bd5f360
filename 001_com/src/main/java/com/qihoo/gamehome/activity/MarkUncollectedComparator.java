/*
 * Orders installed apps by their labels, using the Collator for the default locale.
 */
package com.qihoo.gamehome.activity;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

class MarkUncollectedComparator implements Comparator {

    final MarkUncollectedGameActivity activity;

    MarkUncollectedComparator(MarkUncollectedGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        ResolveInfo application1 = (ResolveInfo) object1;
        ResolveInfo application2 = (ResolveInfo) object2;
        return compareLabels(application1, application2);
    }

    /**
     * Collator compares by language rules rather than char codes: "apple" sorts before "Banana",
     * whereas String.compareTo would put "Banana" first because 'B' is 66 and 'a' is 97.
     */
    public int compareLabels(ResolveInfo application1, ResolveInfo application2) {
        PackageManager pm = activity.getPackageManager();
        CharSequence name1 = application1.loadLabel(pm);
        CharSequence name2 = application2.loadLabel(pm);
        Collator collator = Collator.getInstance();
        int result = collator.compare(name1, name2);
        return result;
    }
}
