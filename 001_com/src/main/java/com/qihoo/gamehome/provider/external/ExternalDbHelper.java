/*
 * Creates and opens the external.db SQLite database at version 1, holding one map table of _id,
 * key and value text columns. The table is created only in onCreate, and onUpgrade does nothing,
 * so raising the version would leave the schema unchanged.
 */
package com.qihoo.gamehome.provider.external;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExternalDbHelper extends SQLiteOpenHelper {
    public static String buildCreateTableSql(){
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS map ( _id INTEGER PRIMARY KEY, ");
        sb.append("key TEXT, ");
        sb.append("value TEXT");
        sb.append(");");
        return sb.toString();
    }

    private void createTable(SQLiteDatabase db) {
        String sql = buildCreateTableSql();
        // A failing CREATE statement is caught here, so onCreate still completes even if the table
        // was not made.
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    public ExternalDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "external.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing
    }
}
