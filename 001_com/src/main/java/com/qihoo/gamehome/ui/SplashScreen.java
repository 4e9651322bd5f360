/*
 * Shows a full-screen splash in its own system alert window and hides it after a fixed time. The
 * constructor inflates the layout and gets the window manager. show() adds the window, schedules
 * SplashHideRunnable and starts SplashHandler's dot animation, and those helpers read and change
 * the package-private fields here. Hiding fades the view, removes the window and notifies the
 * callback.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class SplashScreen {

	WindowManager windowManager;
	View splashView;
	/**
	 * Counts animation steps; SplashHandler uses it modulo the dot count plus one.
	 */
	int dotTick;
	TextView waitingText;
	String waitingPrefix;
	String waitingDots;
	View rootView;
	boolean dismissed;
	SplashCallback callback;
	/**
	 * 3 seconds normally, raised to 6 seconds when the waiting text is shown.
	 */
	private int displayDuration = 3000;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates this
	 * SplashScreen.
	 */
	Handler animHandler = new SplashHandler(this);

	public SplashScreen(Context context, SplashCallback callback, boolean hasWait) {
		this.callback = callback;
		init(context, hasWait);
		if (hasWait) {
			// Set after init because init does not read it; only show() uses it.
			displayDuration = 6000;
		}
	}

	public void show(Context context, final View parent) {
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSPARENT
		);
		// Fills the whole screen, and the dialog animation plays as the window appears and
		// disappears.
		params.gravity = Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL;
		params.windowAnimations = android.R.style.Animation_Dialog;

		// TYPE_SYSTEM_ALERT windows need the system alert window permission. The not-focusable and
		// not-touch-modal flags let input pass to the windows behind.
		windowManager.addView(rootView, params);

		// new Handler() uses the calling thread's looper, so show() must run on a thread that has
		// one, normally the main thread.
		new Handler().postDelayed(new SplashHideRunnable(this), displayDuration);
		// Message 0 starts the dot loop; it ends at once when there is no waiting text.
		animHandler.sendEmptyMessage(0);
		if (callback != null) {
			callback.onSplashShown();
		}
	}

	private void init(Context context, boolean hasWait) {
		rootView = LayoutInflater.from(context).inflate(R.layout.splashy, null);
		splashView = rootView.findViewById(R.id.splashy);
		View waitingView = rootView.findViewById(R.id.waiting);
		if (hasWait) {
			// Only the waiting variant fills the text fields; otherwise they stay null.
			waitingView.setVisibility(View.VISIBLE);
			waitingText = (TextView) waitingView;
			waitingPrefix = context.getString(R.string.splashy_waiting_text);
			waitingDots = context.getString(R.string.splashy_waiting_text_dots);
		} else {
			waitingView.setVisibility(View.GONE);
		}
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
