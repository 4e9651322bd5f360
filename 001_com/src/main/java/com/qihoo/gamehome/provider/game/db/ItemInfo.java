/*
 * Carries one game's stored columns plus in-memory list state. fromCursor fills the table fields
 * from a full row, and fromBasicCursor fills only the package name. The Parcel constructor and
 * writeToParcel copy every field, including the in-memory ones, in one shared order. Both cursor
 * readers derive packageHash from packageName.
 */
package com.qihoo.gamehome.provider.game.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the local game list (table sorted_games), plus the state the play list keeps for it
 * while it is shown.
 */
public class ItemInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ItemInfoCreator();

    /**
     * Every column of the table, in the order of SortedGameStore.getCreateTableSql.
     */
    public static final String[] ALL_COLUMNS = new String[] {
            "_id", "sort_index", "app_label", "pkg_name", "app_icon", "app_type", "app_progress",
            "app_status", "apk_path", "soft_id", "open_times", "last_open_time", "rate",
            "category_type", "download_times", "has_ad", "last_usage_time", "last_wifi_traffic",
            "last_apn_traffic", "cumulative_time", "guide_url", "bbs_url", "social"
    };

    /**
     * Sort orders by sort code: 0 by name, 1 most recently opened first, 2 by list position.
     */
    public static final String[] SORT_COLUMNS = new String[] {
            "app_label ASC", "last_open_time DESC", "sort_index ASC"
    };

    public long    rowId;
    public String  packageName;
    /**
     * Display name; ItemInfoComparator sorts by its pinyin initials.
     */
    public String  label;
    public String  iconPath;
    public int     type;
    public int     progressState;
    /**
     * app_status; the recent order puts value 2 first.
     */
    public int     status;
    public String  softId;
    public int     openTimes;
    /**
     * last_open_time; the recent order shows larger values first.
     */
    public long    lastOpenTime;
    public int     categoryType;
    /**
     * Kept as the raw string from has_ad, not turned into a flag.
     */
    public String  hasAd;
    public long    lastUsageTime;
    public long    lastWifiTraffic;
    public long    lastApnTraffic;
    public long    cumulativeTime;
    public String  guideUrl;
    public String  bbsUrl;

    /**
     * These fields have no column: fromCursor leaves rank, sortMode, dirtyCount, pendingCount and
     * hidden at 0 or false, and only Parcel copies carry them over. isPromoted is the exception
     * and is read from the social column.
     */
    public int     packageHash;
    public int     rank;
    public int     sortMode;
    public int     dirtyCount;
    public int     pendingCount;
    public boolean isPromoted;
    public boolean hidden;

    public ItemInfo() {
    }

    /**
     * Reads fields in exactly the writeToParcel order; booleans arrive as ints, and any nonzero
     * value means true.
     */
    public ItemInfo(Parcel in) {
        rowId = in.readLong();
        packageName = in.readString();
        label = in.readString();
        iconPath = in.readString();
        type = in.readInt();
        progressState = in.readInt();
        status = in.readInt();
        softId = in.readString();
        openTimes = in.readInt();
        lastOpenTime = in.readLong();
        categoryType = in.readInt();
        hasAd = in.readString();
        lastUsageTime = in.readLong();
        lastWifiTraffic = in.readLong();
        lastApnTraffic = in.readLong();
        cumulativeTime = in.readLong();
        guideUrl = in.readString();
        bbsUrl = in.readString();
        packageHash = in.readInt();
        rank = in.readInt();
        sortMode = in.readInt();
        dirtyCount = in.readInt();
        pendingCount = in.readInt();
        isPromoted = in.readInt() != 0;
        hidden = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * The order must match ItemInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, including the ones with no column, is written here. A field added here must
        // be read at the same position in ItemInfo(Parcel), or every later field shifts.
        dest.writeLong(rowId);
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeString(iconPath);
        dest.writeInt(type);
        dest.writeInt(progressState);
        dest.writeInt(status);
        dest.writeString(softId);
        dest.writeInt(openTimes);
        dest.writeLong(lastOpenTime);
        dest.writeInt(categoryType);
        dest.writeString(hasAd);
        dest.writeLong(lastUsageTime);
        dest.writeLong(lastWifiTraffic);
        dest.writeLong(lastApnTraffic);
        dest.writeLong(cumulativeTime);
        dest.writeString(guideUrl);
        dest.writeString(bbsUrl);
        dest.writeInt(packageHash);
        dest.writeInt(rank);
        dest.writeInt(sortMode);
        dest.writeInt(dirtyCount);
        dest.writeInt(pendingCount);
        dest.writeInt(isPromoted ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
    }

    /**
     * Reads a row holding ALL_COLUMNS.
     */
    public static ItemInfo fromCursor(Cursor c) {
        ItemInfo info = new ItemInfo();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must project every column read below. ALL_COLUMNS covers them; sort_index,
        // apk_path, rate and download_times are projected but not read.
        info.rowId = c.getLong(c.getColumnIndexOrThrow("_id"));
        info.label = c.getString(c.getColumnIndexOrThrow("app_label"));
        info.packageName = c.getString(c.getColumnIndexOrThrow("pkg_name"));
        info.iconPath = c.getString(c.getColumnIndexOrThrow("app_icon"));
        info.type = c.getInt(c.getColumnIndexOrThrow("app_type"));
        info.progressState = c.getInt(c.getColumnIndexOrThrow("app_progress"));
        info.status = c.getInt(c.getColumnIndexOrThrow("app_status"));
        info.softId = c.getString(c.getColumnIndexOrThrow("soft_id"));
        info.openTimes = c.getInt(c.getColumnIndexOrThrow("open_times"));
        info.lastOpenTime = c.getLong(c.getColumnIndexOrThrow("last_open_time"));
        info.categoryType = c.getInt(c.getColumnIndexOrThrow("category_type"));
        info.hasAd = c.getString(c.getColumnIndexOrThrow("has_ad"));
        info.lastUsageTime = c.getLong(c.getColumnIndexOrThrow("last_usage_time"));
        info.lastWifiTraffic = c.getLong(c.getColumnIndexOrThrow("last_wifi_traffic"));
        info.lastApnTraffic = c.getLong(c.getColumnIndexOrThrow("last_apn_traffic"));
        info.cumulativeTime = c.getLong(c.getColumnIndexOrThrow("cumulative_time"));
        info.guideUrl = c.getString(c.getColumnIndexOrThrow("guide_url"));
        info.bbsUrl = c.getString(c.getColumnIndexOrThrow("bbs_url"));
        // The social column is stored as an int; any nonzero value marks the item promoted.
        info.isPromoted = c.getInt(c.getColumnIndexOrThrow("social")) != 0;
        // A null package name gives hash 0 instead of throwing.
        info.packageHash = info.packageName == null ? 0 : info.packageName.hashCode();
        return info;
    }

    /**
     * Reads a row that holds only pkg_name.
     */
    public static ItemInfo fromBasicCursor(Cursor c) {
        ItemInfo info = new ItemInfo();
        // Only pkg_name must be in the cursor; every other field keeps its default.
        info.packageName = c.getString(c.getColumnIndexOrThrow("pkg_name"));
        info.packageHash = info.packageName == null ? 0 : info.packageName.hashCode();
        return info;
    }

    /**
     * True when the comma separated list holds the entry, e.g. ("1,100451", "100451").
     */
    public static boolean listContains(String list, String entry) {
        // A null list or entry is never contained.
        if (list == null || entry == null) {
            return false;
        }
        // split drops trailing empty pieces and each piece is trimmed, so ("1, 100451,", "100451")
        // is true. A part must match whole: ("1001", "100") is false.
        String[] parts = list.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (entry.equals(parts[i].trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the count of changes not yet seen by the user.
     */
    public void resetDirty() {
        // pendingCount is left as it is.
        dirtyCount = 0;
    }
}
