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

/**
 * Persists download tasks in two tables. "downloads" holds one row per task, keyed by the task id
 * in column mid. "downloadsapp" holds the extra App fields for tasks whose item is an App, joined
 * on the same mid.
 */
public class DownloadDatabase
{
    /**
     * Shared instance handed out by getInstance. The constructor stays public, so a second
     * instance would open its own helper on the same file.
     */
    private static DownloadDatabase instance;

    private final DownloadDbHelper helper;

    private final SQLiteDatabase db;

    public DownloadDatabase(Context context)
    {
        helper = new DownloadDbHelper(this, context);
        // Opening writable runs the helper's onCreate or onUpgrade on first use, so table creation
        // or upgrade happens inside this constructor, on the calling thread.
        db = helper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Only the first
     * caller's context reaches the helper; later contexts are ignored.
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
     * Called by the helper from onCreate, and after dropTables on a version change. An
     * SQLException propagates to the helper, so opening the database fails.
     */
    void createTables(SQLiteDatabase paramSQLiteDatabase)
    {
        try
        {
            createAppTable(paramSQLiteDatabase);

            createDownloadsTable(paramSQLiteDatabase);

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    /**
     * Drops every table that may exist in the file, including per-type tables no longer created
     * here, so recreation starts from an empty schema. All stored tasks are lost.
     */
    void dropTables(SQLiteDatabase paramSQLiteDatabase)
    {
        try
        {
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadsapp");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadsring");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadswallpaper");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadsbook");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadsvideo");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadsothertype");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloads");

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    private void createAppTable(SQLiteDatabase paramSQLiteDatabase)
    {
        try
        {
            // These column names must match the keys written by insertApp and read by queryApps. A
            // mismatch fails only at runtime, in getColumnIndexOrThrow.
            paramSQLiteDatabase.execSQL("CREATE TABLE downloadsapp(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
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

    private void createDownloadsTable(SQLiteDatabase paramSQLiteDatabase)
    {
        try
        {
            // Column names do not describe what is stored. toContentValues and loadTasks map
            // AppBase getters and setters onto them; for example, "id" holds the version name and
            // "mCurrentBytes" holds getVersionCode. The schema and both methods must change
            // together.
            paramSQLiteDatabase.execSQL("CREATE TABLE " + "downloads" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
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

            // SQLite matches identifiers case-insensitively, so "categorycode" indexes the
            // categoryCode column.
            paramSQLiteDatabase.execSQL("CREATE INDEX " + "downloads_categorycode_index" + " ON " + "downloads" + "(categorycode)" + ";");

            return;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    /**
     * Writes every mapped field of the task back to the row where mid equals taskId. A task with
     * no row updates nothing, and all exceptions are swallowed.
     */
    public void updateTask(DownloadInfo task)
    {
        try
        {
            ContentValues data = toContentValues(task);
            // taskId is an int, so the clause always holds a plain number.
            String where = "mid = " + task.taskId;

            db.update("downloads", data, where, null);
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Removes the task row and, for App items, its app row in one transaction. If either delete
     * throws, setTransactionSuccessful is skipped and both deletes roll back. The error is
     * swallowed, so the caller cannot tell whether anything was removed.
     */
    public void deleteTask(DownloadInfo task)
    {
        try
        {
            db.beginTransaction();

            db.execSQL("DELETE FROM " + "downloads" + " WHERE mid = " + task.taskId);

            if (task.item instanceof App)
            {
                db.execSQL("DELETE FROM " + "downloadsapp" + " WHERE mid = " + task.taskId);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception localException)
        {
        }
        finally
        {
            try
            {
                // endTransaction must run in finally, or the connection stays inside an open
                // transaction for every later call.
                db.endTransaction();
            }
            catch (Exception localException2)
            {
                localException2.printStackTrace();
            }
        }
    }

    /**
     * Builds the downloads-table values without mid, so an update keeps the row key and insertTask
     * adds it separately. If a getter throws, for example because item is null, the values put so
     * far are returned and later columns are missing. An update with those values writes only part
     * of the row.
     */
    public ContentValues toContentValues(DownloadInfo paramDownloadInfo)
    {
        ContentValues localContentValuesTask = new ContentValues();

        try
        {
            localContentValuesTask.put("mFuzz", Integer.valueOf(paramDownloadInfo.fuzz));
            localContentValuesTask.put("mDestination", Integer.valueOf(paramDownloadInfo.destination));
            localContentValuesTask.put("mVisibility", Integer.valueOf(paramDownloadInfo.visibility));
            localContentValuesTask.put("mControl", Integer.valueOf(paramDownloadInfo.control));
            localContentValuesTask.put("mNumFailed", Integer.valueOf(paramDownloadInfo.numFailed));
            localContentValuesTask.put("mRetryAfter", Integer.valueOf(paramDownloadInfo.retryAfter));
            localContentValuesTask.put("mRedirectCount", Integer.valueOf(paramDownloadInfo.redirectCount));
            localContentValuesTask.put("mNoIntegrity", Boolean.valueOf(paramDownloadInfo.noIntegrity));
            localContentValuesTask.put("mCreateTime", Long.valueOf(paramDownloadInfo.createTime));
            localContentValuesTask.put("mHint", paramDownloadInfo.hint);
            localContentValuesTask.put("mMimeType", paramDownloadInfo.mimeType);
            localContentValuesTask.put("mClass", paramDownloadInfo.className);
            localContentValuesTask.put("mExtras", paramDownloadInfo.extras);
            localContentValuesTask.put("mCookies", paramDownloadInfo.cookies);
            localContentValuesTask.put("mUserAgent", paramDownloadInfo.userAgent);
            localContentValuesTask.put("mReferer", paramDownloadInfo.referer);
            localContentValuesTask.put("mETag", paramDownloadInfo.eTag);
            localContentValuesTask.put("mAuditionUrl", paramDownloadInfo.auditionUrl);
            localContentValuesTask.put("mFormat", paramDownloadInfo.format);
            // From here each column holds an item getter's value. loadTasks reads them back
            // through the matching setters, so the two mappings must stay in step.
            localContentValuesTask.put("id", paramDownloadInfo.item.getVersionName());
            localContentValuesTask.put("name", paramDownloadInfo.item.getLocalPath());
            localContentValuesTask.put("categoryCode", paramDownloadInfo.item.getTitle());
            localContentValuesTask.put("downloadPath", paramDownloadInfo.item.getDownloadUrl());
            localContentValuesTask.put("iconPath", paramDownloadInfo.item.getSignature());
            localContentValuesTask.put("categoryBrief", paramDownloadInfo.item.getCategory());
            localContentValuesTask.put("resId", paramDownloadInfo.item.getPackageName());
            localContentValuesTask.put("marketId", paramDownloadInfo.item.getScreenshots());
            localContentValuesTask.put("marketName", paramDownloadInfo.item.getIconUrl());
            localContentValuesTask.put("mSavedPath", paramDownloadInfo.item.getDescription());
            localContentValuesTask.put("rating", Integer.valueOf(paramDownloadInfo.item.getRating()));
            localContentValuesTask.put("bPackage", Integer.valueOf(paramDownloadInfo.item.getType()));
            localContentValuesTask.put("mDownloadStatus", Integer.valueOf(paramDownloadInfo.item.getState()));
            localContentValuesTask.put("size", Long.valueOf(paramDownloadInfo.item.getPublishTime()));
            localContentValuesTask.put("mCurrentBytes", Long.valueOf(paramDownloadInfo.item.getVersionCode()));
            localContentValuesTask.put("mTotalBytes", Long.valueOf(paramDownloadInfo.item.getUpdateLength()));
            localContentValuesTask.put("lastModifTime", Long.valueOf(paramDownloadInfo.item.getSize()));
            localContentValuesTask.put("downloadCount", Long.valueOf(paramDownloadInfo.item.getDownloadCount()));
            localContentValuesTask.put("mDownloadId", Long.valueOf(paramDownloadInfo.item.getUpdateTime()));
        }
        catch (Exception localException)
        {
            return localContentValuesTask;
        }

        return localContentValuesTask;
    }

    /**
     * Inserts the task row and, for an App item, its app row atomically. insertOrThrow turns a
     * failed insert into an exception, which skips setTransactionSuccessful and rolls back both
     * rows. The exception is then swallowed, so the caller cannot tell whether the task was
     * stored.
     */
    public void insertTask(DownloadInfo paramDownloadInfo)
    {
        try
        {
            db.beginTransaction();

            ContentValues downloadsVal = toContentValues(paramDownloadInfo);
            // mid is added only here; toContentValues leaves it out so that updates never rewrite
            // the key.
            downloadsVal.put("mid", Integer.valueOf(paramDownloadInfo.taskId));

            db.insertOrThrow("downloads", null, downloadsVal);

            if (paramDownloadInfo.item instanceof App)
            {
                insertApp((App) paramDownloadInfo.item, paramDownloadInfo.taskId);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception localException)
        {
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception localException2)
            {
            }
        }
    }

    /**
     * Runs inside insertTask's transaction. A failed insert throws out of here and rolls back the
     * task row as well.
     */
    private void insertApp(App paramApp, int key)
    {
        ContentValues localContentValuesApp = new ContentValues();

        localContentValuesApp.put("mid", Integer.valueOf(key));
        localContentValuesApp.put("baike_name", paramApp.baikeName);
        localContentValuesApp.put("version", paramApp.versionLabel);
        localContentValuesApp.put("versioncode", Integer.valueOf(paramApp.getVersionNumber()));
        localContentValuesApp.put("newfeature", paramApp.updateTips);
        localContentValuesApp.put("date", paramApp.updateTimeText);
        localContentValuesApp.put("md5h", paramApp.getMd5h());
        localContentValuesApp.put("promote", paramApp.getPromote());
        localContentValuesApp.put("largelogourl", paramApp.posterUrl);
        localContentValuesApp.put("isbigbanner", paramApp.getIsBigBanner());
        // The boolean is stored as integer 1 or 0; queryApps restores it by comparing with 1.
        localContentValuesApp.put("isselected", Boolean.valueOf(paramApp.isSelected()));
        localContentValuesApp.put("categorygroup", paramApp.getCategoryGroup());
        localContentValuesApp.put("category", paramApp.getCategory());
        localContentValuesApp.put("softorder", Integer.valueOf(paramApp.getSoftOrder()));
        localContentValuesApp.put("lable", paramApp.getLabel());
        localContentValuesApp.put("wholeapksize", Long.valueOf(paramApp.getWholeApkSize()));
        localContentValuesApp.put("wholeapkurl", paramApp.getWholeApkUrl());
        localContentValuesApp.put("apkmd5", paramApp.getApkMd5());

        db.insertOrThrow("downloadsapp", null, localContentValuesApp);
    }

    /**
     * Reads every app row into App objects. An empty table gives an empty list. On any error, the
     * rows read so far are returned.
     */
    private ArrayList queryApps()
    {
        ArrayList list = new ArrayList();

        Cursor localCursor = null;
        try
        {
            localCursor = db.rawQuery("SELECT * FROM downloadsapp", null);
            if ((localCursor != null) && (localCursor.getCount() > 0))
            {
                while (localCursor.moveToNext())
                {
                    App localApp = new App();
                    localApp.mid = localCursor.getInt(localCursor.getColumnIndexOrThrow("mid"));
                    localApp.baikeName = (localCursor.getString(localCursor.getColumnIndexOrThrow("baike_name")));
                    localApp.versionLabel = localCursor.getString(localCursor.getColumnIndexOrThrow("version"));
                    localApp.setVersionNumber(localCursor.getInt(localCursor.getColumnIndexOrThrow("versioncode")));
                    localApp.updateTips = localCursor.getString(localCursor.getColumnIndexOrThrow("newfeature"));
                    localApp.updateTimeText = localCursor.getString(localCursor.getColumnIndexOrThrow("date"));
                    localApp.setMd5h(localCursor.getString(localCursor.getColumnIndexOrThrow("md5h")));
                    localApp.setPromote(localCursor.getString(localCursor.getColumnIndexOrThrow("promote")));
                    localApp.posterUrl = localCursor.getString(localCursor.getColumnIndexOrThrow("largelogourl"));
                    localApp.setIsBigBanner(localCursor.getString(localCursor.getColumnIndexOrThrow("isbigbanner")));
                    localApp.setSelected(localCursor.getInt(localCursor.getColumnIndexOrThrow("isselected")) == 1);
                    localApp.setCategoryGroup(localCursor.getString(localCursor.getColumnIndexOrThrow("categorygroup")));
                    localApp.setCategory(localCursor.getString(localCursor.getColumnIndexOrThrow("category")));
                    localApp.setSoftOrder(localCursor.getInt(localCursor.getColumnIndexOrThrow("softorder")));
                    localApp.setLabel(localCursor.getString(localCursor.getColumnIndexOrThrow("lable")));
                    localApp.setWholeApkSize(localCursor.getInt(localCursor.getColumnIndexOrThrow("wholeapksize")));
                    localApp.setWholeApkUrl(localCursor.getString(localCursor.getColumnIndexOrThrow("wholeapkurl")));
                    localApp.setApkMd5(localCursor.getString(localCursor.getColumnIndexOrThrow("apkmd5")));

                    list.add(localApp);
                }
            }
        }
        catch (Exception localException)
        {
        }
        finally
        {
            if (localCursor != null)
                try
                {
                    localCursor.close();
                }
                catch (Exception localException2)
                {
                }
        }
        return list;
    }

    /**
     * Linear search for the App whose mid equals key; returns null when nothing matches or the
     * list is empty. loadTasks calls this once per task row, so loading costs tasks × apps
     * comparisons.
     */
    private AppBase findApp(int key, ArrayList<App> list)
    {
        Iterator<App> localIterator = list.iterator();

        App localObject;
        do
        {
            if (!localIterator.hasNext())
            {
                localObject = null;
                break;
            }

            localObject = localIterator.next();
        }
        while (localObject.mid != key);

        return localObject;
    }

    /**
     * Rebuilds all tasks from the database, keyed by getKey(), which is the item's package name.
     * Rows without a matching app row are dropped. When two rows share a package name, the later
     * row replaces the earlier one. On any error, the tasks loaded so far are returned.
     */
    public HashMap loadTasks()
    {
        HashMap localHashMap = new HashMap();
        ArrayList list = queryApps();

        Cursor localCursor = null;
        try
        {
            localCursor = db.rawQuery("SELECT * FROM downloads", null);
            if ((localCursor != null) && (localCursor.getCount() > 0))
            {
                while (localCursor.moveToNext())
                {
                    DownloadInfo localDownloadTask = new DownloadInfo();

                    localDownloadTask.taskId = localCursor.getInt(localCursor.getColumnIndexOrThrow("mid"));
                    localDownloadTask.fuzz = localCursor.getInt(localCursor.getColumnIndexOrThrow("mFuzz"));
                    localDownloadTask.destination = localCursor.getInt(localCursor.getColumnIndexOrThrow("mDestination"));
                    localDownloadTask.visibility = localCursor.getInt(localCursor.getColumnIndexOrThrow("mVisibility"));
                    localDownloadTask.control = localCursor.getInt(localCursor.getColumnIndexOrThrow("mControl"));
                    localDownloadTask.numFailed = localCursor.getInt(localCursor.getColumnIndexOrThrow("mNumFailed"));
                    localDownloadTask.retryAfter = localCursor.getInt(localCursor.getColumnIndexOrThrow("mRetryAfter"));
                    localDownloadTask.redirectCount = localCursor.getInt(localCursor.getColumnIndexOrThrow("mRedirectCount"));
                    localDownloadTask.noIntegrity = (localCursor.getInt(localCursor.getColumnIndexOrThrow("mNoIntegrity")) == 1);
                    localDownloadTask.createTime = localCursor.getLong(localCursor.getColumnIndexOrThrow("mCreateTime"));
                    localDownloadTask.hint = localCursor.getString(localCursor.getColumnIndexOrThrow("mHint"));
                    localDownloadTask.mimeType = localCursor.getString(localCursor.getColumnIndexOrThrow("mMimeType"));
                    localDownloadTask.className = localCursor.getString(localCursor.getColumnIndexOrThrow("mClass"));
                    localDownloadTask.extras = localCursor.getString(localCursor.getColumnIndexOrThrow("mExtras"));
                    localDownloadTask.cookies = localCursor.getString(localCursor.getColumnIndexOrThrow("mCookies"));
                    localDownloadTask.userAgent = localCursor.getString(localCursor.getColumnIndexOrThrow("mUserAgent"));
                    localDownloadTask.referer = localCursor.getString(localCursor.getColumnIndexOrThrow("mReferer"));
                    localDownloadTask.eTag = localCursor.getString(localCursor.getColumnIndexOrThrow("mETag"));
                    localDownloadTask.auditionUrl = localCursor.getString(localCursor.getColumnIndexOrThrow("mAuditionUrl"));
                    localDownloadTask.format = localCursor.getString(localCursor.getColumnIndexOrThrow("mFormat"));

                    // The item exists only when an app row with the same mid exists. Without it
                    // the remaining columns have nowhere to go, so the task is skipped.
                    localDownloadTask.item = findApp(localDownloadTask.taskId, list);
                    if (localDownloadTask.item != null)
                    {
                        localDownloadTask.item.setVersionName(localCursor.getString(localCursor.getColumnIndexOrThrow("id")));
                        localDownloadTask.item.setLocalPath(localCursor.getString(localCursor.getColumnIndexOrThrow("name")));
                        localDownloadTask.item.setTitle(localCursor.getString(localCursor.getColumnIndexOrThrow("categoryCode")));
                        localDownloadTask.item.setDownloadUrl(localCursor.getString(localCursor.getColumnIndexOrThrow("downloadPath")));
                        localDownloadTask.item.setSignature(localCursor.getString(localCursor.getColumnIndexOrThrow("iconPath")));
                        localDownloadTask.item.setCategory(localCursor.getString(localCursor.getColumnIndexOrThrow("categoryBrief")));
                        localDownloadTask.item.setPackageName(localCursor.getString(localCursor.getColumnIndexOrThrow("resId")));
                        localDownloadTask.item.setScreenshots(localCursor.getString(localCursor.getColumnIndexOrThrow("marketId")));
                        localDownloadTask.item.setIconUrl(localCursor.getString(localCursor.getColumnIndexOrThrow("marketName")));
                        localDownloadTask.item.setDescription(localCursor.getString(localCursor.getColumnIndexOrThrow("mSavedPath")));
                        localDownloadTask.item.setRating(localCursor.getInt(localCursor.getColumnIndexOrThrow("rating")));
                        localDownloadTask.item.setType(localCursor.getInt(localCursor.getColumnIndexOrThrow("bPackage")));

                        int state = localCursor.getInt(localCursor.getColumnIndexOrThrow("mDownloadStatus"));

                        // For these states the downloaded length is taken from the file on disk
                        if ((DownloadStatus.isWarningCode(state) || (state == 193)))
                        {
                            // mSavedPath holds the saved file path (read back through
                            // setDescription). For these states the current byte count is the file
                            // length, or 0 when the file is missing.
                            File localFile = new File(localDownloadTask.item.getDescription());

                            if (localFile.exists())
                            {
                                localDownloadTask.item.setVersionCode(localFile.length());
                            }
                            else
                            {
                                localDownloadTask.item.setVersionCode(0L);
                            }
                        }
                        else
                        {
                            localDownloadTask.item.setVersionCode(localCursor.getLong(localCursor.getColumnIndexOrThrow("mCurrentBytes")));
                        }

                        // Normalize the stored status: unfinished tasks become 193, 197 becomes 493
                        if (!(DownloadStatus.isSuccessCode(state) || (state == 493) || (state == 197)))
                        {
                            // For example, a stored 192 becomes 193, and a stored 197 ends as 493.
                            // Success codes and 493 are kept. 197 must pass this check unchanged
                            // so that the next step can map it.
                            state = 193;
                        }

                        if (state == 197)
                        {
                            state = 493;
                        }

                        localDownloadTask.item.setState(state);

                        localDownloadTask.item.setPublishTime(localCursor.getLong(localCursor.getColumnIndexOrThrow("size")));
                        localDownloadTask.item.setUpdateLength(localCursor.getLong(localCursor.getColumnIndexOrThrow("mTotalBytes")));
                        localDownloadTask.item.setSize(localCursor.getLong(localCursor.getColumnIndexOrThrow("lastModifTime")));
                        localDownloadTask.item.setDownloadCount(localCursor.getLong(localCursor.getColumnIndexOrThrow("downloadCount")));
                        localDownloadTask.item.setUpdateTime(localCursor.getLong(localCursor.getColumnIndexOrThrow("mDownloadId")));

                        // Tasks with the same package name share a key, so only the last row read
                        // is kept.
                        localHashMap.put(localDownloadTask.getKey(), localDownloadTask);
                    }
                }
            }
        }
        catch (Exception localException)
        {
        }
        finally
        {
            if (localCursor != null)
                try
                {
                    localCursor.close();
                }
                catch (Exception localException2)
                {
                }
        }
        return localHashMap;
    }
}
