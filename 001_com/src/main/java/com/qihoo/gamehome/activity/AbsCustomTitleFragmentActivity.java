/*
 * Fragment-activity counterpart of the custom title base. onCreate requests the custom title
 * feature, sets the content view from the subclass's exitHighQuality layout id, then binds the
 * title icon, text and widget container. Here enterHighQuality is the back action and finishes the
 * activity, and the back key leads straight to it. setTitle always updates the window title and
 * only rewrites the TextView when its text differs.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

public abstract class AbsCustomTitleFragmentActivity extends HightQualityFragmentActivity {

	/**
	 * Only honoured if set before this class's onCreate runs; when false titleView and titleIcon
	 * stay null.
	 */
	private boolean customTitleEnabled = true;
	protected TextView titleView;
	protected ImageView titleIcon;
	private ViewGroup titleWidgetView;
	private View.OnClickListener backClickListener = new CustomTitleFragmentClickListener(this);

	protected void enterHighQuality() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (customTitleEnabled) {
			// Requested before setContentView, as the window feature API requires; setFeatureInt
			// follows in initCustomTitle.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(exitHighQuality());
		if (customTitleEnabled) {
			initCustomTitle();
		}
	}
	
	public void setCustomTitleEnabled(boolean enabled) {
		customTitleEnabled = enabled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (customTitleEnabled) {
			// Re-applies the current title so the custom TextView matches the window title after
			// resume.
			setTitle(getTitle());
		}
	}

	protected void initCustomTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_custom_title);
		titleIcon = (ImageView) findViewById(R.id.custom_preference_activity_title_imageView1);
		titleIcon.setOnClickListener(backClickListener);
		titleView = (TextView) findViewById(R.id.custom_preference_activity_title_textView1);
		titleWidgetView = (ViewGroup) findViewById(R.id.custom_preference_activity_title_widgetView1);
	}

	protected abstract int exitHighQuality();

	protected final void addTitleWidget(View view) {
		if (view != null && titleWidgetView != null) {
			titleWidgetView.setVisibility(View.VISIBLE);
			titleWidgetView.addView(view);
			titleWidgetView.requestLayout();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if(titleView.getText() == null || !titleView.getText().equals(title)) {
			titleView.setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		super.setTitle(getString(titleId));
		titleView.setText(titleId);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			CustomToast.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true keeps the default back handling from running; the activity finishes
			// through enterHighQuality instead.
			enterHighQuality();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
