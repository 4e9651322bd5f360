/*
 * Stores and reads the current login user as the value under the fixed key login_service_curuser
 * in the external provider's map table. saveCurrentUser relies on the provider's update inserting
 * a row when none matches, so the first save creates the entry and later saves overwrite it. Both
 * methods return their failure value, false or null, for a null context.
 */
package com.qihoo.gamehome.provider.external;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class LoginUserStore {

    public static boolean saveCurrentUser(Context context, String value) {
        int updateNum = 0;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            String where = String.format("%s='%s'",
                    "key", "login_service_curuser");
            ContentValues values = new ContentValues();
            values.put("key", "login_service_curuser");
            values.put("value", value);
            // The where clause comes from constants only, so it always reads
            // key='login_service_curuser'.
            updateNum = resolver.update(ExternalContract.contentUri, values, where, null);
        }
        return updateNum > 0;
    }

    public static String getCurrentUser(Context context) {
        String mid = null;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            String[] resultColumns = new String[]{"value"};
            String where = String.format("%s='%s'",
                    "key", "login_service_curuser");
            Cursor cursor =
                    resolver.query(ExternalContract.contentUri, resultColumns, where, null, null);
            // Only the first matching row is read; with no row the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("value");
                mid = cursor.getString(idx);
            }
            if(cursor != null){
                cursor.close();
            }
        }
        return mid;
    }

}
