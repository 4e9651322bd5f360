package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** What the app's tests share: a signed-in account, waiting, the stand-in, views, lists, toasts. */
public final class PlayTestSupport {

    /** The account state the plugin's login leaves (user 10001 of the stand-in). */
    public static void login(Context context, String qid) {
        AccountPrefs.putBoolean2(context, "is_login", true);
        AccountPrefs.putString2(context, "qid", qid);
        AccountPrefs.putString2(context, "q", "Q=u_" + qid);
        AccountPrefs.putString2(context, "t", "T=t_" + qid);
    }

    /**
     * Drops the toast windows a test before left in CustomToast's statics (each test has a fresh
     * window manager).
     */
    public static void freshToasts() {
        for (String name : new String[] {"sToast", "sBlueToast"}) {
            ReflectionHelpers.setStaticField(com.qihoo.gamehome.utils.CustomToast.class, name, null);
        }
    }

    /**
     * A test's start: the stand-in server up (once a process) and no toast window of an earlier
     * test left; returns the application.
     */
    public static android.app.Application start() throws Exception {
        stubs.StubServer.ensureStarted();
        freshToasts();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds (background tasks post their results to it).
     * Those tasks run one at a time (BackgroundTask.serialExecutor), after what earlier tests left
     * queued, such as the five-second upgrade check of each start of MainActivity: hence 90 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A reply of the stand-in, read directly. */
    public static String get(String url) throws Exception {
        return new String(readAll(new URL(url).openStream()), "UTF-8");
    }

    /** All bytes of the stream, which is closed. */
    public static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The rows of a list screen's adapter (BaseImageListAdapter keeps them; getItem gives null). */
    public static List items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List items = ((BaseImageListAdapter) adapter).getItems();
        return items == null ? new ArrayList() : items;
    }

    /** A small PNG file, as the picture picker leaves it. */
    public static File picture(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The text of the CustomToast shown last, or null. */
    public static String toast(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View text = views.get(i).findViewById(R.id.text);
            if (text instanceof TextView && views.get(i).findViewById(R.id.toast_bg_layout) != null) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PlayTestSupport() {
    }
}
