package com.qihoo.gamehome;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo.gamehome.provider.game.GameDataUtils;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three orders of the games list (sort codes 0 name, 1 recent, 2 open count), new games first, and its store. */
@RunWith(RobolectricTestRunner.class)
public class GameSortRulesTest {
    private static final String CHINESE = "\u7231\u6d88\u9664";

    private static ItemInfo game(String label, int status, int openTimes, long lastOpenTime) {
        ItemInfo info = new ItemInfo();
        info.label = label;
        info.status = status;
        info.openTimes = openTimes;
        info.lastOpenTime = lastOpenTime;
        return info;
    }

    private static List<String> labels(List<ItemInfo> games) {
        List<String> out = new ArrayList<String>();
        for (ItemInfo g : games) {
            out.add(g.label);
        }
        return out;
    }

    @Test
    public void newGamesComeFirstThenEachOrderItsOwnWay() {
        Context context = RuntimeEnvironment.getApplication();
        List<ItemInfo> games = new ArrayList<ItemInfo>(Arrays.asList(game("Chess", 0, 3, 100),
                game("Bubbles", 0, 9, 50), game("Racer", 2, 0, 0), game("Arrows", 0, 3, 300),
                game("Farm", 2, 5, 0), game(CHINESE, 0, 0, 0)));
        // a Chinese name sorts by the initials of its pinyin ("axc")
        GameDataUtils.sortByName(context, games);
        assertEquals(Arrays.asList("Farm", "Racer", "Arrows", CHINESE, "Bubbles", "Chess"), labels(games));
        GameDataUtils.sortByRecent(context, games);
        assertEquals(Arrays.asList("Farm", "Racer", "Arrows", "Chess", "Bubbles", CHINESE), labels(games));
        GameDataUtils.sortByOrder(context, games);
        // equal open counts fall back to the names
        assertEquals(Arrays.asList("Farm", "Racer", "Bubbles", "Arrows", "Chess", CHINESE), labels(games));
    }

    /** A games list being read while a sync writes a game stays readable. */
    @Test
    public void aWriteLeavesAnOpenGamesCursorReadable() {
        Context context = RuntimeEnvironment.getApplication();
        SortedGameStore store = SortedGameStore.getInstance(context);
        ContentValues game = new ContentValues();
        game.put("pkg_name", "com.example.game1");
        store.insert(game);
        Cursor games = GameDataUtils.queryByPackage(context, "");
        game.put("pkg_name", "com.example.game2");
        store.insert(game);
        // the cursor is first read here, so it sees both games
        assertEquals(2, games.getCount());
        games.close();
    }
}
