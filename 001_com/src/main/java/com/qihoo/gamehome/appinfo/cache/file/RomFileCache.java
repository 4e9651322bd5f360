/*
 * Fallback cache used when external storage is unmounted or its cache fails to build. It keeps its
 * folders under a fixed absolute internal path, with lower limits.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import java.io.File;

class RomFileCache extends AbstractFileCache {

	final FileOperatorContext context;
	
    public RomFileCache(FileOperatorContext context, FileOperatorContext operatorContext) {
        super(operatorContext);
        this.context = context;
    }

    @Override
    protected File getBaseDir() {
        return new File("/data/data/com.qihoo.gamecenter/cache");
    }

    @Override
    protected int getMaxIconCount() {
        // A trim starts once a save pushes the icon count above this value.
        return 500;
    }

    @Override
    protected int getMaxThumbnailCount() {
        return 100;
    }

    @Override
    protected String getCacheName() {
        return "RomFileOperator";
    }

}
