/*
 * Builds an install prompt as a fixed 320dp vertical dialog with a title, a message, a text view
 * drawn as a check box, and confirm and cancel buttons; all three clickable views share one
 * AskInstallClickListener. The isUpdate mode, set by setTextOfFirstInstall or
 * setTextOfUpdateInstall, picks the message and which stored preference backs the box: one global
 * flag, or one keyed by updateVersionCode. refreshCheckBox loads that preference into checked and
 * redraws the box, and saveInstallChoice writes checked back, so both must run in the same mode.
 * For update prompts, setTextOfUpdateInstall must come before setUpdateVersionCode, since only the
 * latter refreshes the box.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.AskInstallClickListener;
import com.qihoo.gamecenter.sdk.plugin.InstallTask;
import com.qihoo.gamecenter.sdk.plugin.Logger;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.PreferenceStore;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StateHolder;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.UpdateCancelListener;

public class AskInstallDialog extends LinearLayout {

	/**
	 * False until setTextOfUpdateInstall; decides whether the check box state is read and saved
	 * globally or per updateVersionCode.
	 */
	private boolean isUpdate;

	private Activity activity;

	private String version;

	private ResourceDrawableLoader resourceHelper;

	private TextView titleText;

	private TextView messageText;

	private TextView checkBox;

	private Button confirmBtn;

	private Button cancelBtn;

	/**
	 * Loaded from the preference by refreshCheckBox, changed in memory by setChecked, and
	 * persisted only by saveInstallChoice.
	 */
	private boolean checked;

	/**
	 * Starts false; markConfirmed sets it true and nothing in this class resets it.
	 */
	private boolean confirmed;

	private StateHolder callback;

	private InstallTask task;

	private Intent intent;

	/**
	 * Stays 0 until setUpdateVersionCode; it keys the per-version preference in update mode.
	 */
	private int updateVersionCode;

	private UpdateCancelListener onUpdateCancel;

	/**
	 * One instance handles clicks on the check box and on both buttons.
	 */
	private View.OnClickListener ocl = new AskInstallClickListener( this );

	public AskInstallDialog(Activity activity, String version, Intent intent, StateHolder callback) {
		super( activity );
		this.activity = activity;
		this.version = version;
		this.intent = intent;
		this.callback = callback;
		// The install task is created once, up front, from the same version and intent.
		this.task = new InstallTask( mContext, this.version, this.intent );
		this.resourceHelper = ResourceDrawableLoader.getInstance( this.activity );
		this.confirmed = false;
		this.isUpdate = false;

		// 主布局
		final int ask_width = 320;
		// Root width is 320dp and its height wraps the content.
		LayoutParams linearMainLayoutParams = new LayoutParams(
				PluginUtils.dpToPx( this.activity, ask_width ), LayoutParams.WRAP_CONTENT );
		setLayoutParams( linearMainLayoutParams );
		setGravity( Gravity.CENTER_VERTICAL );
		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( resourceHelper.getDrawable(
				"dialog_bg.9.png",
				this.version ) );

		// TITLE
		final int linear_title_height = 40;
		final int title_margin_left = 20;
		LinearLayout linearTitle = new LinearLayout( this.activity );
		linearTitle.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				PluginUtils.dpToPx( this.activity, linear_title_height ) ) );
		linearTitle.setGravity( Gravity.CENTER_VERTICAL );
		resourceHelper.setBackgroundFromRes( linearTitle, "title_bg.9.png", this.version );

		LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		ltp.leftMargin = PluginUtils.dpToPx( this.activity, title_margin_left );
		titleText = new TextView( this.activity );
		titleText.setLayoutParams( ltp );
		titleText.setGravity( Gravity.CENTER_VERTICAL );
		titleText.setText( StringTable.getString( StringIds.ask_install_title ) );
		titleText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 17 );
		titleText.setTextColor( 0xff474747 );
		linearTitle.addView( titleText );
		addView( linearTitle );

		// MESSAGE
		final int message_margin_left = 20;
		final int message_margin_right = 15;
		LayoutParams ctp = new LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT );
		// The top, bottom and left margins all reuse the 20dp value, and the right margin is 15dp.
		ctp.topMargin = PluginUtils.dpToPx( this.activity, message_margin_left );
		ctp.bottomMargin = PluginUtils.dpToPx( this.activity, message_margin_left );
		ctp.leftMargin = PluginUtils.dpToPx( this.activity, message_margin_left );
		ctp.rightMargin = PluginUtils.dpToPx( this.activity, message_margin_right );
		messageText = new TextView( this.activity );
		messageText.setLayoutParams( ctp );
		messageText.setText( StringTable.getString( StringIds.ask_install_message ) );
		// 13.3dp text, the same size the check box label uses.
		messageText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		messageText.setTextColor( 0xff474747 );
		addView( messageText );

		// CHECK_BOX
		final int checkBox_padding_left = 20;
		final int checkBox_margin_bottom = 13;
		final int checkBox_padding = 7;
		LayoutParams ctp3 = new LayoutParams( LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT );
		ctp3.leftMargin = PluginUtils.dpToPx( this.activity, checkBox_padding_left );
		ctp3.rightMargin = PluginUtils.dpToPx( this.activity, checkBox_padding_left );
		ctp3.bottomMargin = PluginUtils.dpToPx( this.activity, checkBox_margin_bottom );
		// A plain TextView serves as the check box: its look comes only from the background
		// refreshCheckBox swaps, and its clicks go to the shared listener.
		checkBox = new TextView( this.activity );
		checkBox.setLayoutParams( ctp3 );
		checkBox.setCompoundDrawablePadding( PluginUtils.dpToPx( this.activity, checkBox_padding ) );
		checkBox.setOnClickListener( ocl );
		checkBox.setText( StringTable.getString( StringIds.not_ask_intall_again ) );
		checkBox.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		checkBox.setTextColor( 0xff474747 );
		addView( checkBox );

		// BTN_BOX
		final int linear_bottom_padding = 10;
		final int linear_bottom_margin = 13;
		final int linear_bottom_margin_height = 47;
		final int linear_bottom_margin_middle = 6;

		LinearLayout linearBottom = new LinearLayout( this.activity );
		LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		lvlp.weight = 1.0f;
		lvlp.leftMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin );
		lvlp.rightMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin );
		lvlp.bottomMargin = PluginUtils.dpToPx( this.activity, linear_bottom_padding );
		linearBottom.setLayoutParams( lvlp );

		// CONFIRM_BTN

		LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				PluginUtils.dpToPx( this.activity, linear_bottom_margin_height ) );
		// Equal weights split the row between the two buttons, with a 6dp margin on each side of
		// the gap (12dp in total).
		lbp.weight = 1.0f;
		lbp.rightMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin_middle );
		confirmBtn = new Button( this.activity );
		confirmBtn.setLayoutParams( lbp );
		confirmBtn.setText( StringTable.getString( StringIds.confirm ) );
		confirmBtn.setOnClickListener( ocl );
		confirmBtn.setTextColor( Color.WHITE );
		if ( PluginUtils.isMdpi( this.activity ) ) {
			resourceHelper.setStateBackgroundFromRes( confirmBtn,
					"Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png", this.version );
		} else {
			resourceHelper.setStateBackgroundFromRes( confirmBtn, "zc_btn_normal.9.png",
					"zc_btn_press.9.png", "zc_btn_press.9.png", this.version );
		}
		linearBottom.addView( confirmBtn );

		// CANCEL_BTN

		LinearLayout.LayoutParams lbp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				PluginUtils.dpToPx( this.activity, linear_bottom_margin_height ) );
		lbp2.weight = 1.0f;
		lbp2.leftMargin = PluginUtils.dpToPx( this.activity, linear_bottom_margin_middle );
		cancelBtn = new Button( this.activity );
		cancelBtn.setLayoutParams( lbp2 );
		cancelBtn.setText( StringTable.getString( StringIds.cancel ) );
		cancelBtn.setOnClickListener( ocl );
		cancelBtn.setTextColor( Color.BLACK );
		if ( PluginUtils.isMdpi( this.activity ) ) {
			resourceHelper.setStateBackgroundFromRes( cancelBtn,
					"Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png",
					"Mdpi/known_btn_press.9.png", this.version );
		} else {
			resourceHelper.setStateBackgroundFromRes( cancelBtn,
					"known_btn_normal.9.png", "known_btn_press.9.png",
					"known_btn_press.9.png", this.version );
		}
		linearBottom.addView( cancelBtn );

		addView( linearBottom );
		// Runs after checkBox exists, since it sets that view's background; isUpdate is still
		// false here, so the global preference is read.
		refreshCheckBox();
	}

	public static TextView getCheckBoxView(AskInstallDialog askInstallDialog) {
		return askInstallDialog.checkBox;
	}

	/**
	 * checked is reloaded from storage on every call, so an unsaved value from setChecked is
	 * overwritten; true shows the box_off image and false shows box_on, taken from "Mdpi/" on mdpi
	 * screens.
	 */
	private void refreshCheckBox() {
		if ( isUpdate ) {
			checked = PreferenceStore.isAskInstallAccountCenterById( activity, updateVersionCode );
		} else {
			checked = PreferenceStore.isAskInstallAccountCenter( activity );
		}
		if ( checked ) {
			if ( PluginUtils.isMdpi( activity ) ) {
				resourceHelper.setBackgroundFromRes(
						checkBox, "Mdpi/box_off.png", version );
			} else {
				resourceHelper.setBackgroundFromRes( checkBox, "box_off.png", version );
			}
		} else {
			if ( PluginUtils.isMdpi( activity ) ) {
				resourceHelper.setBackgroundFromRes(
						checkBox, "Mdpi/box_on.png", version );
			} else {
				resourceHelper.setBackgroundFromRes( checkBox, "box_on.png", version );
			}
		}
	}

	/**
	 * Changes only the two texts; the check box is not refreshed.
	 */
	private void setTitleAndMessage(String titleStr, String messageStr) {
		titleText.setText( titleStr );
		messageText.setText( messageStr );
	}

	/**
	 * Sets checked in memory only and returns the new value; nothing is redrawn or saved until
	 * saveInstallChoice runs.
	 */
	public static boolean setChecked(AskInstallDialog askInstallDialog, boolean checked) {
		askInstallDialog.checked = checked;
		return askInstallDialog.checked;
	}

	public static boolean isChecked(AskInstallDialog askInstallDialog) {
		return askInstallDialog.checked;
	}

	/**
	 * Writes checked under the key for the current mode, so the mode must match the one used when
	 * the box was last refreshed, or the choice lands under a different key.
	 */
	public static void saveInstallChoice(AskInstallDialog askInstallDialog) {
		if ( askInstallDialog.isUpdate ) {
			PreferenceStore.setAskInstallAccountCenterById( askInstallDialog.activity,
					askInstallDialog.checked, askInstallDialog.updateVersionCode );
		} else {
			PreferenceStore.setAskInstallAccountCenter( askInstallDialog.activity,
					askInstallDialog.checked );
		}
	}

	public static Activity getActivity(AskInstallDialog askInstallDialog) {
		return askInstallDialog.activity;
	}

	public static String getVersion(AskInstallDialog askInstallDialog) {
		return askInstallDialog.version;
	}

	public static ResourceDrawableLoader getResourceHelper(AskInstallDialog askInstallDialog) {
		return askInstallDialog.resourceHelper;
	}

	public static Button getConfirmButton(AskInstallDialog askInstallDialog) {
		return askInstallDialog.confirmBtn;
	}

	/**
	 * Always returns true.
	 */
	public static boolean markConfirmed(AskInstallDialog askInstallDialog) {
		askInstallDialog.confirmed = true;
		return askInstallDialog.confirmed;
	}

	public static boolean isUpdate(AskInstallDialog askInstallDialog) {
		return askInstallDialog.isUpdate;
	}

	public static InstallTask getInstallTask(AskInstallDialog askInstallDialog) {
		return askInstallDialog.task;
	}

	public static Button getCancelButton(AskInstallDialog askInstallDialog) {
		return askInstallDialog.cancelBtn;
	}

	public static UpdateCancelListener getUpdateCancelListener(AskInstallDialog askInstallDialog) {
		return askInstallDialog.onUpdateCancel;
	}

	/**
	 * Drops the update-cancel listener and returns its new value, null.
	 */
	public static UpdateCancelListener clearUpdateCancelListener(AskInstallDialog askInstallDialog) {
		askInstallDialog.onUpdateCancel = null;
		return askInstallDialog.onUpdateCancel;
	}

	public void setOnUpateCancel(UpdateCancelListener onUpateCancel) {
		this.onUpdateCancel = onUpateCancel;
	}

	/**
	 * Switches back to first-install mode and texts but leaves checked and the box as they were.
	 */
	public void setTextOfFirstInstall() {
		isUpdate = false;
		setTitleAndMessage( StringTable.getString( StringIds.ask_install_title ),
				StringTable.getString( StringIds.ask_install_message ) );
	}

	/**
	 * Switches to update mode; call setUpdateVersionCode afterwards so the box is reloaded from
	 * the per-version preference.
	 */
	public void setTextOfUpdateInstall() {
		isUpdate = true;
		setTitleAndMessage( StringTable.getString( StringIds.ask_install_title ),
				StringTable.getString( StringIds.ask_update_message ) );
	}

	/**
	 * Stores the code, then refreshes the box. For example, after setTextOfUpdateInstall,
	 * setUpdateVersionCode(5) reads the preference stored for 5, while in first-install mode the
	 * code is kept but the global flag is read.
	 */
	public void setUpdateVersionCode(int updateVerionCode) {
		this.updateVersionCode = updateVerionCode;
		String str = "updateVerionCode=" + updateVerionCode;
		Logger.debug();
		refreshCheckBox();
	}
}
