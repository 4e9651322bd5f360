package com.qihoo.gamehome.activity.friend;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.plugin.CookieUtils;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.service.DaemonService;
import com.qihoo.gamehome.utils.CustomToast;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** What the friend tests share: login state, the friend tab as the launcher hosts it, toasts. */
final class FriendTestSupport {

    /**
     * Signs in player_one (qid 10001 of stubs/data/plugin.json) as a finished login leaves it: the
     * app's account and the plugin's session cookies.
     */
    static void login(Context context) {
        PlayTestSupport.login(context, "10001");
        AccountPrefs.putString2(context, "nickname", "Player One");
        CookieUtils.saveCookies(new String[] {"Q=u_10001", "T=t_10001"});
    }

    /** Installs Tank Battle as a game built with the account SDK: its app key in its meta-data. */
    static void installTankBattle(Context context) {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game.tankbattle";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.metaData = new Bundle();
        game.applicationInfo.metaData.putString("QIHOO_SDK_APPKEY", "key1001");
        shadowOf(context.getPackageManager()).installPackage(game);
    }

    /**
     * Main tab 3 as the launcher hosts it: TabFriendActivity embedded in MainActivity (its parent,
     * which the friend pages reach through getHostActivity). The launcher's LocalActivityManager
     * does not run under Robolectric, so the parent is set as it would set it.
     */
    static TabFriendActivity openFriendTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityController<TabFriendActivity> tab = Robolectric.buildActivity(TabFriendActivity.class);
        shadowOf(tab.get()).setParent(main);
        tab.setup();
        idle();
        return tab.get();
    }

    /**
     * Starts the game service as the launcher does, so the application's list of local games (here
     * none) reaches the pages that wait for it.
     */
    static void startGameService(GameHomeApplication app) throws Exception {
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class),
                daemon.get().onBind(new Intent(app, DaemonService.class)));
        app.startGameService();
        waitFor(() -> app.getGames() != null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The text CustomToast shows last (its one shared window); null after freshToasts. */
    static String toast() throws Exception {
        TextView text = toastText();
        return text == null ? null : text.getText().toString();
    }

    private static TextView toastText() throws Exception {
        Field f = CustomToast.class.getDeclaredField("sToast");
        f.setAccessible(true);
        Object toast = f.get(null);
        if (toast == null) {
            return null;
        }
        Field t = CustomToast.class.getDeclaredField("textView");
        t.setAccessible(true);
        return (TextView) t.get(toast);
    }

    /** Presses the right (confirm) button of the ConfirmDialog shown last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_right_btn).performClick();
    }

    private FriendTestSupport() {
    }
}
