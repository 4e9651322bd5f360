/*
 * Maps each nickname change result code, including -1 for a failed change, to a message string
 * resource, and can also carry optional message text.
 */
package com.qihoo.gamehome.model;

import com.qihoo.gamecenter.R;

// c - code
// m - resource id of message

public enum NicknameUploadResult {
	success(0, R.string.account_upload_nickname_errtip_success),
	empty_name(205, R.string.account_upload_nickname_errtip_no_name), 
	no_user(219, R.string.account_upload_nickname_errtip_no_user),
	name_invailed(226,R.string.account_upload_nickname_errtip_name_invailed),
	name_used(260, R.string.account_upload_nickname_errtip_name_used), 
	name_alldigtal(262, R.string.account_upload_nickname_errtip_name_alldigtal), 
	name_360U(263, R.string.account_upload_nickname_errtip_name_360U), 
	name_specialCode(264, R.string.account_upload_nickname_errtip_name_specialCode), 
	name_360(265, R.string.account_upload_nickname_errtip_name_360), 
	/**
	 * Code 5016 reuses the avatar authentication string resource.
	 */
	authentication_fail(5016, R.string.account_upload_avatar_errtip_authentication_fail),
	name_too_long(5021, R.string.account_upload_nickname_errtip_name_too_long), 
	name_too_short(5020,R.string.account_upload_nickname_errtip_name_too_short),
	modified_fail(-1, R.string.account_upload_nickname_errtip_modified_fail), 
	modified_more(6000, R.string.account_upload_nickname_errtip_modified_more);

	private int    code;
	private int    messageResId;
	private String message;

	private NicknameUploadResult(int c, int m) {
		this.code = c;
		this.messageResId = m;
	}

	/**
	 * The message is stored on the shared enum constant, so it overwrites any earlier value for
	 * every holder.
	 */
	public NicknameUploadResult withMessage(String message) {
		this.message = message;
		return this;
	}

	public int getMessageResId() {
		return messageResId;
	}

}
