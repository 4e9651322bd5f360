/*
 * Resolves bitmaps, keyed by url or by package name, through a layered lookup: soft references in
 * the shared BitmapCacheHolder, then files in FileCacheManager, then an HttpService download, with
 * app icons instead falling back to the PackageManager. A hit in a lower layer is promoted into
 * memory, so the next call for the same key stops at the first layer. The memory layer is keyed by
 * the raw url or package name, while the file layer is keyed by Md5Util.md5Lower of it. The
 * lookups differ in which kind of file they read (icon, scaled icon or thumbnail) and in whether
 * they download. The one instance is created lazily by getInstance.
 */
package com.qihoo.gamehome.appinfo.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qihoo.gamehome.appinfo.cache.file.FileCacheManager;
import com.qihoo.gamehome.appinfo.cache.file.ImageCache;
import com.qihoo.gamehome.appinfo.bitmapcache.BitmapCacheHolder;
import com.qihoo.gamehome.appinfo.iconmanager.BitmapListener;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.Md5Util;

import java.lang.ref.SoftReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Icon cache operations.
 *
 */
public class IconCacheManager implements IconCache {
    /**
     * Used only as the monitor of the synchronized block in getInstance; its Lock methods are
     * never called.
     */
    private static Lock lock = new ReentrantLock();
    /**
     * volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile IconCache uniqInstance = null;

    /**
     * Filled on the first loadAppIcon call that reaches the package lookup, then reused.
     */
    private PackageManager packageManager = null;
    private ImageCache fileCache;
    private HttpService downloader;

    /**
     * Both collaborators are taken once from their own singletons, so every caller of getInstance
     * shares them.
     */
    private IconCacheManager() {
        fileCache = FileCacheManager.getInstance();
        downloader = HttpServerAgentImpl.getInstance();
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing threads from each constructing one.
     */
    public static IconCache getInstance() {
        if (uniqInstance == null) {
            synchronized (lock) {
                if (uniqInstance == null)
                    uniqInstance = new IconCacheManager();
            }
        }
        return uniqInstance;
    }

    /**
     * Memory lookup only: returns the bitmap or null. A reference whose bitmap was collected is
     * removed so it is not found again, and any exception, such as a ClassCastException from the
     * unchecked cast, also yields null.
     */
    @Override
    public Bitmap getCachedIcon(String url) {
        Bitmap b = null;
        try {
            final SoftReference<Bitmap> sr = (SoftReference<Bitmap>) BitmapCacheHolder.getInstance().get(url);
            if (sr != null) {
                b = sr.get();
                if (b != null)
                    return b;
                else
                    BitmapCacheHolder.getInstance().remove(url);
            }
        } catch (Exception e) {
            b = null;
        }

        return b;
    }

    /**
     * 加载内存缓存中的图片，没有则从文件加载并放入缓存
     *
     * @param url
     *            图片的url
     * @return 图片 或者 null
     */
    @Override
    public Bitmap loadIconFromFile(String url) {

        try {

            Bitmap b = getCachedIcon(url);
            if (b != null)
                return b;

            if (b == null) {
                b = fileCache.getIcon(Md5Util.md5Lower(url));
                if (b != null) {
                    final SoftReference<Bitmap> srb = new SoftReference<Bitmap>(b);
                    BitmapCacheHolder.getInstance().put(url, srb);
                }
            }

            return b;
        } catch (Exception e) {

            return null;
        }

    }

    /**
     * 获取指定uri的图片，如果不存在则下载
     *
     * @param uri
     *            图片的uri
     * @return 图片
     */
    @Override
    public Bitmap loadIcon(String uri, BitmapListener listener) {
        try {
            Bitmap b = getCachedIcon(uri);
            if (b != null)
                return b;

            if (b == null) {
                b = fileCache.getIcon(Md5Util.md5Lower(uri));
                if (b != null) {
                    final SoftReference<Bitmap> srb = new SoftReference<Bitmap>(b);
                    BitmapCacheHolder.getInstance().put(uri, srb);

                    return b;
                }
            }

            if (b == null) {
                b = downloader.getBitmap(uri, true);
                if (b != null) {
                    final SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);

                    BitmapCacheHolder.getInstance().put(uri, sr);
                    fileCache.trimCache(false);
                    return b;
                }
            }
        } catch (Exception e) {

            return null;
        }
        // Reached when all three layers miss.
        return null;
    }

    /**
     * Same lookup and stale-reference cleanup as getCachedIcon.
     */
    @Override
    public Bitmap peekCachedIcon(final String url) {
        Bitmap b = null;
        try {
            SoftReference<Bitmap> sr = (SoftReference<Bitmap>) BitmapCacheHolder.getInstance().get(url);
            if (sr != null) {
                b = sr.get();
                if (b == null)
                    BitmapCacheHolder.getInstance().remove(url);
                else
                    return b;
            }
        } catch (Exception e) {

            b = null;
        }
        return b;
    }

