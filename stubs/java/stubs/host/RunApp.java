package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host here: starts the stand-in server, installs the outside account service's
 * stand-in (AccountServiceStandIn), lets Robolectric create the application (Application.onCreate),
 * starts the launcher activity from the manifest's MAIN/LAUNCHER entry, runs the main looper until
 * the splash is gone and the screens have their data, then prints the texts the screen shows and
 * writes target/screenshot.png. Run by stubs/run-app.sh; -Dapp.tab=N passes
 * the launcher's own extra_flag_tab_index, -Dapp.seconds=N the time to run (default 12).
 */
@RunWith(AppHostRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealActivityGroup.class,
        RealParentActivity.class, NoSdkSandbox.class, InAppServices.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        stubs.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        AccountServiceStandIn.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String tab = System.getProperty("app.tab");
        if (tab != null && !tab.isEmpty()) {
            launch.putExtra("extra_flag_tab_index", Integer.parseInt(tab));
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("app: " + app.getClass().getName() + ", launcher: " + launcher.getName());
        Robolectric.buildActivity(launcher, launch).setup();

        long seconds = Long.getLong("app.seconds", 12);
        for (long t = 0; t < seconds * 1000; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // background loads run in real time
        }

        System.out.println("---- screen ----");
        for (String line : screenTexts()) {
            System.out.println(line);
        }
        System.out.println("----------------");
        File png = new File(buildDir(), "screenshot.png");
        screenshot(png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Every window (activity, splash, dialogs, popups) from bottom to top. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<View>((List<View>) ReflectionHelpers.getField(global, "mViews"));
    }

    /**
     * The texts of the views shown on screen, window by window; a selected view is marked with "*",
     * an image that has a description shows it in brackets.
     */
    public static List<String> screenTexts() throws Exception {
        List<String> lines = new ArrayList<String>();
        for (View root : windows()) {
            if (root.isShown()) {
                lines.add("[window " + root.getClass().getSimpleName() + "]");
                collect(root, lines);
            }
        }
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown() || view.getWidth() == 0 && view.getHeight() == 0 && view.getParent() instanceof View) {
            return;
        }
        String mark = view.isSelected() && !(view.getParent() instanceof View && ((View) view.getParent()).isSelected()) ? "* " : "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(mark + text.toString().trim().replace('\n', ' '));
                return;
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            lines.add(mark + "[" + view.getContentDescription() + "]");
        } else if (!mark.isEmpty() && view instanceof ViewGroup) {
            lines.add("* ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    /** Draws every shown window at its place on a display-sized bitmap and writes it as PNG. */
    static void screenshot(File png) throws Exception {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Rect display = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        for (View root : windows()) {
            if (root.isShown() && root.getWidth() > 0) {
                // placed as the window manager places it: gravity and offset, dim behind
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                Rect frame = new Rect();
                int gravity = lp.gravity != 0 ? lp.gravity : Gravity.TOP | Gravity.START;
                Gravity.apply(gravity, root.getWidth(), root.getHeight(), display, lp.x, lp.y, frame,
                        View.LAYOUT_DIRECTION_LTR);
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                canvas.save();
                canvas.translate(frame.left, frame.top);
                root.draw(canvas);
                canvas.restore();
            }
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The build folder (its stubs/hosts file is the JVM's hosts file), else target/. */
    static File buildDir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts != null ? new File(hosts).getAbsoluteFile().getParentFile().getParentFile() : new File("target");
    }
}
