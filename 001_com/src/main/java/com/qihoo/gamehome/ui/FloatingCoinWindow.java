/*
 * Shows a reward coin in a system-alert overlay and turns a tap on it into a gold-coin claim. On
 * the first show the big coin hint appears and slides away after five seconds; otherwise a small
 * draggable coin is attached directly, and a MSG_TYPE_SHOW_COIN_VIEW message switches to the small
 * coin with a fade-in. The touch listener, hide runnable, handler and reward callback all work on
 * this object's package-private fields. A tap claims the coin, reports stats in release and
 * removes the overlay, while the singleton stays alive for the next show.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.wallet.GoldCoinSubmitter;
import com.qihoo.gamehome.service.AppRecord;
import com.qihoo.gamehome.supports.stats.CoinStatTask;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

public class FloatingCoinWindow implements View.OnClickListener {
    private android.widget.TextView coinTextView;
    private ImageView coinLogo;

    View floatingView = null;
    View bigCoinView = null;
    View smallCoinView = null;
    /**
     * Uses the looper of the thread that builds this window; it runs the delayed hide and the
     * failed-reward toast.
     */
    Handler handler = new FloatingCoinHandler(this);
    private String channel = "";
    private String source = "coin";
    AppRecord task;
    private Runnable hideRunnable = new FloatingCoinHideRunnable(this);
    /**
     * Last raw touch point and drag flag, written by FloatingCoinTouchListener and reset whenever
     * the small coin is attached directly.
     */
    int touchDownX = 0;
    int touchDownY = 0;
    boolean moved = false;
    /**
     * Two dp in pixels, set by the constructor and read statically by the touch listener.
     */
    static int touchSlop;
    private View.OnTouchListener touchListener = new FloatingCoinTouchListener(this);
    private String taskId;
    private String taskTitle;

    Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    void dispatchMessage(Message msg) {
        switch (msg.what) {
            case FloatingCoinHandler.MSG_TYPE_SHOW_COIN_VIEW:
                showCoinView(true);
                break;
        }
    }

    /**
     * Inflates and looks up the coin views only when they are missing, so views kept from
     * initCoinView are reused; without a WindowManager or a small coin view it stops early.
     */
    private void showCoinView(boolean showSpringAnimation) {
        if (windowManager == null)
            return;
        if (floatingView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            floatingView = inflater.inflate(R.layout.floating_view_coin, null);
        }

        if (floatingView == null) {
            return;
        }

        if (bigCoinView == null) {
            bigCoinView = floatingView.findViewById(R.id.BigCoinView);
        }

        if (smallCoinView == null) {
            smallCoinView = floatingView.findViewById(R.id.SmallCoinView);
        }

        if (smallCoinView == null)
            return;

        smallCoinView.setOnTouchListener(touchListener);
        // The fade-in path does not add the view, so updateViewLayout below needs floatingView
        // already attached, as it is after initCoinView.
        if (showSpringAnimation) {
            playFadeInAnimation();
        }
        else {
            attachToWindow();
            touchDownX = 0;
            touchDownY = 0;
            moved = false;
        }

        // Puts the window back at the top-left corner with content width, then swaps the big coin
        // for the small one.
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager.updateViewLayout(floatingView, layoutParams);
        bigCoinView.setVisibility(View.GONE);
        smallCoinView.setVisibility(View.VISIBLE);
    }

    /**
     * Shifts the overlay by pixel offsets, leaving it unchanged if the small coin, the floating
     * view or its layout params are missing.
     */
    final void moveView(int dX, int dY) {
        if (smallCoinView == null) {
            return;
        }

        if (floatingView == null) {
            return;
        }

        ViewGroup.LayoutParams viewParams = floatingView.getLayoutParams();
        if (viewParams == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) viewParams;
        // Clamped at zero so the window never passes the top or left edge, e.g. x 5 with dX -10
        // gives 0; there is no right or bottom limit.
        int newX = Math.max(layoutParams.x + dX, 0);
        int newY = Math.max(layoutParams.y + dY, 0);
        layoutParams.x = newX;
        layoutParams.y = newY;

        windowManager.updateViewLayout(floatingView, layoutParams);
    }

    /**
     * Fades the small coin from 10% to full opacity over one second, handing the animation's
     * events to FadeInAnimationListener.
     */
    private void playFadeInAnimation() {
        if (bigCoinView == null || smallCoinView == null)
            return;

        AnimationSet fadeAniSet = new AnimationSet(false);
        AlphaAnimation fadeAlphaAni = new AlphaAnimation(0.1f, 1.0f);
        fadeAlphaAni.setDuration(1000L);
        fadeAniSet.addAnimation(fadeAlphaAni);
        fadeAniSet.setAnimationListener(new FadeInAnimationListener(this));
        smallCoinView.startAnimation(fadeAniSet);
    }

    final void slideAwayBigCoin() {
        if (bigCoinView == null || handler == null)
            return;

        int left = bigCoinView.getLeft();
        int widthPixel = bigCoinView.getWidth();
        // Offset is left minus width, e.g. left 20 and width 300 give -280, moving the coin 280 px
        // left over 600 ms.
        int moveLeftPixcel = left - widthPixel;
        AnimationSet aniSet = new AnimationSet(false);
        //平移(translate)动画
        TranslateAnimation translate = new TranslateAnimation(0.0f, moveLeftPixcel, 0.0f, 0.0f);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(600L);
        aniSet.addAnimation(translate);
        aniSet.setAnimationListener(new SlideAwayAnimationListener(this));
        bigCoinView.startAnimation(aniSet);
    }

    public boolean isShowing() {
        if (floatingView == null)
            return false;
        return floatingView.isShown();
    }

    private static FloatingCoinWindow instance = null;
    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context, so the first context passed is the one kept.
     */
    public static FloatingCoinWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatingCoinWindow.class) {
                if (instance == null) {
                    instance = new FloatingCoinWindow(context);
                }
            }
        }
        return instance;
    }

    private FloatingCoinWindow(Context context) {
        touchSlop = BitmapUtils.dpToPx(context, 2.0F);
        this.context = context;
        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A system-alert window that neither takes focus nor blocks touches outside its bounds, so
        // the app below keeps input; its width comes from a dimension resource.
        layoutParams = new WindowManager.LayoutParams(
                this.context.getResources().getDimensionPixelSize(R.dimen.floating_view_width),
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);
        // Top-left gravity makes layoutParams.x and y plain offsets from the screen's top-left
        // corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    public static void destroy() {
        if (instance != null) {
            instance.release();
        }
    }

    /**
     * Sends a stats task when a task id is set, then removes the overlay, cancels the pending hide
     * and drops the view references so the next show inflates fresh views; task and instance stay
     * set.
     */
    public synchronized void release() {
        if (taskId != null) {
            String id = taskId == null ? null : new String(taskId);
            String title = taskTitle == null ? null : new String(taskTitle);
            String from = source == null ? null : new String(source);
            String action = clickAction == null ? null : new String(clickAction);
            // Values are copied into locals before the fields are nulled below, so the stats carry
            // this coin's task and click action.
            new CoinStatTask(context).execute(new String[]{id, title, from, action});
        }
        clickAction = null;
        taskId = null;
        taskTitle = null;
        if (floatingView != null && windowManager != null) {
            windowManager.removeView(floatingView);
        }

        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }

        coinTextView = null;
        coinLogo = null;
        floatingView = null;
        bigCoinView = null;
        smallCoinView = null;
    }

    /**
     * Ignored while the overlay is already on screen; the task fields are filled in after the view
     * is set up, and the package name becomes the channel used when the coin is claimed.
     */
    public void show(AppRecord task) {
        if (context == null || handler == null || hideRunnable == null) {
            return;
        }

        if (isShowing()) {
            return;
        }

        // The big coin hint shows only while the preference allows it, and initCoinView clears
        // that preference on first use.
        if (HomePrefs.isShowBigCoinHint(context)) {
            initCoinView();
        } else {
            showCoinView(false);
        }
        taskId = task.getLabel();
        taskTitle = task.getSummary();
        this.channel = task.getPackageName();
        this.task = task;
    }

    private void attachToWindow() {
        reportStat("floatcoin");
        windowManager.addView(floatingView, layoutParams);
    }

    /**
     * Builds the big coin hint, wires the coin logo's click to onClick, attaches the overlay and
     * schedules hideRunnable five seconds later.
     */
    private void initCoinView() {
        //记录数据，以后不再显示大的金币提示。
        HomePrefs.setShowBigCoinHint(context, false);

        if (floatingView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            floatingView = inflater.inflate(R.layout.floating_view_coin, null);
        }
        bigCoinView = floatingView.findViewById(R.id.BigCoinView);
        smallCoinView = floatingView.findViewById(R.id.SmallCoinView);

        coinTextView = (android.widget.TextView) floatingView.findViewById(R.id.text_view_coin);
        String coinStrCmd = context.getString(R.string.coin_floating_view);
        coinTextView.setText(coinStrCmd);

        coinLogo = (ImageView) floatingView.findViewById(R.id.coin_logo);
        Drawable drawable = context.getResources().getDrawable(R.drawable.floating_coin_on);
        coinLogo.setImageDrawable(drawable);
        coinLogo.setOnClickListener(this);

        attachToWindow();

        bigCoinView.setVisibility(View.VISIBLE);
        smallCoinView.setVisibility(View.GONE);
        handler.postDelayed(hideRunnable, 5 * 1000);
    }

    /**
     * Reported as the click action by release; only onClick sets it.
     */
    private String clickAction;

    /**
     * Submits the claim for the task's channel with a CoinRewardCallback and tears the overlay
     * down at once, before the result arrives; the callback can still reach task because release
     * leaves it set.
     */
    @Override
    public void onClick(View v) {
        if (context == null) {
            return;
        }
        reportStat("floatcoin");
        clickAction = "coin_o";
        new GoldCoinSubmitter(context, channel).submitGold(new CoinRewardCallback(this), true);
        destroy();
    }

    private void reportStat(String topic) {
    }
}
