package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;

/**
 * The "logging in" box shown over the login dialog while a login the user started runs.
 */
public class ManualLoginProgress extends RelativeLayout {

	private ImageView progressImage;

	private String version;

	private ResourceDrawableLoader resourceHelper;

	public ManualLoginProgress(Context context, String version) {
		super( context );
		this.version = version;
		resourceHelper = ResourceDrawableLoader.getInstance( context );

		LayoutParams rlp = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		setLayoutParams( rlp );
		// swallows touches meant for the dialog below while shown
		setClickable( true );

		LayoutParams boxParams = new LayoutParams( PluginUtils.dpToPx( context, 240 ), LayoutParams.WRAP_CONTENT );
		boxParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		LinearLayout box = new LinearLayout( context );
		box.setLayoutParams( boxParams );
		box.setGravity( Gravity.CENTER );
		int padding = PluginUtils.dpToPx( context, 13 );
		box.setPadding( padding, padding, padding, padding );
		resourceHelper.setBackgroundFromRes( box, "wait_bg.9.png", this.version );
		addView( box );

		progressImage = new ImageView( context );
		LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(
				PluginUtils.dpToPx( context, 25 ), PluginUtils.dpToPx( context, 25 ) );
		ivlp.rightMargin = PluginUtils.dpToPx( context, 8 );
		progressImage.setLayoutParams( ivlp );
		resourceHelper.setBackgroundFromRes( progressImage, "qihoo_loadingmotion.png", this.version );
		box.addView( progressImage );

		TextView progressText = new TextView( context );
		progressText.setTextColor( 0xff4c4c4c );
		progressText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, PluginUtils.isMdpi( context ) ? 13.3f : 14f );
		progressText.setText( StringTable.getString( StringIds.login_ongoing ) );
		box.addView( progressText );
	}

	public final void show() {
		setVisibility( View.VISIBLE );
		bringToFront();
		RotateAnimation rotate = new RotateAnimation( 0.0F, 360.0F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F );
		rotate.setRepeatCount( -1 );
		rotate.setDuration( 1000L );
		rotate.setInterpolator( new LinearInterpolator() );
		progressImage.startAnimation( rotate );
	}

	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public final void dismiss() {
		reset();
	}

	public final void reset() {
		setVisibility( View.GONE );
		progressImage.clearAnimation();
	}
}
