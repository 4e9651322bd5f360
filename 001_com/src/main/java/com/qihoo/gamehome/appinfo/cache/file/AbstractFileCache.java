/*
 * Stores icon and thumbnail bitmaps as PNG files in two subfolders of a cache folder, under a base
 * directory that each subclass supplies, and reads them back with low-memory decoding. The
 * constructor creates the folders and counts the files already there. Each save then starts a trim
 * listener, which raises the matching count and, once the count passes the subclass limit, deletes
 * the older half of that folder. Reads and writes that throw delete the file involved and ask the
 * shared FileOperatorContext to rebuild its cache. The failing call returns null or false, and
 * later calls go to a fresh instance.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.gamehome.appinfo.loader.ConfigCheckListener;
import com.qihoo.gamehome.appinfo.loader.ConfigCheckTask;
import com.qihoo.gamehome.appinfo.loader.StateCheckListener;
import com.qihoo.gamehome.appinfo.loader.StateCheckTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractFileCache implements ImageCache {
    /** the number of cached icons */
    final AtomicInteger iconCount;

    /**
     * Works like iconCount for the thumbnail folder, checked against getMaxThumbnailCount.
     */
    final AtomicInteger thumbnailCount;

    /**
     * Sorts files oldest first, so deleting from the front of a sorted list removes the least
     * recently written files.
     */
    final Comparator<File> comparator;

    /** task that trims the icon cache directory */
    ConfigCheckListener memoryTrimTask;

    /**
     * Keeps the latest thumbnail listener strongly reachable, because StateCheckTask receives only
     * a weak reference.
     */
    StateCheckListener thumbnailTrimTask;

    /** abstract methods require subclass implementations  */
    protected abstract File getBaseDir();

    /**Maximum icon file */
    protected abstract int getMaxIconCount();
    /** Maximum number thumbnail file */
    protected abstract int getMaxThumbnailCount();
    
    protected abstract String getCacheName();
    
    /** icon cache directory */
    File iconDir;

    /** thumbnail cache directory  */
    File thumbnailDir;

    private final String cacheName;

    private File downloadDir;
    
    /**
     * Every failure path below calls initCache on this context, which replaces the shared cache
     * with a new instance.
     */
    private final FileOperatorContext operatorContext; 
    
    /**
     * Runs before subclass fields are assigned, so getCacheName and getBaseDir must not rely on
     * subclass state. initDirs comes last because it fills the counters created above.
     */
    public AbstractFileCache(FileOperatorContext operatorContext) {
    	cacheName = getCacheName();
    	iconCount = new AtomicInteger(0);
    	thumbnailCount = new AtomicInteger(0);
    	comparator = new ModifiedTimeComparator(this);
        this.operatorContext = operatorContext;
    	initDirs();
    }
    

    /**
     * Creates the cache root and the icon, thumbnail and download subfolders when they are absent,
     * keeping any File objects already set. It then loads both counters from disk; a folder that
     * could not be created counts as 0.
     */
    private void initDirs() {
        File dir = getBaseDir();
        File cache = new File(dir, "/360GameCenter/.cache/");
        if(!cache.exists()) {
            cache.mkdirs();
        }
        
        if(iconDir == null) {
        	iconDir = new File(cache, "dir_icon");
        }
        if(!iconDir.exists()) {
        	iconDir.mkdirs();
        }
        
        if(thumbnailDir == null) {
            thumbnailDir = new File(cache, "dir_thumbnail");
        }
        if(!thumbnailDir.exists()) {
            thumbnailDir.mkdirs();
        }
        if(downloadDir == null) {
        	downloadDir = new File(cache, "dir_download");
        }
        if(!downloadDir.exists()) {
        	downloadDir.mkdirs();
        }
        refreshIconCount();
        refreshThumbnailCount();
    }

    /**
     * Recreates the icon folder, and the root above it, if it was removed after construction.
     * saveIcon and getIcon use the field directly and skip this check.
     */
    public File getIconDir(){
        if(iconDir == null){
            initDirs();
        }
        if(!iconDir.exists()){
            File dir = getBaseDir();
            File cache = new File(dir, "/360GameCenter/.cache/");
            if(!cache.exists()){
                cache.mkdirs();
            }
            iconDir.mkdirs();
        }
        return iconDir;
    }

    /**
     * Does the same as getIconDir, for the thumbnail folder.
     */
    public File getThumbnailDir(){
        if(thumbnailDir == null){
            initDirs();
        }
        if(!thumbnailDir.exists()){
            File dir = getBaseDir();
            File cache = new File(dir, "/360GameCenter/.cache/");
            if(!cache.exists()){
                cache.mkdirs();
            }
            thumbnailDir.mkdirs();
        }
        return thumbnailDir;
    }

    /**
     * Write the icon to the cached directory iconDir
     */
    @Override
    public boolean saveIcon(String fileName, Bitmap bitmap) {
        boolean succ = false;
        File file = null;
        try {
        	// If the folder has gone missing, createNewFile throws IOException and control goes to
        	// the catch below.
        	file = new File(iconDir, fileName);
            succ = writeBitmap(bitmap, file);
            return succ;
        } catch (Exception e) {
        	try {
        		if(file != null && file.exists()) {
        			file.delete();
        		}
        	} catch (Exception e2) {
				e2.printStackTrace();
			}
        	// Rebuilds the shared cache once the partial file is gone; this call still returns
        	// false.
        	operatorContext.initCache();
            e.printStackTrace();
        } finally {
        	// Runs on every call, even when the write failed or the file already existed, so
        	// iconCount grows by one per call, not per new file.
        	runTrimTask(true);
        }
        return succ;
    }

    /**
     * Write the thumbnail to cache directory thumbnailDir
     */
    @Override
    public boolean saveThumbnail(String fileName, Bitmap bitmap) {
        boolean succ = false;
        File file = null;
        try {
        	file = new File(thumbnailDir, fileName);
            succ = writeBitmap(bitmap, file);
            return succ;
        } catch (Exception e) {
        	try {
        		if(file != null && file.exists()) {
        			file.delete();
        		}
        	} catch (Exception e2) {
			}
        	operatorContext.initCache();
            e.printStackTrace();
        }finally{
        	runTrimTask(false);
        }
        return succ;
    }

    /**
     * Writes the bitmap as PNG to the file unless the file already exists
     */
    private boolean writeBitmap(Bitmap bitmap, File file) throws IOException {
        // An existing name is kept and reported as false, so a duplicate save never overwrites the
        // earlier image.
        if (file.exists()) {
            return false;
        }
        file.createNewFile();
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 70, outStream);
            // Removes the just-created empty file so it does not block a later save under the same
            // name.
            if (!compressed) {
                file.delete();
            }
            return compressed;
        } finally {
            if (outStream != null) {
            	try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
    }

    /**
     * Get the pictures from the icon buffer directory
     */
    @Override
    public Bitmap getIcon(String fileName) {
        Bitmap bitmap = null;

        File file = null;
        try {
        	file = new File(iconDir, fileName);
            // A missing file yields null without an exception; only thrown errors delete the file
            // and rebuild the cache.
            bitmap = decodeFile(file);
        } catch (Exception e) {
        	if(file != null && file.exists()) {
        		file.delete();
        	}
            e.printStackTrace();
            operatorContext.initCache();
        }
        return bitmap;
    }

    /**
     * Obtain thumbnails from the thumbnail buffer directory
     */
    @Override
    public Bitmap getThumbnail(String fileName) {
        Bitmap bitmap = null;
        File file = null;
        try {
        	file = new File(thumbnailDir, fileName);
            bitmap = decodeFile(file);
        } catch (Exception e) {
        	if(file != null && file.exists()) {
        		file.delete();
        	}
            e.printStackTrace();
            operatorContext.initCache();
        }
        return bitmap;
    }

    /**
     * Based on the scaling ratio, get a new thumbnails
     */
    @Override
    public Bitmap getScaledIcon(String fileName, int sampleSize){
        Bitmap bitmap = null;
        File file = null;
        try {
        	// Reads from thumbnailDir with the caller's sample size; for example, 2 asks for about
        	// half the width and height.
        	file = new File(thumbnailDir, fileName);
            bitmap = decodeSampled(file, sampleSize);
        } catch (Exception e) {
        	if(file != null && file.exists()) {
        		file.delete();
        	}
            e.printStackTrace();
            operatorContext.initCache();
        }
        return bitmap;
    }



    /**
     * Each call builds a new listener and stores it in a field. The task holds only a
     * WeakReference, so the field keeps the listener reachable until the next call replaces it.
     */
    public void runTrimTask(boolean isIcon) {
    	if(isIcon) {
    		memoryTrimTask = new MemoryTrimTask(this);
    		new ConfigCheckTask(new WeakReference<ConfigCheckListener>(memoryTrimTask)).execute();
    	} else {
    		thumbnailTrimTask = new ThumbnailTrimTask(this);
    		new StateCheckTask(new WeakReference<StateCheckListener>(thumbnailTrimTask)).execute();
    	}
    }


    /**
     * Refresh the number of caches in the caches directory
     */
    final synchronized void refreshIconCount() {
        try {
            int length = 0;
            if(iconDir == null || iconDir.listFiles() == null) {
                length = 0;
            } else {
                length = iconDir.listFiles().length;
            }
            iconCount.set(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final synchronized void refreshThumbnailCount() {
        try {
            int length = 0;
            if(thumbnailDir == null || thumbnailDir.listFiles() == null) {
                length = 0;
            } else {
                length = thumbnailDir.listFiles().length;
            }
            thumbnailCount.set(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes at full size; a null or missing file gives null.
     */
    public Bitmap decodeFile(File f) {
        return decodeSampled(f, 1);
    }

    /** Decodes the file with the given sample size, retrying with 3 on out of memory */
    private Bitmap decodeSampled(File file, int inSampleSize) {
        Bitmap bitmap = null;
        if (file == null || !file.exists()) {
            return bitmap;
        }
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so a 200 by 200 image
            // takes 80,000 bytes rather than 160,000.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inInputShareable = true;
            options.inSampleSize = inSampleSize;
            try {
                // Returning here still runs the finally block, which closes the stream.
                return BitmapFactory.decodeStream(fin, null, options);
            } catch (OutOfMemoryError e) {
                try {
                    System.gc();
                    // The first stream may be partly consumed, so it is closed and reopened. A
                    // second OutOfMemoryError is printed, and null is returned.
                    try {
                        fin.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    fin = new FileInputStream(file);
                    // The retry uses 3, whatever sample size the caller passed.
                    options.inSampleSize = 3;
                    bitmap = BitmapFactory.decodeStream(fin, null, options);
                } catch (OutOfMemoryError e1){
                    e1.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // Rethrows the FileNotFoundException unwrapped, for example when the file vanishes
            // between the exists check and the open, so the callers' catch blocks receive it.
            throw AbstractFileCache.<RuntimeException>sneakyThrow(e);
        } finally {
            if (fin != null) {
                try {
                	fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        return bitmap;
    }

    /**
     * Exceptions from starting the task are printed and swallowed.
     */
    @Override
    public void trimCache(boolean isIcon) {
        try {
            runTrimTask(isIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed.
        // Erasure makes the cast a no-op, and the checked exception is thrown unchanged.
        throw (T) thrown;
    }
}
