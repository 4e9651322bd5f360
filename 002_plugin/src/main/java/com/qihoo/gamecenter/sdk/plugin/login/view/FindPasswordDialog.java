/*
 * Builds a fixed-width card of a title, three HTML text lines and a back button. The mail,
 * feedback and back views all share one FindPasswordClickListener, and each of them gets a
 * distinct ViewId-based id. The static getters hand that listener the activity, intent,
 * StateHolder and clickable views, so it can act on them without the fields being public.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.FindPasswordClickListener;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StateHolder;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.ViewId;

/**
 * Login state 3: how to get a forgotten password back - the tip, the support mail address (opens
 * a mail client), the feedback page, and a button back to the login dialog.
 */
public class FindPasswordDialog extends LinearLayout {

	private Activity activity;

	private Intent intent;

	private StateHolder loginListener;

	private TextView mailToView;

	private TextView resetPasswordView;

	private Button backView;

	public FindPasswordDialog(Activity activity, String version, Intent intent, StateHolder loginListener) {
		super( activity );
		this.activity = activity;
		this.intent = intent;
		this.loginListener = loginListener;
		ResourceDrawableLoader resourceHelper = ResourceDrawableLoader.getInstance( activity );
		// One listener serves all three clickable views, so the ids set below are what the
		// listener can use to tell them apart.
		View.OnClickListener ocl = new FindPasswordClickListener( this );

		// The card is 320 dp wide, and its height grows with the text it holds.
		setLayoutParams( new LayoutParams( PluginUtils.dpToPx( activity, 320 ), LayoutParams.WRAP_CONTENT ) );
		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( resourceHelper.getDrawable( "dialog_bg.9.png", version ) );

		// TITLE
		TextView titleText = new TextView( activity );
		titleText.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT, PluginUtils.dpToPx( activity, 40 ) ) );
		titleText.setGravity( Gravity.CENTER_VERTICAL );
		titleText.setPadding( PluginUtils.dpToPx( activity, 20 ), 0, 0, 0 );
		titleText.setText( StringTable.getString( StringIds.pay_login_forget_pwd ) );
		titleText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 17 );
		titleText.setTextColor( 0xff474747 );
		resourceHelper.setBackgroundFromRes( titleText, "title_bg.9.png", version );
		addView( titleText );

		// This one value sets the side margins of the text lines (20 dp), their halved top margin
		// (10 dp) and the button's top gap.
		int margin = PluginUtils.dpToPx( activity, 20 );
		TextView tipText = newText( StringTable.getString( StringIds.pay_find_password_tip ), margin );
		// Ids are enum ordinals, so reordering ViewId changes every id that is handed out here.
		tipText.setId( ViewId.FIND_PWD_TIP_VIEW_ID.ordinal() );
		addView( tipText );

		// The underline tags work only because newText runs the string through Html.fromHtml; a
		// plain setText would show them literally.
		mailToView = newText( StringTable.getString( StringIds.kefu_email_tips ) + "<u>"
				+ StringTable.getString( StringIds.kefu_email ) + "</u>", margin );
		mailToView.setId( ViewId.E_MAIL_TO_TIP_ID.ordinal() );
		mailToView.setOnClickListener( ocl );
		addView( mailToView );

		resetPasswordView = newText( StringTable.getString( StringIds.feedback_label ) + "<u>"
				+ StringTable.getString( StringIds.feedback_tips ) + "</u>", margin );
		resetPasswordView.setId( ViewId.FEEDBACK_ID.ordinal() );
		resetPasswordView.setOnClickListener( ocl );
		addView( resetPasswordView );

		LayoutParams blp = new LayoutParams( LayoutParams.MATCH_PARENT, PluginUtils.dpToPx( activity, 47 ) );
		// The button is 47 dp tall, with 13 dp at each side and 10 dp below it.
		blp.setMargins( PluginUtils.dpToPx( activity, 13 ), margin, PluginUtils.dpToPx( activity, 13 ),
				PluginUtils.dpToPx( activity, 10 ) );
		backView = new Button( activity );
		backView.setLayoutParams( blp );
		backView.setId( ViewId.I_KNOW_VIEW_ID.ordinal() );
		backView.setText( StringTable.getString( StringIds.pay_iknow_btn ) );
		backView.setTextColor( Color.WHITE );
		backView.setOnClickListener( ocl );
		// Medium-density screens take the images from the Mdpi folder. The pressed image is passed
		// twice, so the third state looks the same as pressed.
		if ( PluginUtils.isMdpi( activity ) ) {
			resourceHelper.setStateBackgroundFromRes( backView, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png", version );
		} else {
			resourceHelper.setStateBackgroundFromRes( backView, "zc_btn_normal.9.png", "zc_btn_press.9.png",
					"zc_btn_press.9.png", version );
		}
		addView( backView );
	}

	/**
	 * The text is treated as HTML, which ignores raw newlines, so each "\n" becomes <br> first.
	 * Its margins are the given value at the sides and half of it on top: 20 gives 20, 10, 20, 0.
	 */
	private TextView newText(String html, int margin) {
		LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( margin, margin / 2, margin, 0 );
		TextView text = new TextView( activity );
		text.setLayoutParams( lp );
		text.setText( Html.fromHtml( html.replace( "\n", "<br>" ) ) );
		text.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		text.setTextColor( 0xff474747 );
		return text;
	}

	/**
	 * Static getters let the shared click listener reach the views and the state without the
	 * fields being public.
	 */
	public static View getBackView(FindPasswordDialog dialog) {
		return dialog.backView;
	}

	public static View getMailToView(FindPasswordDialog dialog) {
		return dialog.mailToView;
	}

	public static View getResetPasswordView(FindPasswordDialog dialog) {
		return dialog.resetPasswordView;
	}

	public static StateHolder getLoginListener(FindPasswordDialog dialog) {
		return dialog.loginListener;
	}

	public static Activity getActivity(FindPasswordDialog dialog) {
		return dialog.activity;
	}

	public static Intent getIntent(FindPasswordDialog dialog) {
		return dialog.intent;
	}
}