    /**
     * 加载缓存中的图片，没有则从文件加载缩放后的图片并放入缓存
     *
     * @param url
     *            图片的url
     * @return 图片 或者 null
     */
    @Override
    public Bitmap getScaledIcon(String url, int scale) {
        try {
            Bitmap b = peekCachedIcon(url);
            if (b != null)
                return b;

            if (b == null) {
                b = fileCache.getScaledIcon(Md5Util.md5Lower(url), scale);
                if (b != null) {
                    SoftReference<Bitmap> srb = new SoftReference<Bitmap>(b);
                    BitmapCacheHolder.getInstance().put(url, srb);
                }
            }

            return b;
        } catch (Exception e) {

            return null;
        }

    }


    /**
     * 从文件系统中加载缓存的图片，如果没有，则下载并储存到缓存
     * @param url   -------图片的url
     * @param scale -------缩放
     * @return -------返回图片或者null
     */
    @Override
    public Bitmap fetchScaledIcon(String url, int scale) {
        try {
            Bitmap b = peekCachedIcon(url);
            if (b != null)
                return b;

            if (b == null) {
                b = getScaledIcon(url, scale);
            }

            // A file hit was already stored by getScaledIcon; this put replaces it with a new
            // SoftReference to the same bitmap.
            if (b != null) {
                final SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);

                BitmapCacheHolder.getInstance().put(url, sr);
                return b;
            }

            b = downloader.getBitmap(url, false);
            if (b != null) {
                fileCache.saveThumbnail(Md5Util.md5Lower(url), b);
                final SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);

                BitmapCacheHolder.getInstance().put(url, sr);
                fileCache.trimCache(false);
                return b;
            }
        } catch (Exception e) {

            return null;
        }
        return null;
    }

    /**
     * Load cached default icon, using thumbnail file.
     *
     * @param url
     * @return Bitmap
     */
    public Bitmap loadDefaultIcon(String url) {
        Bitmap b = null;
        try {
            b = peekCachedIcon(url);
            if (b != null)
                return b;

            b = fileCache.getThumbnail(Md5Util.md5Lower(url));
            if (b != null) {
                SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);
                BitmapCacheHolder.getInstance().put(url, sr);
            }
        } catch (Exception e) {

            return null;
        }
        return b;

    }

    /**
     * Fetch icon: memory cache first, then thumbnail file, then download.
     *
     * @param url
     * @param listener
     * @return
     */
    @Override
    public Bitmap fetchIcon(final String url, final BitmapListener listener) {
        Bitmap b = null;
        try {
            b = peekCachedIcon(url);
            if (b != null)
                return b;

            if (b == null) {
                b = loadDefaultIcon(url);
            }

            if (b != null) {
                final SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);
                BitmapCacheHolder.getInstance().put(url, sr);
                return b;
            }

            b = downloader.getBitmap(url, false);
            if (b != null) {
                fileCache.saveThumbnail(Md5Util.md5Lower(url), b);
                final SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);
                BitmapCacheHolder.getInstance().put(url, sr);
                fileCache.trimCache(false);
                return b;
            }
        } catch (Exception e) {

            return null;
        }
        return null;
    }

    /**
     * Keyed by package name. It tries memory, then the icon file, then the installed package's
     * icon. Only NameNotFoundException is caught, so an unknown package returns null, and context
     * must be non-null once the file lookup misses.
     */
    @Override
    public Bitmap loadAppIcon(Context context, String app) {
        Bitmap b = getCachedIcon(app);
        if (b == null) {
            b = fileCache.getIcon(Md5Util.md5Lower(app));
            if (b != null) {
                SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);

                BitmapCacheHolder.getInstance().put(app, sr);
            } else {
                if (packageManager == null) {
                    packageManager = context.getPackageManager();
                }
                PackageInfo pInfo = null;
                try {
                    pInfo = packageManager.getPackageInfo(app, 0);
                    Drawable d = pInfo.applicationInfo.loadIcon(context.getPackageManager());
                    if (d instanceof BitmapDrawable) {
                        b = ((BitmapDrawable) d).getBitmap();
                    } else {
                        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with
                        // no intrinsic size, and createBitmap rejects sizes of 0 or less; a -1 by
                        // -1 drawable therefore becomes a 1x1 bitmap.
                        int w = Math.max(1, d.getIntrinsicWidth());
                        int h = Math.max(1, d.getIntrinsicHeight());
                        b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b);
                        // Without bounds the drawable would draw into an empty rectangle, leaving
                        // the bitmap blank.
                        d.setBounds(0, 0, w, h);
                        d.draw(canvas);
                    }
                    if (b != null) {
                        // Saving with saveIcon lets the next call after memory loss be served by
                        // the fileCache.getIcon lookup above, without the package manager.
                        fileCache.saveIcon(Md5Util.md5Lower(app), b);
                        SoftReference<Bitmap> sr = new SoftReference<Bitmap>(b);
                        BitmapCacheHolder.getInstance().put(app, sr);
                    }
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        }
        return b;
    }

}
