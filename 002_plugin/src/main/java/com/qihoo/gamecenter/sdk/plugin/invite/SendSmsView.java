/*
 * Shows an SMS invite as a 320dp dialog centred in a full-screen vertical layout, with a title
 * bar, the message text inside a ScrollView, and a row of send and cancel buttons. The "sms",
 * "phones" and "insdk_version" extras are read once in the constructor. The message is displayed,
 * and the static sendSms later sends it to the phones string through the default SmsManager. Both
 * buttons share one SmsSendClickListener built from this view, and the static getters expose the
 * send button and the activity to outside code.
 */
package com.qihoo.gamecenter.sdk.plugin.invite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.SmsSendClickListener;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;

public class SendSmsView extends LinearLayout {

	private Activity activity;

	private String version;

	private ResourceDrawableLoader resourceHelper;

	private LinearLayout linearDialogLayout;

	private TextView titleText;

	/**
	 * Holds the "sms" extra, or null if it is absent; sendSms sends nothing unless both this and
	 * strPhones are non-empty.
	 */
	private String strShareMessage = null;

	/**
	 * Passed whole as the single destination address of every sendTextMessage call; it is not
	 * split into separate numbers here.
	 */
	private String strPhones = null;

	private TextView contentText;

	private Button sendBtn;

	private Button cancelBtn;

	/**
	 * One listener instance serves both the send and the cancel button.
	 */
	private View.OnClickListener click = new SmsSendClickListener( this );

	public SendSmsView(Activity activity, Intent intent) {
		super( activity );
		this.activity = activity;
		version = intent.getStringExtra( "insdk_version" );
		strShareMessage = intent.getStringExtra( "sms" );
		strPhones = intent.getStringExtra( "phones" );
		resourceHelper = ResourceDrawableLoader.getInstance( this.activity );

		// The root fills its parent and centres the fixed-width dialog both ways.
		LayoutParams linearMainLayoutParams = new LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT );
		setLayoutParams( linearMainLayoutParams );
		setGravity( Gravity.CENTER );
		setOrientation( LinearLayout.VERTICAL );

		linearDialogLayout = new LinearLayout( this.activity );
		// The dialog is fixed at 320dp wide; its height wraps the title, text and buttons.
		linearDialogLayout.setLayoutParams( new LinearLayout.LayoutParams( PluginUtils.dpToPx(
				this.activity, 320 ), LinearLayout.LayoutParams.WRAP_CONTENT ) );
		linearDialogLayout.setOrientation( LinearLayout.VERTICAL );
		linearDialogLayout.setBackgroundDrawable( resourceHelper.getDrawable(
				"dialog_bg.9.png",
				version ) );

