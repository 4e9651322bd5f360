/*
 * Shows short messages in an overlay window added straight to the WindowManager, not through the
 * platform Toast class. There are two lazily created shared instances: a plain one of type 0 and a
 * blue one of type 2. Each show replaces any current display of that instance, adds its view, and
 * posts a HideToastRunnable that removes it after the given delay. cancel removes both views at
 * once.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class CustomToast {

    private static CustomToast sToast;
    private static CustomToast sBlueToast;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that creates the
     * instance, so the delayed hide runs there.
     */
    private Handler handler = new Handler();
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private View view;
    private ImageView icon;
    private TextView textView;
    private View bgLayout;

    private Runnable hideRunnable = new HideToastRunnable(this);

    public CustomToast(Context context, int toastType) {
        // The application context's WindowManager hosts a top-centred window that takes no focus
        // or touches and uses the system toast animation.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_TOAST,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;

        initView(context, toastType);
    }

    private void initView(Context context, int toastType) {
        // Type 2 selects the blue layout; any other type uses the default one.
        if (2 == toastType) {
            view = LayoutInflater.from(context).inflate(R.layout.toast_blue, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.toast, null);
        }

        bgLayout = view.findViewById(R.id.toast_bg_layout);
        icon = (ImageView) view.findViewById(R.id.icon);
        textView = (TextView) view.findViewById(R.id.text);

        // Only type 0 gets top padding of display height minus toast_bottom, which pushes the
        // content toward the bottom despite top gravity; e.g. 1920 minus 150 gives 1770 px.
        if (0 == toastType) {
            Display display = windowManager.getDefaultDisplay();
            int y = display.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.toast_bottom);
            view.setPadding(0, y, 0, 0);
        }
    }

    public void show(CharSequence text, Drawable iconDrawable, long duration) {
        if (iconDrawable == null) {
            icon.setVisibility(View.GONE);
            textView.setGravity(Gravity.CENTER);
        } else {
            icon.setImageDrawable(iconDrawable);
            icon.setVisibility(View.VISIBLE);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        textView.setText(text);

        // Cancelling the pending hide and removing the view first lets a repeated call restart the
        // timer instead of adding the same view twice.
        handler.removeCallbacks(hideRunnable);
        hide();
        // If addView fails, the error is dropped and no hide is scheduled.
        try {
            windowManager.addView(view, layoutParams);
            handler.postDelayed(hideRunnable, duration);
        } catch (Exception e) {
        }
    }

    final void hide() {
        try {
            // removeView throws IllegalArgumentException for a view that is not attached, so hide
            // is harmless before any show or when called twice.
            windowManager.removeView(view);
        } catch (IllegalArgumentException ignore) {
        }
    }
    
    /**
     * Lazy creation is synchronized; the first caller's context builds the instance, and later
     * contexts are ignored.
     */
    private static CustomToast getToast(Context context) {
        synchronized (CustomToast.class) {
            if (null == sToast) {
                sToast = new CustomToast(context, 0);
            }
        }
        return sToast;
    }
    
    private static CustomToast getBlueToast(Context context) {
        synchronized (CustomToast.class) {
            if (null == sBlueToast) {
                sBlueToast = new CustomToast(context, 2);
            }
        }
        return sBlueToast;
    }
    
    public static void cancel() {
        if (sToast != null) {
            sToast.hide();
        }
        if (sBlueToast != null) {
            sBlueToast.hide();
        }
    }

    /**
     * Defaults to 5000 ms, as does the text overload without a duration.
     */
    public static void show(Context context, int resId) {
        show(context, resId, 5000L);
    }

    public static void show(Context context, int resId, long duration) {
        String text = context.getResources().getString(resId);
        getToast(context).show(text, null, duration);
    }

    public static void show(Context context, CharSequence text) {
        getToast(context).show(text, null, 5000L);
    }

    public static void show(Context context, CharSequence text, long duration) {
        getToast(context).show(text, null, duration);
    }

    public static void showBlue(Context context, CharSequence text, long duration) {
        getBlueToast(context).show(text, null, duration);
    }

}
