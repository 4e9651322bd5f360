/*
 * Content provider that exposes the single summary table created by MessageDbHelper. Every
 * operation first passes the URI through getTableName, which accepts only the exact CONTENT_URI. A
 * URI with an appended id, such as the one insert returns, is therefore ignored. All operations
 * share the database handle opened in onCreate, and each catches exceptions and reports failure as
 * null or 0 instead of throwing.
 */
package com.qihoo.gamehome.provider.message;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * 消息表数据提供者
 */
public class MsgDbProvider extends ContentProvider {

    /**
     * When opening failed this is null; any call on it then throws inside a try block, and the
     * method returns null or 0.
     */
    private SQLiteDatabase database;
    private String tableName = "summary";

    /**
     * 获得表名，这里只有一个表，直接写死了
     */
    private String getTableName(Uri uri) {
        // Uri.equals compares the full URI string, so an added path segment or query makes the
        // match fail.
        if (MessageColumns.CONTENT_URI.equals(uri)) {
            return tableName;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName;
        int numRow = 0;
        if ((tableName = getTableName(uri)) != null) {
            try {
                numRow = this.database.delete(tableName, selection, selectionArgs);
            } catch (Exception e) {
                // do nothing
            }
        }
        return numRow;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;
        Uri result = null;
        if ((tableName = getTableName(uri)) != null) {
            try {
                long row = this.database.insert(tableName, null, values);
                // SQLite insert returns -1 on failure, so only a positive row id produces a result
                // URI; for example, row 7 gives .../summary/7.
                if (row > 0L) {
                    result = ContentUris.withAppendedId(uri, row);
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // The writable handle is opened once here and shared by every other method. A failed
        // table creation leaves it null (the methods below then do nothing) and is tried again on
        // the next start.
        try {
            this.database = new MessageDbHelper(getContext(), null).getWritableDatabase();
        } catch (RuntimeException e) {
            // do nothing
        }
        return this.database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName;
        if ((tableName = getTableName(uri)) != null) {
            try {
                qb.setTables(tableName);
                // No grouping is applied. The cursor is returned open, and the caller must close
                // it.
                return qb.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
            } catch (Exception e) {
                // do nothing
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName;
        int numRow = 0;
        if ((tableName = getTableName(uri)) != null) {
            try {
                numRow = this.database.update(tableName, values, selection, selectionArgs);
            } catch (Exception e) {
                // do nothing
            }
        }
        return numRow;
    }

}
