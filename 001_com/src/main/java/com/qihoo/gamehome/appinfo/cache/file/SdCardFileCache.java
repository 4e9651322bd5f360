/*
 * Cache placed under the external storage root, preferred when storage is mounted, with twice the
 * internal limits.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import com.qihoo.gamehome.utils.storage.ExternalStorage;

import java.io.File;

class SdCardFileCache extends AbstractFileCache {
	final FileOperatorContext context;
	
    public SdCardFileCache(FileOperatorContext context, FileOperatorContext operatorContext) {
        super(operatorContext);
        this.context = context;
    }

    @Override
    protected File getBaseDir() {
        // Called from the superclass constructor, so it must work before the context field is set.
        return ExternalStorage.getExternalStorageDir();
    }

    @Override
    protected int getMaxIconCount() {
        return 1000;
    }

    @Override
    protected int getMaxThumbnailCount() {
        return 200;
    }

    @Override
    protected String getCacheName() {
        return "SdCardfFileOperator";
    }

}