		final int linear_title_height = 40;
		final int text_title_margin_left = 13;
		LinearLayout linearTitle = new LinearLayout( this.activity );
		linearTitle.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				PluginUtils.dpToPx( this.activity, linear_title_height ) ) );
		linearTitle.setGravity( Gravity.CENTER_VERTICAL );
		resourceHelper.setBackgroundFromRes( linearTitle, "title_bg.9.png", version );

		LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		ltp.leftMargin = PluginUtils.dpToPx( this.activity, text_title_margin_left );
		titleText = new TextView( this.activity );
		titleText.setLayoutParams( ltp );
		titleText.setGravity( Gravity.CENTER_VERTICAL );
		// Title size is 17dp; colour 0xff474747 is an opaque dark grey, reused for the message.
		titleText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 17 );
		titleText.setText( StringTable.getString( StringIds.invite_sms ) );
		titleText.setTextColor( 0xff474747 );
		linearTitle.addView( titleText );
		linearDialogLayout.addView( linearTitle );

		// TEXT_CONTENT
		final int text_content_padding = 13;
		ScrollView sv = new ScrollView( this.activity );
		LinearLayout.LayoutParams svlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		// The message sits in a ScrollView so text taller than the available space can be
		// scrolled.
		svlp.weight = 1.0f;
		sv.setLayoutParams( svlp );
		linearDialogLayout.addView( sv );

		contentText = new TextView( this.activity );
		contentText.setSingleLine( false );
		contentText.setPadding( PluginUtils.dpToPx( this.activity, text_content_padding ),
										PluginUtils.dpToPx( this.activity, text_content_padding ),
										PluginUtils.dpToPx( this.activity, text_content_padding ),
										PluginUtils.dpToPx( this.activity, text_content_padding ) );
		// A null message shows as empty text.
		contentText.setText( strShareMessage );
		contentText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 15 );
		contentText.setTextColor( 0xff474747 );
		sv.addView( contentText );

		final int linear_bottom_padding = 10;
		final int linear_bottom_margin_height = 40;
		final int linear_bottom_margin_left = 13;
		final int linear_bottom_margin_middle = 6;

		LinearLayout linearBottom = new LinearLayout( this.activity );
		LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		lvlp.leftMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin_left );
		lvlp.rightMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin_left );
		lvlp.bottomMargin = PluginUtils.dpToPx( this.activity, linear_bottom_padding );
		linearBottom.setLayoutParams( lvlp );

		// SEND_BTN

		LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				PluginUtils.dpToPx( this.activity, linear_bottom_margin_height ) );
		// Both buttons use weight 1 on a MATCH_PARENT width, so they split the row equally; the
		// 6dp right margin here plus the 6dp left margin on cancel give a 12dp gap.
		lbp.weight = 1f;
		lbp.rightMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin_middle );
		sendBtn = new Button( this.activity );
		sendBtn.setLayoutParams( lbp );
		sendBtn.setText( StringTable.getString( StringIds.send ) );
		sendBtn.setOnClickListener( click );
		sendBtn.setTextColor( Color.WHITE );
		// On mdpi screens the same image names are loaded from the "Mdpi/" folder.
		if ( PluginUtils.isMdpi( this.activity ) ) {
			resourceHelper.setStateBackgroundFromRes( sendBtn,
					"Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png", version );
		} else {
			resourceHelper.setStateBackgroundFromRes( sendBtn, "zc_btn_normal.9.png",
					"zc_btn_press.9.png", "zc_btn_press.9.png", version );
		}
		linearBottom.addView( sendBtn );

		// CANCEL_BTN

		LinearLayout.LayoutParams lbp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				PluginUtils.dpToPx( this.activity, linear_bottom_margin_height ) );
		lbp2.weight = 1.0f;
		lbp2.leftMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin_middle );
		cancelBtn = new Button( this.activity );
		cancelBtn.setLayoutParams( lbp2 );
		cancelBtn.setText( StringTable.getString( StringIds.cancel ) );
		cancelBtn.setOnClickListener( click );
		cancelBtn.setTextColor( Color.BLACK );
		if ( PluginUtils.isMdpi( this.activity ) ) {
			resourceHelper.setStateBackgroundFromRes( cancelBtn,
					"Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png",
					"Mdpi/known_btn_press.9.png", version );
		} else {
			resourceHelper.setStateBackgroundFromRes( cancelBtn,
					"known_btn_normal.9.png", "known_btn_press.9.png",
					"known_btn_press.9.png", version );
		}
		linearBottom.addView( cancelBtn );

		linearDialogLayout.addView( linearBottom );
		addView( linearDialogLayout );
	}

	public static Button getSendButton(SendSmsView sendSmsView) {
		return sendSmsView.sendBtn;
	}

	/**
	 * Returns true when both the message and the phone string are non-empty, meaning the send
	 * requests were handed to SmsManager; it does not wait for their outcome, and false means
	 * nothing was sent.
	 */
	public static boolean sendSms(SendSmsView sendSmsView) {
		boolean isSendInvite = false;
		if ( !TextUtils.isEmpty( sendSmsView.strShareMessage ) &&
				!TextUtils.isEmpty( sendSmsView.strPhones ) ) {
			isSendInvite = true;
			SmsManager smsmanager = SmsManager.getDefault();
			// Request code 0, flags 0 and an empty Intent; this one sent-status intent is shared
			// by every part, and no delivery intent is given.
			PendingIntent pi = PendingIntent.getBroadcast( sendSmsView.activity, 0, new Intent(), 0 );
			// 拆分短信内容（手机短信长度限制）
			if ( sendSmsView.strShareMessage.length() > 70 ) {
				List<String> msgs = smsmanager.divideMessage( sendSmsView.strShareMessage );
				for ( String text : msgs ) {
					smsmanager.sendTextMessage(
							sendSmsView.strPhones, null, text, pi, null );
				}
			} else {
				smsmanager.sendTextMessage( sendSmsView.strPhones, null,
						sendSmsView.strShareMessage, pi, null );
			}
		}
		return isSendInvite;
	}

	public static Activity getActivity(SendSmsView sendSmsView) {
		return sendSmsView.activity;
	}

}
