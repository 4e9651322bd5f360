/*
 * Serves as the single store for the sorted_games table. getInstance first runs a schema check
 * that may add columns in place or delete the database file, and only then builds the store and
 * its GameDbHelper. All database access runs under one static lock through the helper's
 * connection, which is never closed here. Caught exceptions are printed and become a null cursor
 * or -1, and batch methods use one transaction so that a failed row rolls back the whole batch.
 */
package com.qihoo.gamehome.provider.game.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.qihoo.gamehome.provider.game.GameListManager;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SortedGameStore {

    /**
     * A zero-length array used only as the monitor for instance creation and for every database
     * call.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Set to null by reset when the file was migrated or deleted, so that the next getInstance
     * builds a new helper.
     */
    private static SortedGameStore sInstance;

    /**
     * Maps each column to itself and must list the same columns as getCreateTableSql.
     * SQLiteQueryBuilder uses it to expand a null projection to all columns and to reject any name
     * that is not a key, which query then reports as null.
     */
    private static final HashMap PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("sort_index", "sort_index");
        PROJECTION_MAP.put("app_label", "app_label");
        PROJECTION_MAP.put("pkg_name", "pkg_name");
        PROJECTION_MAP.put("app_icon", "app_icon");
        PROJECTION_MAP.put("app_type", "app_type");
        PROJECTION_MAP.put("app_status", "app_status");
        PROJECTION_MAP.put("app_progress", "app_progress");
        PROJECTION_MAP.put("apk_path", "apk_path");
        PROJECTION_MAP.put("soft_id", "soft_id");
        PROJECTION_MAP.put("open_times", "open_times");
        PROJECTION_MAP.put("last_open_time", "last_open_time");
        PROJECTION_MAP.put("rate", "rate");
        PROJECTION_MAP.put("category_type", "category_type");
        PROJECTION_MAP.put("download_times", "download_times");
        PROJECTION_MAP.put("has_ad", "has_ad");
        PROJECTION_MAP.put("last_usage_time", "last_usage_time");
        PROJECTION_MAP.put("last_wifi_traffic", "last_wifi_traffic");
        PROJECTION_MAP.put("last_apn_traffic", "last_apn_traffic");
        PROJECTION_MAP.put("cumulative_time", "cumulative_time");
        PROJECTION_MAP.put("guide_url", "guide_url");
        PROJECTION_MAP.put("bbs_url", "bbs_url");
        PROJECTION_MAP.put("social", "social");
    }

    /**
     * The schema check runs only while no instance exists, and before the helper can first open
     * the file. Once the store is cached, later calls return it without checking.
     */
    public static SortedGameStore getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                reset(context);
                sInstance = new SortedGameStore(context);
            }
            return sInstance;
        }
    }

    private GameDbHelper dbHelper;

    private SortedGameStore(Context context) {
        dbHelper = new GameDbHelper(this, context);
    }

    /**
     * Returns a cursor over sorted_games, or null on any failure, so callers must check for null.
     * The cursor is handed back after the lock is released, so reading it is not guarded by LOCK.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        synchronized (LOCK) {
            Cursor c = null;
            try {
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(GameDbHelper.GAME_TABLE_NAME);
                qb.setProjectionMap(PROJECTION_MAP);
                // Left open because the returned cursor reads through this connection.
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                c = qb.query(db, // The database to query
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
            } catch (SQLiteDiskIOException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return c;
        }
    }

    /**
     * Returns the new row id, or -1 on failure. The database stays open after a write, so a cursor
     * that query returned earlier can still be read.
     */
    public long insert(ContentValues values) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 itself on a constraint failure instead of
                // throwing, so -1 does not always mean that an exception was logged.
                long rowId = db.insert(GameDbHelper.GAME_TABLE_NAME, null, values);
                return rowId;
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Returns the list size, or -1 if opening or any insert fails; in that case no row from the
     * batch remains. An empty list returns 0.
     */
    public int bulkInsert(List list) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                int len = list.size();
                try {
                    for (int i = 0; i < len; ++i) {
                        // insertOrThrow throws on a failing row, which skips
                        // setTransactionSuccessful, so endTransaction rolls back the rows already
                        // inserted.
                        db.insertOrThrow(GameDbHelper.GAME_TABLE_NAME,
                                null, (ContentValues)list.get(i));
                    }
                    db.setTransactionSuccessful();
                    return len;
                } finally {
                    db.endTransaction();
                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Sums the rows changed across the batch, in one transaction. For example, entry A matching
     * two rows and entry B matching none gives 2. A null or empty list returns -1 without taking
     * the lock, whereas bulkInsert returns 0 for an empty list.
     */
    public int bulkUpdate(List list) {
        SQLiteDatabase db = null;
        if (null != list && list.size() > 0) {
            synchronized (LOCK) {
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    int count = 0;
                    try {
                        int listSize = list.size();
                        for (int i = 0; i < listSize; ++i) {
                            ContentValues cv = (ContentValues) list.get(i);
                            // pkg_name is also in cv, so it is rewritten with the same value. An
                            // entry without pkg_name matches against the text "null", because
                            // String.valueOf turns the missing value into that string.
                            int num = db.update(GameDbHelper.GAME_TABLE_NAME,
                                    cv, "pkg_name=?",
                                    new String[] {String.valueOf(cv.get("pkg_name"))});
                            count += num;
                        }
                        db.setTransactionSuccessful();
                        return count;
                    } finally {
                        db.endTransaction();
                    }
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return -1;
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                String finalWhere;
                // A null or empty where becomes an empty string, and SQLiteDatabase.update then
                // adds no WHERE clause, so every row gets the new values.
                finalWhere = TextUtils.isEmpty(where) ? "" : where;
                int count = db.update(GameDbHelper.GAME_TABLE_NAME, values, finalWhere, whereArgs);
                return count;
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return -1;
        }
    }

    public int delete(String where, String[] whereArgs) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                String finalWhere;
                // As in update, an empty where leaves out the WHERE clause, so every row in the
                // table is deleted.
                finalWhere = TextUtils.isEmpty(where) ? "" : where;
                int count = db.delete(GameDbHelper.GAME_TABLE_NAME, finalWhere, whereArgs);
                return count;
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Each element must be a String holding an _id. Any other type fails the cast, which rolls
     * back the deletes already made and returns -1.
     */
    public int bulkDelete(List list) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                int count = 0;
                try {
                    // Counts every id passed in, whether or not a row was removed
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        String id = (String) iter.next();
                        db.delete(GameDbHelper.GAME_TABLE_NAME,
                                "_id=?", new String[] {String.valueOf(id)});
                        count++;
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Clears the cached store only when upgradeIfNeeded reports a migrated or deleted file. It
     * does not take LOCK itself.
     */
    public static void reset(Context context) {
        if (upgradeIfNeeded(context)) {
            sInstance = null;
        }
    }

    // Returns true when the cached instance has to be recreated
    private static boolean upgradeIfNeeded(Context context) {
        // Uses its own connection, opened outside the helper, to read the stored version. A stored
        // 6 returns false at once, 3 gets all three columns, 5 gets only social, and 8 falls
        // through to deleting the file. Any exception is logged and returns false with the version
        // unchanged.
        SQLiteDatabase db = null;
        int curVersion = 6;
        int oldVersion;
        try {
            db = context.openOrCreateDatabase(GameDbHelper.GAME_DB_NAME, Context.MODE_PRIVATE, null);
            oldVersion = db.getVersion();
            if (oldVersion == curVersion) {
                return false;
            }
            if (curVersion > oldVersion) {
                // curVersion is fixed at 6, so case 6 matches here. The default branch would fall
                // through to deletion if curVersion were raised without a new case.
                switch(curVersion) {
                case 6:
                    // Version 0 is a newly created file. It is left unversioned so the helper runs
                    // onCreate. Version 5 gets the social column; 1 to 4 also the two before it.
                    if (oldVersion != 0) {
                        String[][] newColumns = new String[][] {
                                {"guide_url", "TEXT"},
                                {"bbs_url", "TEXT"},
                                {"social", "INTEGER"}
                        };
                        addColumns(db, oldVersion == 5 ? new String[][] {newColumns[2]} : newColumns);
                        // Written only after addColumns succeeds, so the helper opening at version
                        // 6 finds nothing to upgrade.
                        db.setVersion(curVersion);
                        GameListManager.start(context, true);
                    }
                    return true;
                default:
                    break;
                }
            }
            // Reached when the stored version is above 6. The helper recreates the table on its
            // next open, and GamePrefs.setNewDb sets the new-database flag.
            context.deleteDatabase(GameDbHelper.GAME_DB_NAME);
            GamePrefs.setNewDb(context, true);
            return true;
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Builds one ALTER TABLE per name and type pair; for example, social and INTEGER give ALTER
     * TABLE sorted_games ADD COLUMN social INTEGER. If any statement fails, such as on an existing
     * column, the transaction keeps none of them and the exception reaches upgradeIfNeeded.
     */
    private static void addColumns(SQLiteDatabase db, String[][] newColumns) {
        int len = newColumns.length;

        db.beginTransaction();
        try {
            for (int i = 0; i < len; i++) {
                StringBuffer sql = new StringBuffer("ALTER TABLE ");
                sql.append(GameDbHelper.GAME_TABLE_NAME)
                    .append(" ADD COLUMN ").append(newColumns[i][0]).append(" ").append(newColumns[i][1]);
                db.execSQL(sql.toString());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Run by GameDbHelper.onCreate only for a file at version 0, and IF NOT EXISTS keeps it from
     * failing when the table already exists. SQLite gives the LONG columns NUMERIC affinity and
     * FLOAT REAL affinity.
     */
    final String getCreateTableSql() {
        final String sql = "CREATE TABLE IF NOT EXISTS " + GameDbHelper.GAME_TABLE_NAME +" ("
                + "_id INTEGER PRIMARY KEY,"
                + "sort_index INTEGER,"
                + "app_label TEXT,"
                + "pkg_name TEXT,"
                + "app_icon TEXT,"
                + "app_type INTEGER,"
                + "app_progress INTEGER,"
                + "app_status TEXT,"
                + "apk_path TEXT,"
                + "soft_id TEXT,"
                + "open_times INTEGER,"
                + "last_open_time LONG,"
                + "rate FLOAT,"
                + "category_type TEXT,"
                + "download_times LONG,"
                + "has_ad TEXT,"
                + "last_usage_time LONG,"
                + "last_wifi_traffic LONG,"
                + "last_apn_traffic LONG,"
                + "cumulative_time LONG,"
                + "guide_url TEXT,"
                + "bbs_url TEXT,"
                + "social INTEGER"
                + ");";
        return sql;
    }
}
