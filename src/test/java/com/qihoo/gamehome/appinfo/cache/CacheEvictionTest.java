/*
 * Exercises three eviction rules: the capacity of the key-value LruCache, the byte budget of the
 * shared bitmap cache, and the thumbnail folder trim run by FileCacheManager. The trim test builds
 * its files on Robolectric's external storage. It then resets the two singletons so the manager
 * counts those files afresh.
 */
package com.qihoo.gamehome.appinfo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.qihoo.gamehome.appinfo.bitmapcache.BitmapCacheHolder;
import com.qihoo.gamehome.appinfo.cache.file.FileCacheManager;
import com.qihoo.gamehome.appinfo.cache.file.FileOperatorContext;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheEvictionTest {

    @Test
    public void lruCacheDropsTheLeastRecentlyUsedEntry() {
        LruCache cache = new LruCache(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading "a" makes it the most recently used, so adding "c" past the capacity of 2 evicts
        // "b" instead.
        cache.get("a");
        cache.put("c", 3);
        assertNull(cache.get("b"));
        assertEquals(1, cache.get("a"));
        assertEquals(3, cache.get("c"));
    }

    @Test
    public void bitmapCacheKeepsThreeScreensOfPixels() {
        android.util.LruCache cache = BitmapCacheHolder.getInstance();
        for (int i = 0; i < 4; i++) {
            // Each bitmap is 720 x 1028 pixels at 4 bytes per ARGB_8888 pixel; the fourth put
            // pushes out the oldest.
            cache.put("screen" + i, new SoftReference<Bitmap>(Bitmap.createBitmap(720, 1028, Bitmap.Config.ARGB_8888)));
        }
        assertNull(cache.get("screen0"));
        assertNotNull(cache.get("screen3"));
        // The cache measures entries in bytes and exactly three bitmaps remain, so its budget
        // holds three of them but not four.
        assertEquals(3 * 720 * 1028 * 4, cache.size());
    }

    @Test
    public void thumbnailTrimDeletesTheOlderHalf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "/360GameCenter/.cache/dir_thumbnail");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        long now = System.currentTimeMillis();
        for (int i = 0; i < 200; i++) {
            File f = new File(dir, "t" + i);
            new FileOutputStream(f).close();
            // Modification times run from 200 seconds ago for t0 to 1 second ago for t199, so the
            // file index orders the files by age.
            f.setLastModified(now - (200 - i) * 1000L);
        }
        // The cache counts the 200 files when it is built (here, not in an earlier test of this
        // process); the trim counts one more, passing the limit of 200.
        ReflectionHelpers.setStaticField(FileOperatorContext.class, "instance", null);
        ReflectionHelpers.setStaticField(FileCacheManager.class, "instance", null);
        // The trim runs in the background; the loop polls up to 100 times, 50 ms apart, until at
        // most 100 files remain.
        FileCacheManager.getInstance().trimCache(false);
        for (int i = 0; i < 100 && dir.list().length > 100; i++) {
            Thread.sleep(50);
        }
        assertEquals(100, dir.list().length);
        // The hundred oldest files, t0 to t99, are the ones deleted.
        assertFalse(new File(dir, "t99").exists());
        assertTrue(new File(dir, "t100").exists());
    }
}
