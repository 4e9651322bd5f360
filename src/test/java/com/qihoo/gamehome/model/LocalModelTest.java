/*
 * Covers ItemInfo built from a games-table cursor and its Parcel round trip as a typed list. It
 * also covers the comma-list lookup listContains and the semicolon-separated lines read by
 * Record.parse and Consumption. Each parcel test writes, rewinds the data position to 0 and reads
 * back through the class's CREATOR, checking fields taken from different places in the row.
 */
package com.qihoo.gamehome.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.os.Parcel;

import com.qihoo.gamehome.provider.game.db.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Local game rows: read from the games table, sent to and from the daemon service, and the top games file lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalModelTest {

    @Test
    public void gameRowSurvivesCursorAndServiceParcel() {
        MatrixCursor c = new MatrixCursor(ItemInfo.ALL_COLUMNS);
        // Values follow ItemInfo.ALL_COLUMNS in order; a row with a different count or order would
        // shift every field.
        c.addRow(new Object[] {7L, 3, "Tank Battle", "com.example.game.tankbattle", "/icons/1001.png", 0, 40,
                2, "/sd/tank.apk", "1001", 5, 1395000000000L, 4.5f, 101, 120000L, "1", 60000L, 2048L,
                512L, 900000L, "http://forum.example/guide/1001", "http://forum.example/bbs/1001", 1});
        c.moveToFirst();
        ItemInfo row = ItemInfo.fromCursor(c);
        assertEquals(7L, row.rowId);
        assertEquals("Tank Battle", row.label);
        assertEquals(101, row.categoryType);
        assertEquals(900000L, row.cumulativeTime);
        // packageHash equals the package name's String.hashCode.
        assertEquals("com.example.game.tankbattle".hashCode(), row.packageHash);
        // Set after reading, to show that dirtyCount travels through the parcel even when it did
        // not come from the cursor.
        row.dirtyCount = 4;
        assertTrue(row.isPromoted);

        // DaemonServiceProxy reads the service's list back with ItemInfo.CREATOR
        List<ItemInfo> sent = new ArrayList<ItemInfo>();
        sent.add(row);
        Parcel p = Parcel.obtain();
        p.writeTypedList(sent);
        // createTypedArrayList reads from the current position, so the parcel is rewound first.
        p.setDataPosition(0);
        ArrayList<ItemInfo> back = p.createTypedArrayList(ItemInfo.CREATOR);
        p.recycle();
        ItemInfo got = back.get(0);
        assertEquals(row.packageName, got.packageName);
        assertEquals("1001", got.softId);
        assertEquals(2048L, got.lastWifiTraffic);
        assertEquals("http://forum.example/bbs/1001", got.bbsUrl);
        assertEquals(4, got.dirtyCount);
        assertTrue(got.isPromoted);
        assertFalse(got.hidden);

        // resetDirty clears the counter to 0.
        got.resetDirty();
        assertEquals(0, got.dirtyCount);
    }

    @Test
    public void listContainsMatchesWholeEntriesOnly() {
        assertTrue(ItemInfo.listContains("100451,101976", "101976"));
        // "1004512" is one entry, so "100451" as its prefix does not match.
        assertFalse(ItemInfo.listContains("1004512", "100451"));
        // A null list matches nothing rather than throwing.
        assertFalse(ItemInfo.listContains(null, "100451"));
    }

    @Test
    public void topGamesLineParsesOrIsRejected() {
        // The seven fields fill name, tag, count, code, timestamp and extra; the fifth, 4.1, is
        // not checked here.
        Record r = Record.parse("com.example.game.chess;Chinese Chess;1003;103;4.1;89000;0");
        assertEquals("com.example.game.chess", r.name);
        assertEquals("Chinese Chess", r.tag);
        assertEquals("1003", r.count);
        assertEquals(103, r.code);
        assertEquals(89000L, r.timestamp);
        assertEquals("0", r.extra);
        // A line with only a package still parses and gives the name.
        assertEquals("com.example.game.racer", Record.parse("com.example.game.racer").name);
        // An empty first field makes the line invalid, so parse returns null.
        assertNull(Record.parse(";no package"));
    }

    @Test
    public void consumptionTravelsAsOneLine() {
        Consumption c = new Consumption();
        c.summary = "s";
        c.packageName = "com.example.game.chess";
        c.totalDuration = 4000;
        c.lastDuration = 2000;
        c.usageTime = 6;
        c.sessionTime = 60;
        c.batteryUsed = 3;
        c.batteryScale = 100;
        Parcel p = Parcel.obtain();
        // Written with writeToParcel and read back with CREATOR after rewinding.
        c.writeToParcel(p, 0);
        p.setDataPosition(0);
        Consumption back = (Consumption) Consumption.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("com.example.game.chess", back.packageName);
        assertEquals(2000L, back.lastDuration);
        assertEquals(100, back.batteryScale);
        // A three-field line is rejected with null.
        assertNull(Consumption.parse("a;b;1"));
    }
}
