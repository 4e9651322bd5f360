/*
 * Opens games.db at schema version 6 and, for a new file, creates sorted_games from SQL the owning
 * store supplies; onUpgrade does nothing because SortedGameStore alters or deletes the file before
 * it builds this helper.
 */
package com.qihoo.gamehome.provider.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class GameDbHelper extends SQLiteOpenHelper {

    static final String GAME_DB_NAME = "games.db";

    static final String GAME_TABLE_NAME = "sorted_games";

    final SortedGameStore owner;

    GameDbHelper(SortedGameStore owner, Context context) {
        super(context, GAME_DB_NAME, null, 6);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(owner.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
