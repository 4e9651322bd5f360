/*
 * Static bitmap helpers for decoding files and streams, scaling, circular cropping, drawing number
 * badges and converting drawables. decodeFileSafe either hands off to decodeSampledFile or does a
 * density-scaled decode. decodeSampledFile reads the image bounds, decodes at a power-of-two
 * sample size and then scales to the exact size asked for. Several paths catch OutOfMemoryError,
 * call AppUtils.collectGarbage and retry once. applyLowMemoryOptions is shared by the decode paths
 * to shrink per-pixel memory.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * The boolean is passed as createScaledBitmap's filter argument, so it turns on filtering
	 * while scaling; the source bitmap is left intact. If the retry after garbage collection also
	 * runs out of memory, that error reaches the caller.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean recycle) {
		Bitmap scaledBitmap = null;
		try {
			scaledBitmap = Bitmap.createScaledBitmap(source, width, height, recycle);
		} catch (OutOfMemoryError ex) {
			AppUtils.collectGarbage();
			scaledBitmap = Bitmap.createScaledBitmap(source, width, height, recycle);
		}
		return scaledBitmap;
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int radius = 0;

		float left = 0;
		float right = 0;
		float top = 0;
		float bottom = 0;

		// Crops the largest square and draws it through a circle. For 200x100, radius is 50 and
		// src spans x 50 to 150, which centres the square horizontally. For 100x200, src is the
		// top 100x100, with no vertical centring.
		if (w <= h) {
			radius = (w / 2);
			left = 0;
			right = w;
			top = 0;
			bottom = w;
			h = w;
		} else {
			radius = (h / 2);
			left = (w - h) / 2;
			right = w - left;
			top = 0;
			bottom = h;
			w = h;
		}

		Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(roundBitmap);

		Paint paint = new Paint();
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect dst = new Rect(0, 0, w, h);
		RectF rect = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		// A rounded rect whose corner radius is half its side is a full circle; it acts as the
		// mask.
		canvas.drawRoundRect(rect, radius, radius, paint);

		// SRC_IN keeps bitmap pixels only where the circle was painted, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, dst, paint);
		return roundBitmap;
	}

	/**
	 * 根据需求的分辨率，获取文件的data并按采样率解码，再缩放到需求的大小
	 */
	public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight,
			boolean lowMemory) {
		Bitmap img = null;
		if (file.exists()) {
			FileInputStream fs = null;
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				fs = new FileInputStream(file);
				BitmapFactory.decodeStream(fs, null, options);

				int fWidth = options.outWidth;
				int fHeight = options.outHeight;

				int inSampleSize = 1;
				// Halves the size while both halves still meet the request. For a 1000x800 file
				// and a 200x200 request, this gives 500x400 at sample 2 and 250x200 at sample 4,
				// then stops because 125 < 200.
				while (fWidth / 2 >= reqWidth && fHeight / 2 >= reqHeight) {
					fWidth /= 2;
					fHeight /= 2;
					inSampleSize *= 2;
				}

				final BitmapFactory.Options ops = new BitmapFactory.Options();
				ops.inSampleSize = inSampleSize;

				final BitmapFactory.Options decodeOptions = lowMemory ? applyLowMemoryOptions(ops)
						: ops;
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
				// Scales to exactly reqWidth x reqHeight, so the aspect ratio is not kept: 250x200
				// becomes 200x200.
				Bitmap sb = scaleBitmap(bitmap, reqWidth, reqHeight, true);

				fs.close();
				// createScaledBitmap can return its input when the size already matches; recycling
				// then would destroy the result.
				if (bitmap != sb) {
					bitmap.recycle();
				}
				img = sb;
			} catch (Throwable ex) {
				// Any failure, including OutOfMemoryError or a file that cannot be decoded, yields
				// null rather than an exception.
				img = null;
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
		return img;
	}// end of decode sampled file

	/**
	 * 降低内存使用模式
	 */
	public static BitmapFactory.Options applyLowMemoryOptions(BitmapFactory.Options options) {
		if (null == options) {
			options = new BitmapFactory.Options();
		}

		options.inPurgeable = true;
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and it drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		options.inDither = false;
		options.inInputShareable = true;

		return options;
	}

	/**
	 * decode file：如果Options不为空，则根据occual的宽高采样并缩放；
	 * 否则按240密度解码，内存不足时释放内存后重试一次
	 */
	public static Bitmap decodeFileSafe(String fileName, boolean lowMemory,
			BitmapFactory.Options occual) {
		Bitmap decodeBitmap = null;

		if (null == fileName || !new File(fileName).exists()) {
			return null;
		}

		// occual's outWidth and outHeight are used as the target size, as filled by an earlier
		// bounds-only decode.
		if (null != occual) {
			decodeBitmap = decodeSampledFile(new File(fileName), occual.outWidth, occual.outHeight,
					lowMemory);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (lowMemory) {
				options = BitmapUtils.applyLowMemoryOptions(options);
			}
			// Declaring the file as 240 dpi makes BitmapFactory scale it to the device density; on
			// a 480 dpi device, a 100 px wide image decodes 200 px wide.
			options.inDensity = 240;
			options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;

			try {
				decodeBitmap = BitmapFactory.decodeFile(fileName, options);
			} catch (OutOfMemoryError ex) {
				try {
					AppUtils.collectGarbage();
					decodeBitmap = BitmapFactory.decodeFile(fileName, options);
				} catch (OutOfMemoryError ex1) {
					// A second OutOfMemoryError is swallowed, and the method returns null.
					AppUtils.collectGarbage();
				}
			}
		}// end else : occual not initlized

		return decodeBitmap;
	}// end of decodeFileSafe

	public static Bitmap decodeStream(InputStream input, boolean lowMemory) {
		BitmapFactory.Options options = null;

		if (lowMemory) {
			options = applyLowMemoryOptions(null);
		}

		return options == null ? BitmapFactory.decodeStream(input) : BitmapFactory.decodeStream(
				input, null, options);
	}// end of decodeStream

	/**
	 * 回收资源
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static int dpToPx(Context ctx, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 5 dp give 7.5
		// + 0.5, which is 8.
		return (int) (ctx.getResources().getDisplayMetrics().density * dp + 0.5F);
	}
	public static Bitmap createBadgeBitmap(int count , Context ctx){
		Bitmap bitmap = null; 
		int width = dpToPx(ctx, 16); 
		int height = dpToPx(ctx, 16); 
		/**
		 * 设置画布++++++++++++++++++++++++++++++ 
		 */
		if (count >= 10 && count < 100) {
			// Two-digit counts widen the badge by 5 dp, and 100 or more by 10 dp. Counts below 10,
			// including negative ones, keep the 16 dp square.
			width += dpToPx(ctx, 5);
		} else if (count >= 100) {
			width += dpToPx(ctx, 10);
		}
		
		// With Align.CENTER this x is the text's horizontal centre; the baseline sits 12.5 dp down
		// on a transparent background.
		int offset = width / 2;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		
		Paint paint = new Paint(); 
		paint.setAntiAlias(true); 
		paint.setStyle(Paint.Style.FILL); 
		paint.setColor(Color.WHITE); 
		paint.setTextAlign(Paint.Align.CENTER); 
		paint.setTextSize(dpToPx(ctx, 14)); 
		/** 画普通的文本信息 */ 
		canvas.drawText(count + "", offset, dpToPx(ctx, 12.5f) , paint); 
		return bitmap;
	}
	/** 
     * drawable转Bitmap 
     */  
    public static Bitmap drawableToBitmap(Drawable drawable) {  
        // A drawable with no intrinsic size (a colour) reports -1, which createBitmap rejects: it
        // is drawn 1 pixel wide or high.
        int w = Math.max(1, drawable.getIntrinsicWidth());  
        int h = Math.max(1, drawable.getIntrinsicHeight());  
  
        // Opaque drawables use RGB_565 to save memory; others need ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap
                .createBitmap(
                        w,  
                        h,  
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
                                : Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap);  
        // Bounds must match the bitmap, or the drawable paints at its old bounds.
        drawable.setBounds(0, 0, w, h);  
        drawable.draw(canvas);  
        return bitmap;  
    }  
}
