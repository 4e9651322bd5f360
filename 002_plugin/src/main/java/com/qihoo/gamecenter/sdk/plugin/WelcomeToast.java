/*
 * Shows a short-lived welcome banner for a logged-in user as a window added directly through
 * WindowManager. One shared instance holds the Handler and the WelcomeToastDismisser task that
 * removes the banner after 3 seconds. show first dismisses any banner still visible, then builds
 * the layout, sets the text, adds the window and schedules removal. dismiss removes the window and
 * cancels the pending task.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WelcomeToast
{
  /**
   * Created on the first getInstance call, whose context and resource directory are kept for good;
   * arguments passed on later calls are ignored.
   */
  private static WelcomeToast instance = null;
  View view = null;
  private ResourceDrawableLoader resourceLoader;
  private Context context;
  private Handler handler;
  private Runnable dismissTask;
  private WindowManager.LayoutParams layoutParams;
  private String resourceDir;
  private TextView textView;

  private WelcomeToast(Context c, String resDir)
  {
    this.handler = new Handler();

    this.dismissTask = new WelcomeToastDismisser(this);

    this.context = c;
    // The width wraps its content and the height is 55dp; the y offset set below is 20dp.
    this.layoutParams = new WindowManager.LayoutParams(-2, PluginUtils.dpToPx(this.context, 55.0F), 2003, 40, -2);

    this.layoutParams.gravity = 49;
    this.layoutParams.y = PluginUtils.dpToPx(this.context, 20.0F);

    this.resourceLoader = ResourceDrawableLoader.getInstance(this.context);
    this.resourceDir = resDir;
  }

  public static WelcomeToast getInstance(Context c, String resDir)
  {
    if (instance == null)
      synchronized (WelcomeToast.class) {
        if (instance == null)
          instance = new WelcomeToast(c, resDir);
      }
    return instance;
  }

  /**
   * Synchronized, and the null check means a second call, including one from the delayed task,
   * does nothing. Removing the pending task stops an old timer from cutting a newer banner short.
   */
  final synchronized void dismiss()
  {
    if (this.view != null) {
      this.handler.removeCallbacks(this.dismissTask);
      ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).removeView(this.view);

      this.view = null;
    }
  }

  /**
   * A null or empty name shows nothing. Because dismiss leaves view null, the layout is rebuilt on
   * every call.
   */
  public final void show(String userName)
  {
    if (!TextUtils.isEmpty(userName)) {
      dismiss();

      if (this.view == null) {
        LinearLayout root = new LinearLayout(this.context);
        root.setOrientation(LinearLayout.HORIZONTAL);

        root.setGravity(Gravity.CENTER);

        Drawable background = this.resourceLoader.getDrawable("login_bg.9.png", this.resourceDir);

        root.setBackgroundDrawable(background);

        LinearLayout textLayout = new LinearLayout(this.context);

        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

        root.addView(textLayout);

        textLayout.setOnClickListener(new WelcomeToastClickListener(this));

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);

        params2.leftMargin = PluginUtils.dpToPx(this.context, 10.0F);
        params2.rightMargin = PluginUtils.dpToPx(this.context, 10.0F);

        this.textView = new TextView(this.context);
        this.textView.setLayoutParams(params2);

        this.textView.setTextSize(1, 12.0F);
        this.textView.setGravity(Gravity.CENTER);

        this.textView.setSingleLine(true);

        textLayout.addView(this.textView);

        this.view = root;
      }

      String nameText = userName;
      // Long names are cut: a 20-character name becomes its first 15 characters plus "...".
      if (nameText.length() > 15) {
        nameText = nameText.substring(0, 15) + "...";
      }
      // The name gets its own font colour and sits between the two black localized strings.
      String welcomeStr = "<font color='black'>" + StringTable.getString(StringIds.user360) + "</font>" + "<font color='#019a35'>" + nameText + "</font>" + "<font color='black'>" + StringTable.getString(StringIds.welcome) + "</font>";

      this.textView.setText(Html.fromHtml(welcomeStr));

      Drawable logoDrawable = this.resourceLoader.getDrawable("qihoo_logo.png", this.resourceDir);

      this.textView.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null);

      this.textView.setGravity(Gravity.CENTER_VERTICAL);
      this.textView.setCompoundDrawablePadding(PluginUtils.dpToPx(this.context, 2.0F));

      ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).addView(this.view, this.layoutParams);

      // The automatic dismissal is scheduled only after the window has been added.
      this.handler.postDelayed(this.dismissTask, 3000L);
    }
  }
}
