/*
 * ImageView that shows a remote image given by URL. setImageURL first checks the shared icon cache
 * synchronously. On a miss, it starts a BitmapLoadTask with an ImageLoadCallback, which retries
 * the cache. If that also misses, the callback queues a request with the IconLoader, whose answer
 * reaches ImageHandler through IconReadyCallback. Along the way, bitmaps are turned a quarter turn
 * when they are wider than tall and wider than the view, and can be reduced to a thumbnail.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.cache.IconCache;
import com.qihoo.gamehome.appinfo.cache.IconCacheManager;
import com.qihoo.gamehome.appinfo.iconmanager.BitmapListener;
import com.qihoo.gamehome.appinfo.iconmanager.IconLoader;
import com.qihoo.gamehome.appinfo.loader.BitmapLoadListener;
import com.qihoo.gamehome.appinfo.loader.BitmapLoadTask;

import java.lang.ref.WeakReference;

public class RemoteSingleImageView extends RecycledImageView {
    /**
     * Told about every outcome: the URL with the bitmap on success, or with null on failure in the
     * handler path.
     */
    public BitmapListener loadListener;
    private boolean rotate90 = true;
    final BitmapListener bitmapCallback = new IconReadyCallback(this);
    private boolean useThumbnail = false;
    private int thumbWidth;
    private int thumbHeight;
    private BitmapLoadListener loaderTask;
    ImageHandler handler;

    final IconCache bitmapCache = IconCacheManager.getInstance();
    final IconLoader iconManager = IconLoader.getInstance();

    final WeakReference contextRef;

    public RemoteSingleImageView(Context context) {
        super(context, R.drawable.default_image_loading_bk,
                R.drawable.default_image_error_bk);
        contextRef = new WeakReference<Context>(context);
        handler = new ImageHandler(this);
    }

    public RemoteSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<Context>(context);
        handler = new ImageHandler(this);
    }

    /**
     * Passing false sets the placeholder to -1, so showDefaultImage clears the background instead
     * of showing the loading image. Passing true leaves the current value unchanged.
     */
    public void setIsLoadingBitmap(boolean isLoadingBitmap) {
        if (!isLoadingBitmap) {
            defaultImageRes = -1;
        }
    }

    public void setRotation90(boolean value) {
        rotate90 = value;
    }

    /**
     * Stops waiting for the image being loaded: the load callback is no longer held, so its
     * result is dropped. A later setImageURL loads the image again.
     */
    public void pauseLoading() {
        loaderTask = null;
    }

    /**
     * Stops any load and lets go of the shown image.
     */
    public void release() {
        loaderTask = null;
        setImageDrawable(null);
    }

    public void setImageURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A cache hit is rotated but not passed through toThumbnail, unlike the two loader
            // paths.
            Bitmap bmp = bitmapCache.peekCachedIcon(url);
            if (bmp != null) {
                bmp = rotateBitmap(bmp);
                setImageBitmap(bmp);

                if (loadListener != null) {
                    loadListener.onBitmapLoaded(url, bmp);
                }
            } else {
                // Only a weak reference goes to the task, so this field is what keeps the callback
                // reachable until the load finishes.
                loaderTask = new ImageLoadCallback(this);

                BitmapLoadTask task = new BitmapLoadTask(
                        new WeakReference<BitmapLoadListener>(loaderTask));

                task.execute(new String[]{url});
            }
        } else {
            // A null or empty URL goes straight to the error image, and loadListener is not
            // called.
            showErrorImage();
        }
    }
    
    final Bitmap rotateBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: with rotate90 set, a 400x200 bitmap in a 300-wide view becomes 200x400. A
        // 200x400 bitmap, or any bitmap no wider than the view, comes back unchanged. Before
        // layout, getWidth() is 0, so any landscape bitmap is rotated.
        if (width > height && width > getWidth() && rotate90) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(90f);
            try {
                // If creating the rotated copy fails, the original bitmap is returned.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                        matrix, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    final Bitmap toThumbnail(Bitmap bitmap) {
        if (useThumbnail && bitmap != null) {
            // extractThumbnail scales and center-crops to thumbWidth by thumbHeight.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth,
                    thumbHeight);
        }

        return bitmap;
    }
}
