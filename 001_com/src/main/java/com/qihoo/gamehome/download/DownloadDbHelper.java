/*
 * Opens the download database file at schema version 116. A new file gets its tables from the
 * owning DownloadDatabase; any version change, up or down, drops all tables and rebuilds them, so
 * stored tasks are lost.
 */
package com.qihoo.gamehome.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDbHelper extends SQLiteOpenHelper
{
    final DownloadDatabase owner;

    public DownloadDbHelper(DownloadDatabase owner, Context context)
    {
        super(context, "new_downloads.db", null, 116);

        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        owner.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV)
    {
        owner.dropTables(db);
        owner.createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldV, int newV)
    {
        onUpgrade(db, oldV, newV);
    }
}
