package com.qihoo.gamehome.appinfo.cache.file;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files by lastModified in ascending order, oldest first, so the trim tasks delete the
 * oldest entries. Ties give 0; read errors give -1.
 */
class ModifiedTimeComparator implements Comparator<File> {
    final AbstractFileCache owner;

    ModifiedTimeComparator(AbstractFileCache owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File file1, File file2) {
    	return compareByModified(file1, file2);
    }

    public int compareByModified(final File file1, final File file2) {
        try {
            long modifiedOne = file1.lastModified();
            long modifiedTwo = file2.lastModified();
            if (modifiedOne > modifiedTwo) {
                return 1;
            } else if (modifiedOne < modifiedTwo) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;// always NEVER equals
        }
    }
}
