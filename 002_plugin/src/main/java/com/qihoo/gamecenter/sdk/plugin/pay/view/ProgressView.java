/*
 * Builds a cover that fills its parent, with a centred box holding a loading image and a tip line.
 * show makes it visible and starts an endless spin of the image; hide removes it and stops the
 * spin. Subclasses such as ManualLoginProgress build on show, which is therefore the one method
 * left open to overriding.
 */
package com.qihoo.gamecenter.sdk.plugin.pay.view;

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

/**
 * A full-size cover with a turning wheel and a tip, shown while a page loads.
 */
public class ProgressView extends RelativeLayout {

	private ImageView progressImage;

	private TextView tipsText;

	public ProgressView(Context context, String version) {
		super( context );
		ResourceDrawableLoader resourceHelper = ResourceDrawableLoader.getInstance( context );
		// Filling the parent lets the cover lie over everything beneath it in a RelativeLayout or
		// FrameLayout.
		setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );

		LayoutParams boxParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		boxParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		LinearLayout box = new LinearLayout( context );
		box.setLayoutParams( boxParams );
		box.setGravity( Gravity.CENTER );
		int padding = PluginUtils.dpToPx( context, 13 );
		box.setPadding( padding, padding, padding, padding );
		resourceHelper.setBackgroundFromRes( box, "wait_bg.9.png", version );
		addView( box );

		progressImage = new ImageView( context );
		LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(
				PluginUtils.dpToPx( context, 25 ), PluginUtils.dpToPx( context, 25 ) );
		ivlp.rightMargin = PluginUtils.dpToPx( context, 8 );
		progressImage.setLayoutParams( ivlp );
		// The image is set as a background, and the rotation animates the whole view, so the
		// background turns with it.
		resourceHelper.setBackgroundFromRes( progressImage, "qihoo_loadingmotion.png", version );
		box.addView( progressImage );

		tipsText = new TextView( context );
		tipsText.setTextColor( 0xff4c4c4c );
		tipsText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 14f );
		box.addView( tipsText );
	}

	/**
	 * The tip can be changed at any time, whether the cover is showing or not.
	 */
	public final void setViewTips(String tips) {
		tipsText.setText( tips );
	}

	/**
	 * Each call starts a fresh rotation about the image's centre (pivot 0.5, 0.5), one turn every
	 * 1000 ms at constant speed.
	 */
	public void show() {
		setVisibility( View.VISIBLE );
		RotateAnimation rotate = new RotateAnimation( 0.0F, 360.0F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F );
		// A repeat count of -1 repeats forever, so the image keeps turning until hide clears the
		// animation.
		rotate.setRepeatCount( -1 );
		rotate.setDuration( 1000L );
		rotate.setInterpolator( new LinearInterpolator() );
		progressImage.startAnimation( rotate );
	}

	/**
	 * Besides hiding the cover, this also clears the animation; GONE by itself would not stop the
	 * endless rotation.
	 */
	public final void hide() {
		setVisibility( View.GONE );
		progressImage.clearAnimation();
	}
}
