/*
 * Shows a short status message in a system-alert overlay, in a Wi-Fi, APN or common variant, and
 * sends a stats task when the message goes away. Each show first hides and reports the previous
 * message, inflates a fresh layout, picks a text view by type and schedules an automatic hide.
 * Tapping an action icon starts its async action, records a source and hides the overlay half a
 * second later.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.stats.CoinStatTask;
import com.qihoo.gamehome.utils.AppUtils;

import java.lang.ref.WeakReference;

public class FloatingStatusWindow implements View.OnClickListener{
	private android.widget.TextView commonTextView;
	private android.widget.TextView apnTextView;
	private android.widget.TextView wifiTextView;
	private ImageView wifiLogo;
	private ImageView apnLogo;

	View floatingView = null;
	private Handler handler = new Handler();
	private String channel;
	private String source;
    private Runnable hideRunnable = new StatusAutoDismissRunnable(this);
	private String taskId;
	private String taskTitle;

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	
	private FloatingStatusWindow(Context context) {
		this.context = context;
		windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams(
				this.context.getResources().getDimensionPixelSize(R.dimen.floating_view_width),
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Uses the platform toast animation when the window is added and removed.
		layoutParams.windowAnimations = android.R.style.Animation_Toast;
	}
	
	private static FloatingStatusWindow instance = null;
	/**
	 * Creates the shared instance on the first call; the first context passed is kept for its
	 * whole life.
	 */
	public static FloatingStatusWindow getInstance(Context context) {
		if (instance == null) {
			synchronized (FloatingStatusWindow.class) {
				if (instance == null){
					instance = new FloatingStatusWindow(context);
				}
			}
		}
		return instance;
	}

	public void destroy() {
		hide();
	}
	
	/**
	 * Reports only when a task id is set, sending id, title, channel and source, then clears them
	 * so a repeated hide sends nothing more; the view and the pending auto-hide are removed only
	 * if a view exists.
	 */
	final synchronized void hide() {
		if (null != taskId) {
			String id = taskId == null ? null : new String(taskId);
			String title = taskTitle == null ? null : new String(taskTitle);
			String curChannel = channel == null ? null : new String(channel);
			String curSource = source == null ? null : new String(source);
			new CoinStatTask(context).execute(new String[]{id, title, curChannel, curSource});
		}
		channel = null;
		source = null;
		taskId = null;
		taskTitle = null;
		if (floatingView != null) {
			windowManager.removeView(floatingView);
			handler.removeCallbacks(hideRunnable);
			floatingView = null;
		}
	}

	/**
	 * The optional duration is the auto-hide delay in milliseconds; only its first value is read,
	 * and without one the delay is 1000000 ms, about 16.7 minutes.
	 */
	public void show(String curTaskId, String curTaskTitle, int type, CharSequence text, boolean writeLog, int... duration) {
		// Hiding first reports and removes any previous message, so a new show replaces it.
		hide();
		// Removed again because hide only removes the callback when a view existed.
		handler.removeCallbacks(hideRunnable);
		LayoutInflater inflater = LayoutInflater.from(context);
		floatingView = inflater.inflate(R.layout.floating_view, null);
		
		commonTextView = (android.widget.TextView) floatingView.findViewById(R.id.text_view_common);
		apnTextView = (android.widget.TextView) floatingView.findViewById(R.id.text_view_apn);
		wifiTextView = (android.widget.TextView) floatingView.findViewById(R.id.text_view_wifi);

		wifiLogo = (ImageView) floatingView.findViewById(R.id.wifi_logo);
		wifiLogo.setOnClickListener(this);
		apnLogo = (ImageView) floatingView.findViewById(R.id.apn_logo);
		apnLogo.setOnClickListener(this);

		wifiLogo.setVisibility(View.GONE);
		apnLogo.setVisibility(View.GONE);
		commonTextView.setVisibility(View.GONE);
		wifiTextView.setVisibility(View.GONE);
		apnTextView.setVisibility(View.GONE);

		// Type 2 selects the Wi-Fi text, 3 the APN text and any other value the common text; the
		// chosen channel name goes into the stats.
		if (2 == type) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.floating_view_icon_wifi_off);
			wifiTextView.setVisibility(View.VISIBLE);
			wifiLogo.setImageDrawable(drawable);
			wifiTextView.setText(text);
			this.channel = "wifi";
		} else if (3 == type) {
			apnLogo = (ImageView) floatingView.findViewById(R.id.apn_logo);

            Drawable drawable = context.getResources().getDrawable(R.drawable.floating_view_icon_apn_on);
			apnTextView.setVisibility(View.VISIBLE);
			apnLogo.setImageDrawable(drawable);
			apnTextView.setText(text);
			this.channel = "apn";
		} else {
			commonTextView.setVisibility(View.VISIBLE);
			commonTextView.setText(text);
			this.channel = "normal";
		}
		// Reset because only an icon tap sets the source for this message.
		source = null;
		this.taskId = curTaskId;
		this.taskTitle = curTaskTitle;
		
		windowManager.addView(floatingView, layoutParams);

        int durationArg = 1000000;
		if (duration.length > 0) {
			durationArg = duration[0];
		}
        handler.postDelayed(hideRunnable, durationArg);
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.wifi_logo) {
            AppUtils.setWifiEnabledAsync(new WeakReference<Context>(context), true);
            Drawable drawable = context.getResources().getDrawable(R.drawable.floating_view_icon_wifi_on);
            wifiLogo.setImageDrawable(drawable);
            source = "wifi_o";
            wifiLogo.postDelayed(new StatusWifiDismissRunnable(this), 500);
        } else if (v.getId() == R.id.apn_logo) {
            AppUtils.disableUserExpPlanAsync(new WeakReference<Context>(context), false);
            Drawable drawable = context.getResources().getDrawable(R.drawable.floating_view_icon_apn_off);
            apnLogo.setImageDrawable(drawable);
            source = "apn_c";
            apnLogo.postDelayed(new StatusApnDismissRunnable(this), 500);
        }
	}
}
