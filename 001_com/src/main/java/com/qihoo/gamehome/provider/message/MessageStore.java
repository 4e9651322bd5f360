/*
 * Static helpers that read, write and delete message rows through the content resolver at
 * MessageColumns.CONTENT_URI. A row is identified by its qid and msgid pair, so saveMessage
 * updates a matching row or else inserts a new one. The query helpers map each result row with
 * MessageMapper. cancelNotifications uses those results to clear system notifications whose ids
 * are the stored softid values. Every method except cancelNotifications returns a neutral value
 * (-1, null or 0) when the context is null.
 */
package com.qihoo.gamehome.provider.message;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageStore {
    /**
     * Saves a message by first looking up its qid and msgid, then either inserting or updating.
     * Returns the new row id taken from the inserted URI, or -1 for an update, a failed insert or
     * a null context. A result of -1 therefore does not by itself mean failure.
     */
    public static long saveMessage(Context context,
                                   MessageInfo messageInfo) {
        Cursor cursor;
        long rowId;
        if (context != null) {
            ContentResolver contentResolver = context
                    .getContentResolver();
            // Only whether the lookup finds a row matters here; the projected columns are never
            // read.
            String[] projection = {"msgid", "appkey", "pname",
                    "msgtype", "who", "fromid", "notitext", "softid",
                    "appName", "fromPhone", "fromFace", "logoUrl"};
            cursor = contentResolver.query(
                    MessageColumns.CONTENT_URI, projection,
                    "qid = ? AND msgid = ? ",
                    new String[]{String.valueOf(messageInfo.qid),
                            String.valueOf(messageInfo.msgId)}, null);
            // The same values serve both insert and update, so an update overwrites every column,
            // and string fields that are null are written as NULL.
            ContentValues values = new ContentValues();
            values.put("qid", Integer.valueOf(messageInfo.qid));
            values.put("msgid", Integer.valueOf(messageInfo.msgId));
            values.put("appkey", messageInfo.appKey);
            values.put("pname", messageInfo.packageName);
            values.put("msgtype", messageInfo.msgType);
            values.put("who", messageInfo.who);
            values.put("fromid", Integer.valueOf(messageInfo.fromId));
            values.put("notitext", messageInfo.notiText);
            values.put("softid", Integer.valueOf(messageInfo.softId));
            values.put("appName", messageInfo.appName);
            values.put("fromPhone", messageInfo.fromPhone);
            values.put("fromFace", messageInfo.fromFace);
            values.put("logoUrl", messageInfo.logoUrl);
            // A null cursor, which the provider returns when its query fails, is treated like no
            // match, so the message is inserted.
            if ((cursor == null) || (!cursor.moveToFirst())) {
                Uri insertedUri = contentResolver.insert(
                        MessageColumns.CONTENT_URI, values);
                // ContentUris.parseId reads the trailing number of the URI; for example,
                // .../summary/42 gives 42.
                rowId = insertedUri != null ? ContentUris.parseId(insertedUri) : -1;
                if (cursor != null) {
                    cursor.close();
                }
            } else {

                contentResolver.update(MessageColumns.CONTENT_URI,
                        values, "qid = ? AND msgid = ? ",
                        new String[]{String.valueOf(messageInfo.qid),
                                String.valueOf(messageInfo.msgId)});
                // An update returns -1 even though a row matched, so callers cannot tell an update
                // from a failure by this value.
                rowId =  -1;
                cursor.close();
            }

        } else {
            rowId =  -1;
        }
        return rowId;
    }


    /**
     * Returns every message for the account id. It returns null when the context is null or the
     * provider query fails, and an empty list when no rows match.
     */
    public static List getMessagesByQid(Context context,
                                        String qid) {
        Cursor cursor;
        ArrayList messages;
        if (context != null) {
            ContentResolver contentResolver = context
                    .getContentResolver();
            String[] projection = {"qid", "msgid", "appkey",
                    "pname", "msgtype", "who", "fromid", "notitext",
                    "softid", "appName", "fromPhone", "fromFace",
                    "logoUrl"};
            cursor = contentResolver.query(
                    MessageColumns.CONTENT_URI, projection, "qid = ? ",
                    new String[]{qid}, null);
            messages = null;
            if (cursor != null) {
                messages = new ArrayList();
                if (cursor.moveToFirst()) {
                    // The loop runs only if moveToFirst succeeds, so each row, including the
                    // first, is mapped exactly once.
                    do
                        messages.add(MessageMapper
                                .fromCursor(cursor));
                    while (cursor.moveToNext());
                }
                cursor.close();

            }
        } else {
            messages = null;
        }
        return messages;
    }

    /**
     * Works like getMessagesByQid but also filters on the package column, and returns null under
     * the same conditions.
     */
    public static List getMessagesByQidAndPname(Context context,
                                                String qid, String packageName) {
        Cursor cursor;
        ArrayList messages = null;
        if (context != null) {
            ContentResolver contentResolver = context
                    .getContentResolver();
            String[] projection = {"qid", "msgid", "appkey",
                    "pname", "msgtype", "who", "fromid", "notitext",
                    "softid", "appName", "fromPhone", "fromFace",
                    "logoUrl"};
            cursor = contentResolver.query(
                    MessageColumns.CONTENT_URI, projection,
                    "qid = ? AND pname = ? ", new String[]{qid,
                            packageName}, null);
            if (cursor != null) {
                messages = new ArrayList();
                if (cursor.moveToFirst()) {
                    do
                        messages.add(MessageMapper
                                .fromCursor(cursor));
                    while (cursor.moveToNext());
                }
                cursor.close();

            }
        }
        return messages;
    }

    /**
     * Returns the number of rows deleted, 0 when the provider does not match the URI or the delete
     * fails, and -1 only for a null context.
     */
    public static int deleteByQidAndPname(Context context,
                                          String qid, String packageName) {
        int i = -1;
        if (context != null) {
            ContentResolver contentResolver = context
                    .getContentResolver();
            i = contentResolver.delete(MessageColumns.CONTENT_URI,
                    "qid = ? AND pname = ? ", new String[]{qid,
                            packageName});
        }
        return i;
    }


    public static int deleteByQidAndMsgType(Context context, String qid, String msgType) {
        int i = -1;
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            i = contentResolver.delete(MessageColumns.CONTENT_URI,
                    "qid = ? AND msgtype = ? ", new String[]{qid, msgType});
        }
        return i;
    }

    /**
     * Deletes rows that match the account id, the message type and the sender id passed as
     * masterFromId.
     */
    public static int deleteByQidMsgTypeAndFromId(Context context, String qid, String msgType, String masterFromId, String functionLabel, String action, String url) {
        int i = -1;
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            i = contentResolver.delete(MessageColumns.CONTENT_URI,
                    "qid = ? AND msgtype = ? AND fromid = ? ", new String[]{qid, msgType, masterFromId});
        }
        return i;
    }


    /**
     * Uses the package-filtered lookup unless packageName is null or empty; in that case every
     * message for the qid is cancelled. The stored softid is used as the notification id, and the
     * message rows are not deleted. The context must not be null here.
     */
    public static void cancelNotifications(Context context,
                                           String qid, String packageName) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService("notification");
        List messages;
        if (TextUtils.isEmpty(packageName)) {
            messages = getMessagesByQid(context, qid);
        } else {
            messages = getMessagesByQidAndPname(context, qid,
                    packageName);
        }
        // Null means the query could not run; an empty list simply makes the loop run zero times.
        if (messages == null) {
            return;
        }
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            MessageInfo messageInfo = (MessageInfo) iterator.next();
            notificationManager.cancel(messageInfo.softId);
        }
    }

    /**
     * Counts rows by fetching only the msgid column and reading the cursor's row count. A null
     * context, a failed query and no matching rows all give 0.
     */
    public static int countByQid(Context context, int qid) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            String[] selectionArgs = {String.valueOf(qid)};
            String[] projection = {"msgid"};
            Cursor cursor = contentResolver.query(MessageColumns.CONTENT_URI, projection, "qid = ?", selectionArgs, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
        }
        return 0;
    }

}
