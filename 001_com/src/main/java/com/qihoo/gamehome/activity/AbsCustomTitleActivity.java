/*
 * Base activity that replaces the window title with a custom title layout. onCreate requests the
 * custom title feature before super.onCreate, sets the content view from the subclass's
 * enterHighQuality layout id, then installs the title layout and binds its icon, text and widget
 * container. setTitle keeps the window title and the title TextView in step, and onResume
 * re-applies the current title. The back key is consumed and routed to onBackClick, which defaults
 * to onBackPressed.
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

public abstract class AbsCustomTitleActivity extends AbsPathActivity {

	/**
	 * Read in onCreate, so setCustomTitleEnabled only has effect when called before this class's
	 * onCreate runs; when false the title views stay null.
	 */
	private boolean customTitleEnabled = true;
	protected TextView titleView;
	protected ImageView titleIcon;
	protected ViewGroup titleWidgetView;

	protected View.OnClickListener backClickListener = new CustomTitleClickListener(this);

	protected void onBackClick() {
		onBackPressed();
	}

	protected abstract int enterHighQuality();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (customTitleEnabled) {
			// The feature has to be requested before setContentView; setFeatureInt in
			// initCustomTitle comes after it.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(enterHighQuality());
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

	@Override
	public String exitHighQuality() {
		return null;
	}
	public void hideTitleIcon(){
		titleIcon.setVisibility(View.GONE);
	}

	protected final void addTitleWidget(View view) {
		if (view != null && titleWidgetView != null) {
			titleWidgetView.setVisibility(View.VISIBLE);
			titleWidgetView.addView(view);
			titleWidgetView.requestLayout();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// When the view already shows an equal title both updates are skipped, so the re-apply in
		// onResume is usually a no-op.
		if(titleView.getText() == null || !titleView.getText().equals(title)) {
			super.setTitle(title);
			titleView.setText(title);
		}
	}
	protected void setTitlePadding(int padding) {
		// The argument is a dimension resource id, converted to pixels and applied to the left and
		// right only.
		int vPadding = getResources().getDimensionPixelSize(padding);
		titleView.setPadding(vPadding, 0, vPadding, 0);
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
			// Returning true stops the default back handling, so subclasses change back behaviour
			// by overriding onBackClick.
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
