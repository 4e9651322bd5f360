/*
 * Serves the key/value map table of external.db through the ContentProvider interface. onCreate
 * opens one writable database that all later calls share, so the other methods depend on it having
 * run first. Each operation resolves the URI first, and only the exact contentUri maps to a table;
 * any other URI yields 0 or null. Database exceptions are caught, so callers see the same empty
 * results on failure. update also inserts when nothing matched, which is how LoginUserStore keeps
 * its single entry.
 */
package com.qihoo.gamehome.provider.external;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class ExternalProvider extends ContentProvider {
    private SQLiteDatabase database;

    private String resolveTable(Uri uri) {
        String table = null;
        // Uri equality compares the whole URI, so one with an appended id or extra path resolves
        // to null.
        if (ExternalContract.contentUri.equals(uri)) {
            table = "map";
        }
        return table;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = 0;
        String table = resolveTable(uri);
        if (table != null) {
            try {
                rows = database.delete(table, selection, selectionArgs);
            } catch (Exception e) {
            }
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        String table = resolveTable(uri);
        if (table != null) {
            try {
                long rowId = database.insert(table, null, values);
                // SQLiteDatabase.insert returns -1 on error, so only a positive id produces a
                // result, e.g. row 5 gives contentUri with /5 appended.
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(uri, rowId);
                }
            } catch (Exception e) {
            }
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        database = new ExternalDbHelper(getContext(), null).getWritableDatabase();
        // A null database makes the provider report that it failed to start.
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        Cursor result = null;
        String table = resolveTable(uri);
        if (table != null) {
            try {
                builder.setTables(table);
                result = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateNum = 0;
        String table = resolveTable(uri);
        if (table != null) {
            try {
                updateNum = database.update(table, values, selection, selectionArgs);
                // insert if not exist
                if (updateNum <= 0) {
                    long rowId = database.insert(table, null, values);
                    if (rowId > 0) {
                        updateNum = 1;
                    }
                }
            } catch (Exception e) {
            }
        }
        return updateNum;
    }
}
