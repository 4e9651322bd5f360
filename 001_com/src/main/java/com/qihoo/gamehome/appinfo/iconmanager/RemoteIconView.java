/*
 * ImageView that shows the icon for a url, first from the icon cache and otherwise through one of
 * two background paths. loadIcon shows a default resource and queues a file load on the shared
 * IconLoader. If that yields nothing, a network load is queued, and results come back through
 * listeners and LoadHandler. loadIconAsync runs a BitmapLoadTask with a ViewCallback instead.
 * Listeners compare their url with the view's current url, so a view rebound to a new url ignores
 * older results.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.gamehome.appinfo.cache.IconCache;
import com.qihoo.gamehome.appinfo.cache.IconCacheManager;
import com.qihoo.gamehome.appinfo.netconfig.NetUseConfigHelper;
import com.qihoo.gamehome.appinfo.loader.BitmapLoadListener;
import com.qihoo.gamehome.appinfo.loader.BitmapLoadTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A ImageView used to load icon from url.
 */
public class RemoteIconView extends ImageView {

	/**
	 * Latest requested url, read by the listeners to discard results for earlier urls.
	 */
	String url;

	IconLoader iconLoader;

	IconCache bitmapCache;

	/**
	 * Set by ViewCallback when a load starts and cleared by LoadHandler or ViewCallback when it
	 * ends.
	 */
	final AtomicBoolean loading = new AtomicBoolean(false);

	final Handler handler = new LoadHandler(this);

	final BitmapListener loadListener = new LoadCompleteListener(this);
	private final BitmapListener mFallbackListener = new FallbackListener(this);

	private boolean showImage = false;
	private boolean mShowRoundBitmap = false;
	private Bitmap mRoundedBitmap = null;
	private Bitmap mSourceBitmap = null;
	/**
	 * Kept in a field because BitmapLoadTask gets only a weak reference, so the callback could
	 * otherwise be collected while loading.
	 */
	BitmapLoadListener loadCallback;

	public RemoteIconView(Context context) {
		super(context);
		init(context);
	}

	public RemoteIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RemoteIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Set whether show bitmap as round or not
	 *
	 * @param showRoundBitmap show bitmap as round
	 */
	public void setShowRoundBitmap(boolean showRoundBitmap) {
		mShowRoundBitmap = showRoundBitmap;
	}

	/**
	 * Set whether show image in this RemoteIconView
	 *
	 * @param showImg show image ?
	 */
	public void setShowImage(boolean showImg) {
		showImage = showImg;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Null or recycled bitmaps are ignored and the current image stays.
		if (bm != null && !bm.isRecycled()) {
			if (mShowRoundBitmap) {
				// 对比是否为同一个bitmap，保证下载成功时只做1次圆化
				if (mSourceBitmap == bm && mRoundedBitmap != null) {
					super.setImageBitmap(mRoundedBitmap);
				} else {
					mRoundedBitmap = com.qihoo.gamehome.utils.BitmapUtils.toRoundBitmap(bm);
					mSourceBitmap = bm;
					if (mRoundedBitmap != null && !mRoundedBitmap.isRecycled()) {
						super.setImageBitmap(mRoundedBitmap);
					}
				}
			} else {
				super.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Init the iconLoader.
	 *
	 * @param c The context
	 */
	private void init(Context c) {
		// Every view sets the shared loader's context, so LOAD_USEPM requests use the context of
		// the most recently built view.
		iconLoader = IconLoader.getInstance();
		iconLoader.setContext(c);
		bitmapCache = IconCacheManager.getInstance();
	}

	/**
	 * Show bitmap in the ImageView.
	 *
	 * @param bmp Bitmap which will be showed in the ImageView
	 */
	void showBitmap(Bitmap bmp) {
		if (mShowRoundBitmap) {
			setImageBitmap(com.qihoo.gamehome.utils.BitmapUtils.toRoundBitmap(bmp));
		} else {
			setImageBitmap(bmp);
		}
	}
	
	/**
	 * Load icon from url, not blocking
	 *
	 * @param url icon url
	 * @param defResId  id of default icon
	 */

	public void loadIcon(String url, int defResId) {

		// Any failure, including decoding the default resource, is swallowed and leaves the view
		// as it was.
		try {
			this.url = url;
			// setShowImage(true) forces images; otherwise the network-use config decides.
			boolean showImageFlag = showImage ? showImage : NetUseConfigHelper.shouldShowImage
					(mContext);

			if (!TextUtils.isEmpty(this.url) && showImageFlag) {
				Bitmap bmp = bitmapCache.getCachedIcon(this.url);
				if (bmp != null) {
					showBitmap(bmp);
				} else {
					Bitmap defBmp = BitmapFactory.decodeResource(this.getResources(), defResId);
					setImageBitmap(defBmp);
					// The default image stays visible until a queued result arrives.
					ImageRequest request = new ImageRequest(this.url, ImageRequest.LOAD_FILE, mFallbackListener);
					iconLoader.enqueue(request, false);
				}
			} else {
				Bitmap defBmp = BitmapFactory.decodeResource(this.getResources(), defResId);
				setImageBitmap(defBmp);
			}
		} catch (Throwable ignore) {}
	}

	/**
	 * 根据url异步加载icon
	 * @param url 图片的url地址
	 * @param defResId 默认的resource 的 id
	 */
	public void loadIconAsync(String url, int defResId) {
		this.url = url;
		boolean showImageFlag = showImage ? showImage : NetUseConfigHelper.shouldShowImage(mContext);
		
		if (!TextUtils.isEmpty(this.url) && showImageFlag) {
			Bitmap bmp = bitmapCache.getCachedIcon(this.url);
			if (bmp != null) {
				showBitmap(bmp);
			} else {
				loadCallback = new ViewCallback(this, defResId);
				new BitmapLoadTask(new WeakReference<BitmapLoadListener>(loadCallback)).execute(this.url);
			}
		} else {
			// Unlike loadIcon, a non-positive defResId leaves the current image unchanged here.
			if (defResId > 0) {
				setImageResource(defResId);
			}
		}
	}
}
