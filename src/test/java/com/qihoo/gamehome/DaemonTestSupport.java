package com.qihoo.gamehome;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.service.DaemonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The app as the start/background tests need it: the real GameHomeApplication, launcher apps in
 * the package manager, DaemonService bindable, a listener recording the game lists.
 */
public class DaemonTestSupport implements GamesListener {
    /** Three catalogue games and an app the stand-in does not know as a game. */
    static final String[] LAUNCHER_APPS = {"com.example.game.tankbattle", "com.example.game.fruitcut",
            "com.example.notes", "com.example.game.chess"};

    final GameHomeApplication app;
    final ServiceController<DaemonService> daemon;
    final List<List> loaded = new ArrayList<List>();
    final List<List> updated = new ArrayList<List>();

    public DaemonTestSupport() {
        stubs.StubServer.ensureStarted();
        app = (GameHomeApplication) RuntimeEnvironment.getApplication();
        for (String pkg : LAUNCHER_APPS) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        daemon = Robolectric.buildService(DaemonService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class),
                daemon.get().onBind(new Intent(app, DaemonService.class)));
        app.registerGamesListener(this);
    }

    public void onGamesLoaded(List list) {
        loaded.add(list == null ? null : new ArrayList(list));
    }

    public void onGamesUpdated(List list) {
        updated.add(list == null ? null : new ArrayList(list));
    }

    /** Starts the game service as MainActivity does and returns the first list the listeners get. */
    public List<String> startAndLoad() throws Exception {
        app.startGameService();
        waitFor(() -> !loaded.isEmpty());
        return names(loaded.get(0));
    }

    /** Delivers a broadcast to the receivers the manifest declares for it, as the system does. */
    void deliver(Intent intent) throws Exception {
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertTrue("no manifest receiver for " + intent, !receivers.isEmpty());
        for (android.content.pm.ResolveInfo r : receivers) {
            ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance())
                    .onReceive(app, intent);
        }
    }

    public void close() throws Exception {
        app.unregisterGamesListener(this);
        daemon.destroy();
        // the app's singletons keep the first context they got; each test starts a new app
        for (String[] single : new String[][] {
                {"com.qihoo.gamehome.provider.game.db.SortedGameStore", "sInstance"},
                {"com.qihoo.gamehome.provider.game.GameListManager", "instance"},
                {"com.qihoo.gamehome.provider.game.DailyUpdateScheduler", "instance"},
                {"com.qihoo.gamehome.ui.FloatingStatusWindow", "instance"},
                {"com.qihoo.gamehome.ui.FloatingCoinWindow", "instance"}}) {
            java.lang.reflect.Field f = Class.forName(single[0]).getDeclaredField(single[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static List<String> names(List items) {
        List<String> out = new ArrayList<String>();
        for (Object o : items) {
            out.add(((ItemInfo) o).packageName);
        }
        return out;
    }

    /** What the stand-in server kept under key (its Store lives in the system class loader). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> stored(String key) throws Exception {
        Class<?> store = Class.forName("stubs.Store", true, ClassLoader.getSystemClassLoader());
        return (List<Map<String, Object>>) store.getMethod("list", String.class).invoke(null, key);
    }
}
