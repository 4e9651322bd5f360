/*
 * Creates the account.db database at version 1. It has an account table of cached logins (qid, qt,
 * type, login time, trial name) and a verify table holding pkg_name, app_key and public_key.
 * AccountBinder creates a new helper for each call and closes the database it opens.
 */
package com.qihoo.gamehome.service.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AccountDbHelper extends SQLiteOpenHelper {

    public AccountDbHelper(Context context) {
        super(context, "account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "account" + " ("
                + "id" + " INT PRIMARY KEY,"
                + "pkg_name" + " TEXT,"
                + "qid" + " BIGINT,"
                + "account" + " TEXT,"
                + "qt" + " TEXT,"
                + "login_time" + " BIGINT,"
                + "account_type" + " INT,"
                + "try_account" + " TEXT"
                + ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "verify" + " ("
                + "id" + " INT PRIMARY KEY,"
                + "pkg_name" + " TEXT,"
                + "app_key" + " TEXT,"
                + "public_key" + " TEXT"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("AccountDB", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Any version change drops both tables and recreates them, so cached accounts and stored
        // keys are lost.
        db.execSQL("DROP TABLE IF EXISTS " + "account");
        db.execSQL("DROP TABLE IF EXISTS " + "verify");
        onCreate(db);
    }
}
