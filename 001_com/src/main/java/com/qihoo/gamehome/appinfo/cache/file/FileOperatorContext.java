/*
 * Holds the single active file cache and picks its storage: the external-storage cache when
 * storage is mounted and that cache builds without error, otherwise the internal one. A read-write
 * lock lets many threads fetch the cache while initCache swaps in a new one exclusively; any cache
 * calls initCache after a failure.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import com.qihoo.gamehome.utils.storage.ExternalStorage;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileOperatorContext {
    private static String TAG = "FileOperatorContext";

    private static FileOperatorContext instance;

    private static ReadWriteLock lock = new ReentrantReadWriteLock();

    private AbstractFileCache fileCache;

    public static synchronized FileOperatorContext getInstance() {

        if (instance == null) {
            try {
                lock.writeLock().lock();
                if(instance == null){
            	    instance = new FileOperatorContext();
                }
			} finally{
				lock.writeLock().unlock();
			}
        }
        return instance;
    }

    private FileOperatorContext() {
       initCache();
    }


    /**
     * Each call discards the current cache and builds a new one, which recreates the folders and
     * recounts the files.
     */
    public void initCache(){
        try {
            lock.writeLock().lock();
            boolean isMounted = ExternalStorage.isExternalStorageMounted();
            if (isMounted) {
                try {
                    fileCache = new SdCardFileCache(this, this);
                    // The return still runs the outer finally block, so the write lock is
                    // released.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fileCache = new RomFileCache(this, this);
		} finally {
			lock.writeLock().unlock();
		}
    }

    public AbstractFileCache getCache() {
		try {
			lock.readLock().lock();
			return fileCache;
		}  finally {
			lock.readLock().unlock();
		}
    }

}
