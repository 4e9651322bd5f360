/*
 * Static helpers. Reading and saving cookies is passed straight to CookieUtils, and getUserName
 * looks up a contact display name by exact phone number, falling back to the given nickname.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.CookieUtils;

import org.apache.http.HttpResponse;

public class SDKUtils {

    public static String getCookie() {
        return CookieUtils.getCookie();
    }

    public static void saveCookie(HttpResponse httpResponse) {
        CookieUtils.saveCookiesFromResponse(httpResponse);
    }

    /**
     * The name to show for a user: the address-book name of the phone number when the number is
     * in the contacts, else the nickname.
     */
    public static String getUserName(Context context, String nickname, String qid, String phone) {
        // A null or empty phone skips the contacts query and returns the nickname at once.
        if (!TextUtils.isEmpty(phone)) {
            Cursor cursor = null;
            try {
                // The phone is bound as a selection argument rather than pasted into the SQL text;
                // only DISPLAY_NAME is fetched and only the first matching row is read.
                cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME},
                        Phone.NUMBER + " = ?", new String[]{phone}, null);
                if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after the return inside try, so the cursor is closed on every path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return nickname;
    }
}
