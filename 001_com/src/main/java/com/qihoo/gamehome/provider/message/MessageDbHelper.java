/*
 * Creates and upgrades the SQLite file message.db, which holds one summary table of messages.
 * buildCreateTableSql builds the schema text for both first creation and upgrade, so the column
 * list is kept in one place. An upgrade drops the table and creates it again empty, so every
 * stored row is discarded.
 */
package com.qihoo.gamehome.provider.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

    public static String buildCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        // _ID is the integer primary key, so SQLite assigns it on insert. No other column has a
        // uniqueness constraint, so the schema does not stop duplicate qid and msgid pairs.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("summary").append(" ( ").append(MessageColumns._ID).append(" INTEGER PRIMARY KEY, ");

        sb.append("qid").append(" INTEGER, ");
        sb.append("msgid").append(" INTEGER, ");
        sb.append("appkey").append(" TEXT, ");
        sb.append("pname").append(" TEXT, ");
        sb.append("msgtype").append(" TEXT, ");
        sb.append("who").append(" TEXT, ");
        sb.append("fromid").append(" INTEGER, ");
        sb.append("notitext").append(" TEXT, ");
        sb.append("softid").append(" INTEGER, ");
        sb.append("appName").append(" TEXT, ");
        sb.append("fromPhone").append(" TEXT, ");
        sb.append("fromFace").append(" TEXT, ");
        sb.append("logoUrl").append(" TEXT").append(");");

        return sb.toString();
    }

    private void createTable(SQLiteDatabase db) {
        String createSql;
        createSql = buildCreateTableSql();
        try {
            db.execSQL(createSql);
        } catch (Exception e) {
            // The failure is wrapped in an unchecked exception so it leaves onCreate;
            // MsgDbProvider catches RuntimeException when it opens the database.
            throw new RuntimeException(e);
        }
    }

    public MessageDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // Raising this version number makes the framework call onUpgrade on databases that already
        // exist.
        super(context, "message.db", factory, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            recreateTable(db);
        }
    }

    private void recreateTable(SQLiteDatabase db) {
        // The drop and the create run in one transaction. If either one fails, the old table stays
        // in place and is not left missing.
        db.beginTransaction();
        String createSql = buildCreateTableSql();
        try {
            // delete old table
            db.execSQL("DROP TABLE " + "summary");
            // create new table
            db.execSQL(createSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
