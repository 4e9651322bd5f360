/*
 * Keeps download tasks in SQLite. One shared instance opens the database through DownloadDbHelper,
 * which calls back into createTables and dropTables when the file is created or its version
 * changes. Each task has a row in downloads keyed by mid, and App items also get a downloadsapp
 * row with the same mid; insertTask and deleteTask change both rows in one transaction. loadTasks
 * rebuilds the task map by reading all app rows first and pairing each downloads row with the app
 * of the same mid. The task read and write methods catch every exception, so a failed write leaves
 * no sign for the caller.
 */
package com.qihoo.gamehome.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadDatabase
{
    /**
     * Process-wide instance, built on the first getInstance call with the Context given then;
     * contexts passed on later calls are ignored.
     */
    private static DownloadDatabase instance;

    private final DownloadDbHelper helper;

    /**
     * Writable handle opened once in the constructor and used by every query and write in this
     * class.
     */
    private final SQLiteDatabase db;

    public DownloadDatabase(Context context)
    {
        helper = new DownloadDbHelper(this, context);
        // Opening the writable database makes the helper run onCreate or onUpgrade when needed, so
        // the tables exist before any method below runs.
        db = helper.getWritableDatabase();
    }

    /**
     * Synchronized so two threads racing on first use can't build two helpers over the same
     * database file.
     */
    public static synchronized DownloadDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DownloadDatabase(context);
        }
        return instance;
    }

    /**
     * Called by the helper on creation and after dropTables; builds the app table, then the
     * downloads table with its index. A SQLException is rethrown unchanged, and if the first table
     * fails the second is never attempted.
     */
    void createTables(SQLiteDatabase database)
    {
        try
        {
            createAppTable(database);

            createDownloadsTable(database);

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    /**
     * Drops the two tables created here and several type-specific tables this class never creates;
     * IF EXISTS lets each statement succeed when that table is absent.
     */
    void dropTables(SQLiteDatabase database)
    {
        try
        {
            database.execSQL("DROP TABLE IF EXISTS downloadsapp");
            database.execSQL("DROP TABLE IF EXISTS downloadsring");
            database.execSQL("DROP TABLE IF EXISTS downloadswallpaper");
            database.execSQL("DROP TABLE IF EXISTS downloadsbook");
            database.execSQL("DROP TABLE IF EXISTS downloadsvideo");
            database.execSQL("DROP TABLE IF EXISTS downloadsothertype");
            database.execSQL("DROP TABLE IF EXISTS downloads");

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    private void createAppTable(SQLiteDatabase database)
    {
        try
        {
            // Holds fields only App items carry; mid links each row to the downloads row of the
            // same task, with no constraint in the schema enforcing that link.
            database.execSQL("CREATE TABLE downloadsapp(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                              "mid INTEGER, " +
                                              "baike_name TEXT, " +
                                              "version TEXT, " +
                                              "versioncode INTEGER, " +
                                              "newfeature TEXT, " +
                                              "date TEXT, " +
                                              "md5h TEXT, " +
                                              "promote TEXT, " +
                                              "largelogourl TEXT, " +
                                              "isbigbanner TEXT, " +
                                              "categorygroup TEXT, " +
                                              "category TEXT, " +
                                              "isselected BOOLEAN, " +
                                              "softorder INTEGER, " +
                                              "lable TEXT, " +
                                              "wholeapksize INTEGER, " +
                                              "wholeapkurl TEXT," +
                                              "apkmd5 TEXT);");

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    private void createDownloadsTable(SQLiteDatabase database)
    {
        try
        {
            // The column names don't describe what toContentValues and loadTasks store in them;
            // mid is the task id that every WHERE clause in this class matches on, and it is not
            // unique.
            database.execSQL("CREATE TABLE " + "downloads" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                  "mid INTEGER, " +
                                                  "mFuzz INTEGER, " +
                                                  "mDestination INTEGER, " +
                                                  "mVisibility INTEGER, " +
                                                  "mControl INTEGER, " +
                                                  "mNumFailed INTEGER, " +
                                                  "mRetryAfter INTEGER, " +
                                                  "mRedirectCount INTEGER, " +
                                                  "mNoIntegrity BOOLEAN, " +
                                                  "mCreateTime BIGINT, " +
                                                  "mHint TEXT, " +
                                                  "mMimeType TEXT, " +
                                                  "mClass TEXT, " +
                                                  "mExtras TEXT, " +
                                                  "mCookies TEXT, " +
                                                  "mUserAgent TEXT, " +
                                                  "mReferer TEXT, " +
                                                  "mETag TEXT, " +
                                                  "mAuditionUrl TEXT, " +
                                                  "mFormat TEXT, " +

                                                  "id TEXT, " +
                                                  "name TEXT, " +
                                                  "categoryCode TEXT, " +
                                                  "downloadPath TEXT, " +
                                                  "iconPath TEXT, " +

                                                  "categoryBrief TEXT, " +
                                                  "resId TEXT, " +
                                                  "marketId TEXT, " +
                                                  "marketName TEXT, " +
                                                  "mSavedPath TEXT, " +

                                                  "rating INTEGER, " +
                                                  "bPackage INTEGER, " +
                                                  "mDownloadStatus INTEGER, " +
                                                  "size BIGINT, " +
                                                  "mCurrentBytes BIGINT, " +

                                                  "mTotalBytes BIGINT, " +
                                                  "lastModifTime BIGINT, " +
                                                  "downloadCount BIGINT, " +
                                                  "mDownloadId BIGINT" +
                                                  ");");

            // SQLite column names ignore case, so this indexes the categoryCode column, which
            // holds the item title.
            database.execSQL("CREATE INDEX " + "downloads_categorycode_index" + " ON " + "downloads" + "(categorycode)" + ";");

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    /**
     * Writes the task's current fields over every downloads row whose mid equals taskId. mid is
     * not among the values, so it stays unchanged; the downloadsapp row is never touched. No
     * matching row means nothing changes, and any exception is dropped.
     */
    public void updateTask(DownloadInfo task)
    {
        try
        {
            ContentValues data = toContentValues(task);
            String where = "mid = " + task.taskId;

            db.update("downloads", data, where, null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Deletes the downloads row and, for App items, the downloadsapp row with the same mid in one
     * transaction; if either statement throws, setTransactionSuccessful is skipped and both
     * deletions are rolled back.
     */
    public void deleteTask(DownloadInfo task)
    {
        try
        {
            db.beginTransaction();

            // taskId is an int, so concatenation puts a plain number into the WHERE clause.
            db.execSQL("DELETE FROM " + "downloads" + " WHERE mid = " + task.taskId);

            if (task.item instanceof App)
            {
                db.execSQL("DELETE FROM " + "downloadsapp" + " WHERE mid = " + task.taskId);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                // Runs on every path and commits only if setTransactionSuccessful was reached.
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a task to every downloads column except mid, which only insertTask adds. If anything
     * throws, for example a null item, the values filled in up to that point are returned instead
     * of an exception.
     */
    public ContentValues toContentValues(DownloadInfo task)
    {
        ContentValues values = new ContentValues();

        try
        {
            values.put("mFuzz", Integer.valueOf(task.fuzz));
            values.put("mDestination", Integer.valueOf(task.destination));
            values.put("mVisibility", Integer.valueOf(task.visibility));
            values.put("mControl", Integer.valueOf(task.control));
            values.put("mNumFailed", Integer.valueOf(task.numFailed));
            values.put("mRetryAfter", Integer.valueOf(task.retryAfter));
            values.put("mRedirectCount", Integer.valueOf(task.redirectCount));
            values.put("mNoIntegrity", Boolean.valueOf(task.noIntegrity));
            values.put("mCreateTime", Long.valueOf(task.createTime));
            values.put("mHint", task.hint);
            values.put("mMimeType", task.mimeType);
            values.put("mClass", task.className);
            values.put("mExtras", task.extras);
            values.put("mCookies", task.cookies);
            values.put("mUserAgent", task.userAgent);
            values.put("mReferer", task.referer);
            values.put("mETag", task.eTag);
            values.put("mAuditionUrl", task.auditionUrl);
            values.put("mFormat", task.format);
            // Item fields go into columns whose names differ from them: the version name goes to
            // id, the local path to name, the title to categoryCode, the version code (the task's
            // current bytes) to mCurrentBytes, the publish time to size. loadTasks reads them back
            // with the same pairing, so both lists must change together.
            values.put("id", task.item.getVersionName());
            values.put("name", task.item.getLocalPath());
            values.put("categoryCode", task.item.getTitle());
            values.put("downloadPath", task.item.getDownloadUrl());
            values.put("iconPath", task.item.getSignature());
            values.put("categoryBrief", task.item.getCategory());
            values.put("resId", task.item.getPackageName());
            values.put("marketId", task.item.getScreenshots());
            values.put("marketName", task.item.getIconUrl());
            values.put("mSavedPath", task.item.getDescription());
            values.put("rating", Integer.valueOf(task.item.getRating()));
            values.put("bPackage", Integer.valueOf(task.item.getType()));
            values.put("mDownloadStatus", Integer.valueOf(task.item.getState()));
            values.put("size", Long.valueOf(task.item.getPublishTime()));
            values.put("mCurrentBytes", Long.valueOf(task.item.getVersionCode()));
            values.put("mTotalBytes", Long.valueOf(task.item.getUpdateLength()));
            values.put("lastModifTime", Long.valueOf(task.item.getSize()));
            values.put("downloadCount", Long.valueOf(task.item.getDownloadCount()));
            values.put("mDownloadId", Long.valueOf(task.item.getUpdateTime()));
        }
        catch (Exception e)
        {
            return values;
        }

        return values;
    }

    /**
     * Adds a task: the downloads row gets mid set to taskId, and App items also get a downloadsapp
     * row. Either insertOrThrow failing skips setTransactionSuccessful, so both rows are stored or
     * neither. Calling it twice for one taskId stores a second pair of rows, since mid is not
     * unique.
     */
    public void insertTask(DownloadInfo task)
    {
        try
        {
            db.beginTransaction();

            ContentValues downloadsVal = toContentValues(task);
            // mid is added only on insert; because toContentValues leaves it out, updateTask never
            // rewrites it.
            downloadsVal.put("mid", Integer.valueOf(task.taskId));

            db.insertOrThrow("downloads", null, downloadsVal);

            if (task.item instanceof App)
            {
                insertApp((App) task.item, task.taskId);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Copies App-only fields into a downloadsapp row tagged with the task id. isselected is a
     * Boolean, which SQLite stores as 1 or 0 and queryApps reads back with getInt.
     */
    private void insertApp(App app, int key)
    {
        ContentValues values = new ContentValues();

        values.put("mid", Integer.valueOf(key));
        values.put("baike_name", app.baikeName);
        values.put("version", app.versionLabel);
        values.put("versioncode", Integer.valueOf(app.getVersionNumber()));
        values.put("newfeature", app.updateTips);
        values.put("date", app.updateTimeText);
        values.put("md5h", app.getMd5h());
        values.put("promote", app.getPromote());
        values.put("largelogourl", app.posterUrl);
        values.put("isbigbanner", app.getIsBigBanner());
        values.put("isselected", Boolean.valueOf(app.isSelected()));
        values.put("categorygroup", app.getCategoryGroup());
        values.put("category", app.getCategory());
        values.put("softorder", Integer.valueOf(app.getSoftOrder()));
        values.put("lable", app.getLabel());
        values.put("wholeapksize", Long.valueOf(app.getWholeApkSize()));
        values.put("wholeapkurl", app.getWholeApkUrl());
        values.put("apkmd5", app.getApkMd5());

        // Throws on failure rather than returning -1; the exception reaches insertTask's catch and
        // rolls back the downloads row as well.
        db.insertOrThrow("downloadsapp", null, values);
    }

    /**
     * Reads every downloadsapp row into a new App with its mid set, for pairing in loadTasks. An
     * empty table gives an empty list; if a read throws, the apps built so far are returned.
     */
    private ArrayList queryApps()
    {
        ArrayList list = new ArrayList();

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("SELECT * FROM downloadsapp", null);
            // The getCount check lets an empty table skip the loop and return the empty list.
            if ((cursor != null) && (cursor.getCount() > 0))
            {
                while (cursor.moveToNext())
                {
                    App app = new App();
                    app.mid = cursor.getInt(cursor.getColumnIndexOrThrow("mid"));
                    app.baikeName = (cursor.getString(cursor.getColumnIndexOrThrow("baike_name")));
                    app.versionLabel = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                    app.setVersionNumber(cursor.getInt(cursor.getColumnIndexOrThrow("versioncode")));
                    app.updateTips = cursor.getString(cursor.getColumnIndexOrThrow("newfeature"));
                    app.updateTimeText = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    app.setMd5h(cursor.getString(cursor.getColumnIndexOrThrow("md5h")));
                    app.setPromote(cursor.getString(cursor.getColumnIndexOrThrow("promote")));
                    app.posterUrl = cursor.getString(cursor.getColumnIndexOrThrow("largelogourl"));
                    app.setIsBigBanner(cursor.getString(cursor.getColumnIndexOrThrow("isbigbanner")));
                    app.setSelected(cursor.getInt(cursor.getColumnIndexOrThrow("isselected")) == 1);
                    app.setCategoryGroup(cursor.getString(cursor.getColumnIndexOrThrow("categorygroup")));
                    app.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
                    app.setSoftOrder(cursor.getInt(cursor.getColumnIndexOrThrow("softorder")));
                    app.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("lable")));
                    app.setWholeApkSize(cursor.getInt(cursor.getColumnIndexOrThrow("wholeapksize")));
                    app.setWholeApkUrl(cursor.getString(cursor.getColumnIndexOrThrow("wholeapkurl")));
                    app.setApkMd5(cursor.getString(cursor.getColumnIndexOrThrow("apkmd5")));

                    list.add(app);
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // The cursor is closed on every path, including after an exception in the loop.
            if (cursor != null)
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                }
        }
        return list;
    }

    /**
     * Linear search for the first App whose mid equals key, or null when none matches. With mids 3
     * and 7 in the list, key 7 returns the second app, key 5 runs off the end and returns null,
     * and an empty list returns null at once.
     */
    private AppBase findApp(int key, ArrayList<App> list)
    {
        Iterator<App> iterator = list.iterator();

        App app;
        do
        {
            if (!iterator.hasNext())
            {
                app = null;
                break;
            }

            app = iterator.next();
        }
        while (app.mid != key);

        return app;
    }

    /**
     * Builds the task map: each downloads row becomes a DownloadInfo, gets the App with the same
     * mid as its item, and is stored under that item's package name. Rows with no matching app are
     * skipped, and a later row with the same package name replaces an earlier one. An exception
     * stops the scan and returns the tasks read so far.
     */
    public HashMap loadTasks()
    {
        HashMap tasks = new HashMap();
        ArrayList list = queryApps();

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("SELECT * FROM downloads", null);
            if ((cursor != null) && (cursor.getCount() > 0))
            {
                while (cursor.moveToNext())
                {
                    // The constructor sets createTime and destination, but the row overwrites both
                    // below; startTime keeps the time of loading.
                    DownloadInfo task = new DownloadInfo();

                    task.taskId = cursor.getInt(cursor.getColumnIndexOrThrow("mid"));
                    task.fuzz = cursor.getInt(cursor.getColumnIndexOrThrow("mFuzz"));
                    task.destination = cursor.getInt(cursor.getColumnIndexOrThrow("mDestination"));
                    task.visibility = cursor.getInt(cursor.getColumnIndexOrThrow("mVisibility"));
                    task.control = cursor.getInt(cursor.getColumnIndexOrThrow("mControl"));
                    task.numFailed = cursor.getInt(cursor.getColumnIndexOrThrow("mNumFailed"));
                    task.retryAfter = cursor.getInt(cursor.getColumnIndexOrThrow("mRetryAfter"));
                    task.redirectCount = cursor.getInt(cursor.getColumnIndexOrThrow("mRedirectCount"));
                    task.noIntegrity = (cursor.getInt(cursor.getColumnIndexOrThrow("mNoIntegrity")) == 1);
                    task.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("mCreateTime"));
                    task.hint = cursor.getString(cursor.getColumnIndexOrThrow("mHint"));
                    task.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mMimeType"));
                    task.className = cursor.getString(cursor.getColumnIndexOrThrow("mClass"));
                    task.extras = cursor.getString(cursor.getColumnIndexOrThrow("mExtras"));
                    task.cookies = cursor.getString(cursor.getColumnIndexOrThrow("mCookies"));
                    task.userAgent = cursor.getString(cursor.getColumnIndexOrThrow("mUserAgent"));
                    task.referer = cursor.getString(cursor.getColumnIndexOrThrow("mReferer"));
                    task.eTag = cursor.getString(cursor.getColumnIndexOrThrow("mETag"));
                    task.auditionUrl = cursor.getString(cursor.getColumnIndexOrThrow("mAuditionUrl"));
                    task.format = cursor.getString(cursor.getColumnIndexOrThrow("mFormat"));

                    // findApp returns the App object from the list itself, so two rows with the
                    // same mid end up sharing one item.
                    task.item = findApp(task.taskId, list);
                    if (task.item != null)
                    {
                        task.item.setVersionName(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                        task.item.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        task.item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("categoryCode")));
                        task.item.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadPath")));
                        task.item.setSignature(cursor.getString(cursor.getColumnIndexOrThrow("iconPath")));
                        task.item.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("categoryBrief")));
                        task.item.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("resId")));
                        task.item.setScreenshots(cursor.getString(cursor.getColumnIndexOrThrow("marketId")));
                        task.item.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("marketName")));
                        task.item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("mSavedPath")));
                        task.item.setRating(cursor.getInt(cursor.getColumnIndexOrThrow("rating")));
                        task.item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("bPackage")));

                        // The raw stored status decides the byte source below, before it is
                        // normalized further down.
                        int state = cursor.getInt(cursor.getColumnIndexOrThrow("mDownloadStatus"));

                        // For these states the downloaded length is taken from the file on disk
                        if ((DownloadStatus.isWarningCode(state) || (state == 193)))
                        {
                            // The saved path is kept in the item's description; a null path makes
                            // the File constructor throw, which ends loading through the outer
                            // catch.
                            File file = new File(task.item.getDescription());

                            if (file.exists())
                            {
                                // Current bytes live in the item's version code, which
                                // getCurrentBytes reads.
                                task.item.setVersionCode(file.length());
                            }
                            else
                            {
                                task.item.setVersionCode(0L);
                            }
                        }
                        else
                        {
                            task.item.setVersionCode(cursor.getLong(cursor.getColumnIndexOrThrow("mCurrentBytes")));
                        }

                        // Normalize the stored status: unfinished tasks become 193, 197 becomes 493
                        if (!(DownloadStatus.isSuccessCode(state) || (state == 493) || (state == 197)))
                        {
                            state = 193;
                        }

                        // Runs after the previous check, which lets 197 through unchanged, so a
                        // stored 197 loads as 493; a stored 493 or success code keeps its value.
                        if (state == 197)
                        {
                            state = 493;
                        }

                        task.item.setState(state);

                        // The remaining columns go back into the same item fields toContentValues
                        // took them from.
                        task.item.setPublishTime(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                        task.item.setUpdateLength(cursor.getLong(cursor.getColumnIndexOrThrow("mTotalBytes")));
                        task.item.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("lastModifTime")));
                        task.item.setDownloadCount(cursor.getLong(cursor.getColumnIndexOrThrow("downloadCount")));
                        task.item.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("mDownloadId")));

                        tasks.put(task.getKey(), task);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                }
        }
        return tasks;
    }
}
