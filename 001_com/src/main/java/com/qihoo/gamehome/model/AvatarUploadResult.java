/*
 * Maps each avatar upload result code to a message string resource, and can also carry optional
 * message and detail text.
 */
package com.qihoo.gamehome.model;

import com.qihoo.gamecenter.R;

// c - code
// m - resource id of message

public enum AvatarUploadResult {
	success(0, R.string.account_upload_avatar_errtip_success),
	authentication_fail(5016, R.string.account_upload_avatar_errtip_authentication_fail),
	no_file(5030, R.string.account_upload_avatar_errtip_no_file),
	size_error(5031, R.string.account_upload_avatar_errtip_size_error),
	format_error(5032, R.string.account_upload_avatar_errtip_format_error),
	image_file_error(5033, R.string.account_upload_avatar_errtip_image_file_error),
	size_overflow(5034, R.string.account_upload_avatar_errtip_size_overflow),
	upload_fail(5035, R.string.account_upload_avatar_errtip_upload_fail), 
	upload_bg_fail(5036, R.string.account_upload_avatar_errtip_upload_bg_fail), 
	upload_more(6000, R.string.account_upload_avatar_errtip_upload_more);

	private int    code;
	private int    messageResId;
	private String message;
	private String detail;

	private AvatarUploadResult(int c, int m) {
		this.code = c;
		this.messageResId = m;
	}

	/**
	 * Enum constants are single shared instances, so message and detail set here overwrite earlier
	 * values and are seen by every holder of the constant. Both setters return the constant so
	 * calls can be chained.
	 */
	public AvatarUploadResult withMessage(String message) {
		this.message = message;
		return this;
	}

	public int getMessageResId() {
		return messageResId;
	}

	public String getMessage() {
		return message;
	}

	public AvatarUploadResult withDetail(String detail) {
		this.detail = detail;
		return this;
	}

	public String getDetail() {
		return detail;
	}
}
