/*
 * Shows an auto-login panel: a full-screen RelativeLayout holding a 300dp card 70dp from the top,
 * with a logo and message row above a row that pairs a 25dp progress image with a fixed progress
 * text. The constructor only builds the views. showWelcome fills the message with the user's name,
 * makes the view visible and starts the image spinning, and hide makes it GONE and stops the spin.
 * Text size is picked once, 13.3dp on mdpi screens and 14dp otherwise.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.Logger;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StateHolder;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;

public class AutoLoginProgress extends RelativeLayout {

	/**
	 * Set once in the constructor and shared by the message and progress texts.
	 */
	private float textSize;

	private TextView messageText;

	private ResourceDrawableLoader resourceHelper;

	private ImageView progressImage;

	private StateHolder callback;

	private String version;

	private LinearLayout progressLayout;

	public AutoLoginProgress(Context context, String version, StateHolder callback) {
		super( context );
		this.version = version;
		this.callback = callback;
		resourceHelper = ResourceDrawableLoader.getInstance( context );

		// root layout
		LayoutParams rlp = new LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT );
		rlp.addRule( RelativeLayout.CENTER_HORIZONTAL );
		setLayoutParams( rlp );

		if ( PluginUtils.isMdpi( context ) ) {
			textSize = 13.3f;
		} else {
			textSize = 14f;
		}

		LayoutParams pLayoutParams = new LayoutParams(
				PluginUtils.dpToPx( context, 300 ), LayoutParams.WRAP_CONTENT );
		pLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		pLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
		pLayoutParams.topMargin = PluginUtils.dpToPx( context, 70 );
		progressLayout = new LinearLayout( context );
		progressLayout.setLayoutParams( pLayoutParams );
		progressLayout.setGravity( Gravity.CENTER_HORIZONTAL );
		progressLayout.setOrientation( LinearLayout.VERTICAL );
		resourceHelper.setBackgroundFromRes( progressLayout,
				"wait_bg.9.png",
				this.version );
		addView( progressLayout );

		LinearLayout loadingLayout = new LinearLayout( context );
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		llp.topMargin = PluginUtils.dpToPx( context, 13 );
		llp.bottomMargin = PluginUtils.dpToPx( context, 13 );
		loadingLayout.setLayoutParams( llp );
		loadingLayout.setGravity( Gravity.CENTER );

		messageText = new TextView( context );
		messageText
				.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT ) );
		messageText.setGravity( Gravity.CENTER_VERTICAL );
		messageText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, textSize );
		// Single line keeps the message on one row beside the logo.
		messageText.setSingleLine();
		// The logo lookup may return null; the null is passed on below, leaving the message with
		// no left drawable.
		Drawable dr = resourceHelper.getResourceDrawable("qihoo_logo.png", this.version);
		if(dr != null){
			String str = "auto login logo drawable = " + dr.getIntrinsicWidth() + ", " + dr.getIntrinsicHeight();
			Logger.debug();
		}
		messageText.setCompoundDrawablesWithIntrinsicBounds(
				dr,
				null, null, null );
		messageText
				.setCompoundDrawablePadding( PluginUtils.dpToPx( context, 2 ) );
		loadingLayout.addView( messageText );
		progressLayout.addView( loadingLayout );

		LinearLayout progressContentLayout = new LinearLayout( context );
		LinearLayout.LayoutParams pclp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		pclp.bottomMargin = PluginUtils.dpToPx( context, 13 );
		progressContentLayout.setLayoutParams( pclp );
		progressContentLayout.setGravity( Gravity.CENTER );

		progressImage = new ImageView( context );
		final int autologin_progress_width = 25;
		final int autologin_progress_height = 25;
		// 25 by 25dp, with an 8dp gap before the text.
		LinearLayout.LayoutParams ivtwlp = new LinearLayout.LayoutParams(
				PluginUtils.dpToPx( context, autologin_progress_width ),
				PluginUtils.dpToPx( context, autologin_progress_height ) );
		ivtwlp.rightMargin = PluginUtils.dpToPx( context, 8 );
		progressImage.setLayoutParams( ivtwlp );

		progressContentLayout.addView( progressImage );

		TextView progressText = new TextView( context );
		progressText.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT ) );
		// 0xff4c4c4c is an opaque dark grey.
		progressText.setTextColor( 0xff4c4c4c );
		progressText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, textSize );
		progressText.setText( StringTable.getString( StringIds.login_ongoing ) );

		progressContentLayout.addView( progressText );

		progressLayout.addView( progressContentLayout );
	}

	/**
	 * Clearing the animation stops the rotation started by showWelcome.
	 */
	public final void hide() {
		setVisibility( View.GONE );
		if ( progressImage != null ) {
			progressImage.clearAnimation();
		}
	}

	public final void showWelcome(String welcomeName) {
		String simpleName = welcomeName;
		// Names over 15 characters are cut: a 20-character name becomes its first 15 plus "...",
		// 18 in all, while a name of exactly 15 is kept; a null name skips this and is appended as
		// the text "null".
		if (!TextUtils.isEmpty(simpleName) && simpleName.length() > 15) {
			simpleName = simpleName.substring(0, 15) + "...";
		}

		// Three font spans, the user360 and welcome strings in black around the name in green
		// #019a35, parsed by Html.fromHtml.
		String welcomeMsg = "<font color='black'>" + StringTable.getString(StringIds.user360) + "</font>"
				+ "<font color='#019a35'>" + simpleName + "</font>"
				+ "<font color='black'>" + StringTable.getString(StringIds.welcome) + "</font>";

		messageText.setText( Html.fromHtml(welcomeMsg) );

		setVisibility( View.VISIBLE );
		if ( progressImage != null ) {
			ImageView iv = progressImage;
			// The spinner image is applied as the background again on every showWelcome call.
			resourceHelper.setBackgroundFromRes( iv, "qihoo_loadingmotion.png", version );
			// Pivots at 0.5 of the view's own width and height, so it turns about its centre;
			// repeat count -1 means infinite, and 1000ms with a linear interpolator gives one even
			// turn per second.
			RotateAnimation tempRotateAnimation = new RotateAnimation( 0.0F, 360.0F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F );
			tempRotateAnimation.setRepeatCount( -1 );
			tempRotateAnimation.setDuration( 1000L );
			tempRotateAnimation.setInterpolator( new LinearInterpolator() );
			// The animation stays attached until hide clears it.
			iv.setAnimation( tempRotateAnimation );
		}
	}
}
