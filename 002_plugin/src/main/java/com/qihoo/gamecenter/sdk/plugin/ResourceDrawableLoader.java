/*
 * Loads drawables for plugin views from image files, looking first in a per-type folder under the
 * plugin's internal storage and then in the APK assets. Paths containing ".9" go through
 * NinePatchLoader and others are decoded as bitmaps. The set* helpers load images and apply them
 * as backgrounds, state lists, images or compound drawables. One shared instance holds the Context
 * of its first caller.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.protocols.CommonConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipFile;

public final class ResourceDrawableLoader {

	private Context context;
	private static ResourceDrawableLoader instance;
	private static final String resDirName = "qihooPayRes" + File.separator;// 资源文件夹名
	/**
	 * Guards creation of the shared instance.
	 */
	private static Lock lock = new ReentrantLock();// 线程锁
	private ZipFile zipFile = null;
	
	/**
	 * 构造一个资源加载器
	 * @param context
	 *            上下文对象
	 */
	private ResourceDrawableLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Double-checked creation: the lock is taken only while instance is still null, and a context
	 * passed on later calls is ignored.
	 */
	public static ResourceDrawableLoader getInstance(Context context) {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new ResourceDrawableLoader(context);
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	public static void setStateBackground(View target, Drawable normal,
			Drawable selected, Drawable disabled) {
		try {
			// StateListDrawable picks the first matching state set, so order matters: pressed or
			// focused enabled views show selected, other enabled views normal, focused disabled
			// views selected, and everything else disabled. Any exception is printed and the
			// background is left as it was.
			StateListDrawable layout_head_flagDrawable = new StateListDrawable();
			layout_head_flagDrawable.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					selected);
			layout_head_flagDrawable.addState(new int[] {
					android.R.attr.state_enabled, android.R.attr.state_focused },
					selected);
			layout_head_flagDrawable.addState(
					new int[] { android.R.attr.state_enabled }, normal);
			layout_head_flagDrawable.addState(
					new int[] { android.R.attr.state_focused }, selected);
			// Must stay last, because an empty set matches every state and would hide any entry
			// after it.
			layout_head_flagDrawable.addState(new int[] {}, disabled);
			target.setBackgroundDrawable(layout_head_flagDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts null and swallows close failures, so callers can call it without checks.
	 */
	private static void closeStream(InputStream in) {
		try {
			if (in != null) {
				in.close();
				Logger.debug();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 优先读取内部存储中的资源文件，不存在时回退到assets
	private InputStream openStream(String resourcePath, String eType) {		
		InputStream in = null;
		try {
			// A null or empty path yields a null stream, which callers treat as nothing to load.
			if (null != resourcePath && ! "".equalsIgnoreCase(resourcePath)) {
				// Example: path a.png with eType X resolves to the internal base followed by
				// X/res/a.png; if that file is absent, res/a.png is opened from the assets.
				File resDir = new File(CommonConstants.getProInternalStorageBase(context) + eType + File.separator + "res" + File.separator + resourcePath);
				if (resDir.exists())
					in = new FileInputStream(resDir);
				else
					in = context.getAssets().open("res" + File.separator + resourcePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
	
	private Drawable loadSizedDrawable(String resourcePath, String eType) {
		Drawable drawable = null;
		// 先只解码尺寸，再按该尺寸设置drawable的边界
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only decoding reads width and height without decoding pixels; the drawable itself
        // comes from a second stream opened by getDrawable.
        opt.inJustDecodeBounds = true;
        InputStream in = openStream(resourcePath, eType);
        BitmapFactory.decodeStream(in, null, opt);
        int w = opt.outWidth;
        int h = opt.outHeight;

        if(w != 0 && h != 0){
        	drawable = getDrawable(resourcePath, eType);
        	// TextView.setCompoundDrawables draws with the drawable's existing bounds, so they are
        	// set to the image's own size.
        	drawable.setBounds(0, 0, w, h);
        }
        
        closeStream(in);
	
        return drawable;
	}

	public final Drawable getDrawable(String resourcePath, String eType) {
		Drawable drawable = null;
		try {
			InputStream in = openStream(resourcePath, eType);
			if (in != null) {
				// Any path containing ".9", such as a .9.png file name, is loaded as a nine-patch.
				if (resourcePath.contains(".9")) {
					drawable = NinePatchLoader.loadNinePatch(context, in);
				} else {
					drawable = BitmapDrawable.createFromStream(in, null);
				}
			}

			// Closed after decoding whether or not a drawable resulted.
			closeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public final void setBackgroundFromRes(View view, String resourcePath,
			String eType) {
		try {
			Drawable drawable = getDrawable(resourcePath, eType);
			view.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void setStateBackgroundFromRes(View view, String normal,
			String selected, String disabled, String eType) {
		try {
			Drawable normalDrawable = getDrawable(normal, eType);
			Drawable selectedDrawable = getDrawable(selected, eType);
			// ConfirmDialog passes null for disabled, so openStream opens nothing and
			// disabledDrawable stays null.
			Drawable disabledDrawable = getDrawable(disabled, eType);
			setStateBackground(view, normalDrawable, selectedDrawable,
					disabledDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void setImageFromRes(ImageView iv, String resourcePath,
			String eType) {
		try {
			Drawable drawable = getDrawable(resourcePath, eType);
			iv.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setCompoundDrawablesFromRes(TextView tv,
			String resourcePath, String eType) {
		try {
			Drawable drawable = loadSizedDrawable(resourcePath, eType);
			// With a null path no stream opens, the size stays 0 and empty is null, so only the
			// left drawable is drawn.
			Drawable empty = loadSizedDrawable(null, eType);
			tv.setCompoundDrawables(drawable, empty, empty, empty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final Drawable getResourceDrawable(String resourcePath, String eType) {
		Drawable drawable = null;
		InputStream in = null;
		try {
			in = openStream(resourcePath, eType);
			String streamMessage = "getResourceDrawable_V2, in = " + in;
			Logger.debug();
			if (in != null) {
				if (resourcePath.contains(".9")) {
					drawable = NinePatchLoader.loadNinePatch(context, in);
				} else {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Bitmaps are treated as made for 240 dpi and scaled to the device density: on
					// a 480 dpi screen a 100 px image becomes 200 px, and on 160 dpi about 67 px.
					opts.inDensity = 240;
					opts.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
					drawable = BitmapDrawable.createFromResourceStream(context
							.getResources(), null, in, null, opts);
					String drawableMessage = "getResourceDrawable_V2, drawable = " + drawable;
					Logger.debug();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the stream is released even when decoding throws.
			closeStream(in);
		}
		return drawable;
	}
}
