package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.DaemonTestSupport;
import com.qihoo.gamehome.activity.friend.topfriend.TopFriendListActivity;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.prefs.HomePrefs;
import com.qihoo.gamehome.wallet.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The play tab (MainActivity's tab 2) with a signed-in account and the stand-in wallet. */
@RunWith(RobolectricTestRunner.class)
public class PlayTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
        PlayTestSupport.login(app, "10001");
    }

    /** Created as the tab host creates it; the tab host resumes it, which needs the host itself. */
    private TabPlayActivity tab() {
        return Robolectric.buildActivity(TabPlayActivity.class).create().start().postCreate(null).visible().get();
    }

    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, up, state));
        }
    }

    /** 25 minutes of Tank Battle played: the collect turns them into coins and marks them used. */
    @Test
    public void collectingARowsCoinsShowsTheNewWalletBalance() throws Exception {
        android.content.ContentValues played = new android.content.ContentValues();
        played.put("pkg_name", "com.example.game.tankbattle");
        played.put("cumulative_time", 25 * 60 * 1000L);
        SortedGameStore.getInstance(app).insert(played);
        TabPlayActivity tab = tab();
        ItemInfo game = new ItemInfo();
        game.packageName = "com.example.game.tankbattle";
        game.label = "Tank Battle";
        game.softId = "1001";
        List<ItemInfo> games = new ArrayList<ItemInfo>();
        games.add(game);
        tab.onGameListLoaded(games);
        shadowOf(Looper.getMainLooper()).idle();
        View coin = tab.gamesList.getChildAt(1).findViewById(R.id.CoinLayout);

        // offline the tap only says so
        network(false);
        coin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_tips), PlayTestSupport.toast(app));

        network(true);
        coin.performClick();
        waitFor(() -> tab.coinCollector.getValue() > 0);
        java.net.URLConnection show = new java.net.URL("http://api.games.example/wallet/show").openConnection();
        show.setRequestProperty("Cookie", AccountPrefs.getAuthToken(app));
        int wallet = new JSONObject(new String(PlayTestSupport.readAll(show.getInputStream()), "UTF-8"))
                .getJSONObject("data").getInt("wallet");
        waitFor(() -> tab.coinCollector.getValue() == wallet);
        // one coin for two minutes (stubs/data/wallet.json): 12 coins, one minute left to collect
        waitFor(() -> MoneyUtils.getMoneyValue(app, "com.example.game.tankbattle") == 1);
    }

    /** A game whose launcher icon is a plain colour, with no size of its own, still gets its row and icon. */
    @Test
    public void aGameWithAColourIconIsListedWithThatIcon() {
        String pkg = "com.example.game.tankbattle";
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = pkg;
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(game);
        android.content.ComponentName launcher = new android.content.ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        android.content.IntentFilter main = new android.content.IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(0xffcc3333));
        TabPlayActivity tab = tab();
        ItemInfo item = new ItemInfo();
        item.packageName = pkg;
        item.label = "Tank Battle";
        List<ItemInfo> games = new ArrayList<ItemInfo>();
        games.add(item);
        tab.onGameListLoaded(games);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView icon = (android.widget.ImageView) tab.gamesList.getChildAt(1).findViewById(R.id.icon);
        assertEquals(0xffcc3333, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * The installed games as the game service syncs them through the stand-in's filter: a game
     * with friends and ranks gets the signed-in user's place among friends (3/user/socialstatus)
     * and a "Rank" cell in its menu, which opens the friend ranking; a game without has no such cell.
     */
    @Test
    public void socialGameMenuOpensItsFriendRanking() throws Exception {
        DaemonTestSupport daemon = new DaemonTestSupport();
        try {
            daemon.startAndLoad();
            TabPlayActivity tab = tab();
            waitFor(() -> game(tab, 2).sortMode != 0);
            assertEquals("com.example.game.tankbattle", game(tab, 2).packageName);
            // Alice, Bob and Carol score more in Tank Battle; in Fruit Cut only Alice
            assertEquals(4, game(tab, 2).sortMode);
            assertEquals(2, game(tab, 1).sortMode);

            View tank = tab.gamesList.getChildAt(1 + 2);
            TextView rank = (TextView) tank.findViewById(R.id.menu4);
            assertEquals(app.getString(R.string.play_list_item_expand_menu_rank), rank.getText().toString());
            rank.performClick();
            Intent ranking = shadowOf(app).getNextStartedActivity();
            assertEquals(TopFriendListActivity.class.getName(), ranking.getComponent().getClassName());
            assertEquals("com.example.game.tankbattle", ranking.getStringExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME"));
            // Chinese Chess: detail and comment only
            assertEquals(View.INVISIBLE, tab.gamesList.getChildAt(1).findViewById(R.id.menu4).getVisibility());
        } finally {
            daemon.close();
        }
    }

    private static ItemInfo game(TabPlayActivity tab, int row) {
        return (ItemInfo) PlayTestSupport.items(tab.gamesList).get(row);
    }

    @Test
    public void handlerSendsEachCodeToItsOwnStep() {
        TabPlayActivity tab = tab();
        TabPlayHandler handler = new TabPlayHandler(tab);
        View redPoint = tab.findViewById(R.id.RedPoint);

        handler.handleMessage(Message.obtain(handler, 1028, 1, 0));
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        handler.handleMessage(Message.obtain(handler, 1028, 0, 0));
        assertEquals(View.INVISIBLE, redPoint.getVisibility());

        handler.handleMessage(Message.obtain(handler, 1026, 25, 0));
        assertEquals(25, tab.coinCollector.getValue());

        // no coin has flown yet: nothing to fade
        handler.handleMessage(Message.obtain(handler, 100));

        // the first-open guide waits while the tab is paused
        HomePrefs.setPlayFirstOpenUserGuide(tab, true);
        handler.handleMessage(Message.obtain(handler, 769));
        assertTrue(HomePrefs.isPlayFirstOpenUserGuide(tab));
        tab.isPaused = false;
        handler.handleMessage(Message.obtain(handler, 769));
        assertFalse(HomePrefs.isPlayFirstOpenUserGuide(tab));
    }
}
