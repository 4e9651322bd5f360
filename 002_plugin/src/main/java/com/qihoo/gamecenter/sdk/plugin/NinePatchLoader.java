/*
 * Turns a raw .9.png image with its 1px marker border into a Drawable by building the nine-patch
 * chunk by hand. loadNinePatch writes a 32-byte header placeholder, then the stretch divisions
 * from the top row and the left column, then one color entry per region. It then fills in the
 * header counts and the content padding taken from the bottom row and right column. If the
 * platform accepts the chunk, the border is cropped off and the chunk is set on the bitmap by
 * reflection; otherwise a plain BitmapDrawable is returned.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public final class NinePatchLoader {

    /**
     * 由带 1px 标记边的 .9.png 原图自行构造 nine patch chunk，生成 Drawable。
     * 
     * @param context
     * @param inputStream
     * @return chunk 有效时为 NinePatchDrawable，否则为 BitmapDrawable
     */
    public static Drawable loadNinePatch(Context context, InputStream inputStream) throws IOException,
            IllegalAccessException, NoSuchFieldException {
        // The image needs the marker border on every side, so width and height must be at least 3.
        // With a width of 2 the marker array is empty and padding[0] throws.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // chunk 头部先占 32 字节，之后回填。
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        for (int offset = 0; offset < 32; ++offset) {
            chunk.write(0);
        }

        // 顶部标记行（去掉两端 1px）。
        int[] padding = new int[bitmapWidth - 2];
        bitmap.getPixels(padding, 0, bitmapWidth, 1, 0, bitmapWidth - 2, 1);

        // Margins
        boolean marginLeftIsDot = (padding[0] == Color.BLACK);
        boolean marginRightIsDot = (padding[padding.length - 1] == Color.BLACK);

        // Center x.
        int xDivs = 0;
        int color = 0;
        // A division index is written each time a pixel differs from the one before it, starting
        // from 0 (transparent). For example, 8 marker pixels with black at 2 to 4 write 2 and 5,
        // so xDivs is 2 and xRegions is 3.
        for (int i = 0, n = padding.length; i < n; ++i) {
            if (color != padding[i]) {
                ++xDivs;
                writeIntLe(chunk, i);
                color = padding[i];
            }
        }
        // A run that reaches the right end never changes color again, so its closing index, the
        // marker length, is written here.
        if (marginRightIsDot) {
            ++xDivs;
            // Bitmap 因原 .9.png 去掉了 1px
            writeIntLe(chunk, padding.length);
        }
        int xRegions = xDivs + 1;
        // A black first or last pixel leaves an empty region at that edge, so that region is not
        // counted. For example, black at 0 to 7 writes 0 and 8, which gives xDivs 2 and xRegions 3
        // - 2 = 1.
        if (marginLeftIsDot) {
            --xRegions;
        }
        if (marginRightIsDot) {
            --xRegions;
        }
        padding = new int[bitmapHeight - 2];
        // 左侧标记列，上下各去掉 1px。
        bitmap.getPixels(padding, 0, 1, 0, 1, 1, bitmapHeight - 2);

        // Margins.
        marginLeftIsDot = (padding[0] == Color.BLACK);
        marginRightIsDot = (padding[padding.length - 1] == Color.BLACK);

        int yDivs = 0;
        color = 0;
        for (int i = 0, n = padding.length; i < n; ++i) {
            if (color != padding[i]) {
                ++yDivs;
                writeIntLe(chunk, i);
                color = padding[i];
            }
        }
        if (marginRightIsDot) {
            ++yDivs;
            // Bitmap 因原 .9.png 去掉了 1px
            writeIntLe(chunk, padding.length);
        }
        int yRegions = yDivs + 1;
        if (marginLeftIsDot) {
            --yRegions;
        }
        if (marginRightIsDot) {
            --yRegions;
        }

        // colors.
        int colors = xRegions * yRegions;
        for (int i = 0; i < colors; ++i) {
            // NO_COLOR.
            writeIntLe(chunk, 0x00000001);
        }

        byte[] buffer = chunk.toByteArray();
        // The header counts are single bytes and are filled only now that the division and region
        // counts are known.
        buffer[0] = 1;
        buffer[1] = (byte) xDivs;
        buffer[2] = (byte) yDivs;
        buffer[3] = (byte) (yRegions * xRegions);

        // Content padding from the bottom row and the right column.
        final int contentPaddingOffset = 12;
        writeContentPadding(bitmap, buffer);

        Bitmap sub = null;

        // When the platform rejects the chunk, the uncropped bitmap is kept with its markers.
        if (!NinePatch.isNinePatchChunk(buffer)) {
            sub = bitmap;
        } else {
            sub = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
            bitmap.recycle();
            final Field f = sub.getClass().getDeclaredField("mNinePatchChunk");
            f.setAccessible(true);
            f.set(sub, buffer);
        }

        if (null == sub.getNinePatchChunk()) {
            Logger.debug();
            return new BitmapDrawable(context.getResources(), sub);
        } else {
            Logger.debug();
            final Rect padRect = new Rect();
            // The padding is read back from offsets 12, 16, 20 and 24, where writeContentPadding
            // stored left, right, top and bottom.
            padRect.left = readIntLe(sub.getNinePatchChunk(), contentPaddingOffset);
            padRect.right = readIntLe(sub.getNinePatchChunk(), contentPaddingOffset + 4);
            padRect.top = readIntLe(sub.getNinePatchChunk(), contentPaddingOffset + 8);
            padRect.bottom = readIntLe(sub.getNinePatchChunk(), contentPaddingOffset + 12);
            return new NinePatchDrawable(context.getResources(), sub, sub.getNinePatchChunk(), padRect, null);
        }
    }

    /**
     * write left, right, top, and bottom.
     */
    private static void writeContentPadding(Bitmap bitmap, byte[] buffer) {
        // Scans the bottom row and right column without their corner pixels. The first black pixel
        // gives left or top, and the last black pixel gives right or bottom measured from the far
        // end. For example, 8 pixels with black at 2 to 5 store left 2 and right 8 - 5 - 1 = 2.
        // Without any black pixels the header's zeros stay.
        final int leftAndRightPaddingOffset = 12;
        final int topAndButtonPaddingOffset = 20;
        int[] paddingLR = new int[bitmap.getWidth() - 2];
        bitmap.getPixels(paddingLR, 0, paddingLR.length, 1, bitmap.getHeight() - 1, paddingLR.length, 1);
        for (int i = 0; i < paddingLR.length; ++i) {
            if (Color.BLACK == paddingLR[i]) {
                putIntLe(buffer, leftAndRightPaddingOffset, i);
                break;
            }
        }
        for (int i = paddingLR.length - 1; 0 <= i; --i) {
            if (Color.BLACK == paddingLR[i]) {
                putIntLe(buffer, leftAndRightPaddingOffset + 4, paddingLR.length - i - 1);
                break;
            }
        }

        // top and bottom
        int[] paddingTB = new int[bitmap.getHeight() - 2];
        bitmap.getPixels(paddingTB, 0, 1, bitmap.getWidth() - 1, 1, 1, paddingTB.length);
        for (int i = 0; i < paddingTB.length; ++i) {
            if (Color.BLACK == paddingTB[i]) {
                putIntLe(buffer, topAndButtonPaddingOffset, i);
                break;
            }
        }
        for (int i = paddingTB.length - 1; 0 <= i; --i) {
            if (Color.BLACK == paddingTB[i]) {
                putIntLe(buffer, topAndButtonPaddingOffset + 4, paddingTB.length - i - 1);
                break;
            }
        }

    }

    /**
     * Writes the low byte first, so 260 is written as 4, 1, 0, 0.
     */
    private static void writeIntLe(OutputStream outputStream, int value) throws IOException {
        outputStream.write((value >> 0) & 0xff);
        outputStream.write((value >> 8) & 0xff);
        outputStream.write((value >> 16) & 0xff);
        outputStream.write((value >> 24) & 0xff);
    }

    private static void putIntLe(byte[] buffer, int offset, int value) {
        buffer[offset + 0] = (byte) (value >> 0);
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Reverses putIntLe and writeIntLe, so bytes 4, 1, 0, 0 read back as 260. The & 0xff keeps
     * bytes above 127 from being sign-extended.
     */
    private static int readIntLe(byte[] buffer, int offset) {
        return (buffer[offset + 0] & 0xff) | ((buffer[offset + 1] & 0xff) << 8 | (buffer[offset + 2] & 0xff) << 16
                | (buffer[offset + 3] & 0xff) << 24);
    }
}
