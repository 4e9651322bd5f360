/*
 * Turns the row a cursor is positioned on into a MessageInfo, reading each column by name. The
 * cursor's projection must include all thirteen columns read here.
 */
package com.qihoo.gamehome.provider.message;

import android.database.Cursor;

public class MessageMapper {
	public static MessageInfo fromCursor(Cursor cursor) {
		MessageInfo messageInfo = new MessageInfo();
		// Only the current row is read, so callers must move the cursor to a row first. A null
		// cursor returns null, not an empty object.
		if (cursor != null) {
			messageInfo.qid = cursor.getInt(cursor
					.getColumnIndex("qid"));
			messageInfo.msgId = cursor.getInt(cursor
					.getColumnIndex("msgid"));
			messageInfo.appKey = cursor.getString(cursor
					.getColumnIndex("appkey"));
			messageInfo.packageName = cursor.getString(cursor
					.getColumnIndex("pname"));
			messageInfo.msgType = cursor.getString(cursor
					.getColumnIndex("msgtype"));
			messageInfo.who = cursor.getString(cursor
					.getColumnIndex("who"));
			messageInfo.fromId = cursor.getInt(cursor
					.getColumnIndex("fromid"));
			messageInfo.notiText = cursor.getString(cursor
					.getColumnIndex("notitext"));
			messageInfo.softId = cursor.getInt(cursor
					.getColumnIndex("softid"));
			messageInfo.appName = cursor.getString(cursor
					.getColumnIndex("appName"));
			messageInfo.fromPhone = cursor.getString(cursor
					.getColumnIndex("fromPhone"));
			messageInfo.fromFace = cursor.getString(cursor
					.getColumnIndex("fromFace"));
			messageInfo.logoUrl = cursor.getString(cursor
					.getColumnIndex("logoUrl"));
			return messageInfo;
		}
		return null;
	}
}
