/*
 * Holds the content URI for the message summary table and inherits the _ID column name from
 * BaseColumns.
 */
package com.qihoo.gamehome.provider.message;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 消息表列定义
 */
public interface MessageColumns extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.gamehome.provider.message.provider/summary");
}
