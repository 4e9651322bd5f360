/*
 * Dimmed, portrait-only viewer that pages through image URLs passed in the intent, starting at a
 * given position. readIntent reads the URLs and the position and closes with a toast when there
 * are none. It also makes the gesture detector and, for more than one image, the page indicators.
 * Each onResume rebuilds the flipper with one RemoteSingleImageView per URL but loads only the
 * shown one. Horizontal flings move to the next or previous view, load its URL and move the
 * highlight. onPause pauses loading, onDestroy releases the views, and a single tap or the back
 * key closes the screen.
 */
package com.qihoo.gamehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.ui.RemoteSingleImageView;
import com.qihoo.gamehome.appinfo.ui.ScreenshotIndicatorsView;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

public class AppImageActivity extends Activity implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

    private ScreenshotIndicatorsView indicators = null;
    private ViewFlipper flipper = null;
    private GestureDetector gestureDetector = null;
    /**
     * Raw list holding the String URLs from the intent; the flipper children match it by index.
     */
    private List imageUrls = null;
    /**
     * Start position from the intent, later set to the index passed to loadImageAt.
     */
    private int currentIndex = 0;
    /**
     * Child that was showing when the last fling started.
     */
    int lastIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // With FLAG_DIM_BEHIND, whatever lies behind this window is darkened to 0.8.
        lp.dimAmount = 0.8f;
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.app_image);
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("extra_flag_position", 0);
        imageUrls = intent.getStringArrayListExtra("extra_flag_thumbUrls");

        // With no URLs, a toast is shown for 3000 ms and the activity finishes; the return leaves
        // flipper and gestureDetector unset.
        if (imageUrls == null || imageUrls.size() == 0) {
            CustomToast.show(this, R.string.error_no_screenshot, 3000L);
            finish();
            return;
        }

        // This activity is the OnGestureListener, so the detector calls onDown, onFling and
        // onSingleTapUp here.
        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
        // Indicators are set up only for two or more images; otherwise the field stays null, and
        // later code checks for that.
        if (imageUrls.size() > 1) {
            indicators = (ScreenshotIndicatorsView) this
                    .findViewById(R.id.screenshot_indicators);
            indicators.setIndicatorCount(imageUrls.size());
        }
    }

    private void populateFlipper() {
        // Old views are removed so that resuming again does not add a second set of children.
        flipper.removeAllViews();

        RemoteSingleImageView image = null;
        for (int i = 0; i < imageUrls.size(); i++) {
            image = new RemoteSingleImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // -1 is MATCH_PARENT for both width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            image.setLayoutParams(params);
            flipper.addView(image);
        }

        // A position of 0 or out of range falls back to the first image; for example, position 5
        // with 3 URLs shows image 0.
        if (currentIndex > 0 && currentIndex < imageUrls.size()) {
            flipper.setDisplayedChild(currentIndex);
            if (indicators != null) {
                indicators.setHightlightIndicator(currentIndex);
            }
            loadImageAt(currentIndex);
        } else {
            flipper.setDisplayedChild(0);
            if (indicators != null) {
                indicators.setHightlightIndicator(0);
            }
            loadImageAt(0);
        }

        flipper.setOnTouchListener(this);
        // onDown returns false, so the flipper's own handling must claim the touch; being
        // long-clickable makes it do so, and the later move and up events still reach the
        // detector.
        flipper.setLongClickable(true);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume, before the views are rebuilt.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        populateFlipper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllImages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAllImages();
    }

    // 暂停所有的图片加载
    public void pauseAllImages() {
        // Any exception, such as from a null flipper or a child of another type, is ignored so
        // onPause cannot fail here.
        try {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                RemoteSingleImageView img = null;
                img = (RemoteSingleImageView) flipper.getChildAt(i);
                img.pauseLoading();
            }
        } catch (Exception e) {
        }
    }

    // 释放Activity中的所有图片资源
    public void releaseAllImages() {
        // Same loop as pauseAllImages, but each view is released; exceptions are ignored.
        try {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                RemoteSingleImageView img = null;
                img = (RemoteSingleImageView) flipper.getChildAt(i);
                img.release();
            }
        } catch (Exception e) {
        }
    }

    protected void loadImageAt(int index) {
        try {
            // An index outside the children is ignored and currentIndex keeps its value.
            if (index < 0 || index >= flipper.getChildCount()) {
                return;
            }

            currentIndex = index;
            RemoteSingleImageView img = (RemoteSingleImageView) flipper.getChildAt(index);
            String url = (String) imageUrls.get(index);
            // A null URL leaves the view without an image.
            if (url != null) {
                img.setImageURL(url);
            }
        } catch (Exception e) {
        }
    }

    protected void pauseImageAt(int index) {
        try {
            if (index < 0 || index >= flipper.getChildCount()) {
                return;
            }
            RemoteSingleImageView img = (RemoteSingleImageView) flipper.getChildAt(index);
            img.pauseLoading();
        } catch (Exception e) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always closes the viewer and consumes the key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        return gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY) {
        // With one image there is nothing to page to, so flings are ignored.
        if (imageUrls == null || imageUrls.size() <= 1) {
            return false;
        }

        Animation inAnim = null;
        Animation outAnim = null;
        lastIndex = flipper.getDisplayedChild();
        // A leftward swipe needs more than 20 pixels of travel and more than 20 pixels per second
        // of horizontal speed; for example, moving from x 300 to 250 gives 50 and goes to the next
        // image.
        if (ev1.getX() - ev2.getX() > 20 && Math.abs(velocityX) > 20) {
            // next image
            inAnim = slideInFromRight();
            flipper.setInAnimation(inAnim);
            outAnim = slideOutToLeft();
            if (outAnim != null)
                flipper.setOutAnimation(outAnim);
            // The flipper wraps around, so with 3 images showNext at index 2 shows index 0, and
            // that child's URL is loaded next.
            flipper.showNext();
            loadImageAt(flipper.getDisplayedChild());
            if (indicators != null) {
                indicators.setHightlightIndicator(flipper.getDisplayedChild());
            }
        } else if (ev2.getX() - ev1.getX() > 20 && Math.abs(velocityX) > 20) {
            // previous image
            inAnim = slideInFromLeft();
            flipper.setInAnimation(inAnim);
            outAnim = slideOutToRight();
            if (outAnim != null)
                flipper.setOutAnimation(outAnim);
            flipper.showPrevious();
            loadImageAt(flipper.getDisplayedChild());
            if (indicators != null) {
                indicators.setHightlightIndicator(flipper.getDisplayedChild());
            }
        }
        // outAnim is set only when one of the branches ran, so a short or slow fling gets no
        // listener.
        if (outAnim != null) {
            outAnim.setAnimationListener(new AppImageAnimationListener(this));
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Any single tap closes the viewer.
        finish();
        return false;
    }

    protected Animation slideInFromRight() {
        // Moves in from one parent width to the right over 400 ms, speeding up; the other three
        // animations differ only in start and end offsets.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    protected Animation slideOutToLeft() {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    protected Animation slideInFromLeft() {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    protected Animation slideOutToRight() {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
}
