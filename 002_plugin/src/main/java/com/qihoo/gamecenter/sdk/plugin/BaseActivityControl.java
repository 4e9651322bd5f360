/*
 * Wraps another ActivityControlInterface and forwards each activity callback to it with the same
 * arguments, returning whatever the wrapped object returns. Only two methods add behavior of their
 * own: pausing first cancels a toast recorded by ToastBroadcaster, and dialog creation answers
 * null without asking the wrapped object. The wrapped object is fixed at construction and is the
 * only state. Behavior changes are made by overriding single methods in a subclass or by passing a
 * different delegate.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

public class BaseActivityControl implements ActivityControlInterface {
    /**
     * Receives every forwarded call; it is never reassigned after the constructor, and no method
     * checks it for null.
     */
    private ActivityControlInterface delegate;

    /**
     * No null check is made here, so a null delegate is accepted and only fails with
     * NullPointerException on the first forwarded call.
     */
    public BaseActivityControl(ActivityControlInterface delegate) {
        this.delegate = delegate;
    }

    /**
     * The delegate's boolean is returned unchanged, so the wrapped object alone decides whether a
     * key event counts as handled.
     */
    @Override
    public boolean dispatchKeyEventControl(KeyEvent event) {
        return this.delegate.dispatchKeyEventControl(event);
    }

    @Override
    public boolean dispatchTouchEventControl(MotionEvent event) {
        return this.delegate.dispatchTouchEventControl(event);
    }

    /**
     * Whatever orientation value the delegate reports is passed back with no mapping or range
     * check.
     */
    @Override
    public int getRequestedOrientationControl() {
        return this.delegate.getRequestedOrientationControl();
    }

    @Override
    public boolean hasWindowFocusControl() {
        return this.delegate.hasWindowFocusControl();
    }

    /**
     * Request and result codes reach the delegate exactly as received, so matching them against
     * the codes used to start other activities is the delegate's job.
     */
    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        this.delegate.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onApplyThemeResourceControl(Resources.Theme theme, int resid, boolean first) {
        this.delegate.onApplyThemeResourceControl(theme, resid, first);
    }

    @Override
    public void onAttachedToWindowControl() {
        this.delegate.onAttachedToWindowControl();
    }

    @Override
    public void onBackPressedControl() {
        this.delegate.onBackPressedControl();
    }

    @Override
    public void onChildTitleChangedControl(Activity childActivity, CharSequence title) {
        this.delegate.onChildTitleChangedControl(childActivity, title);
    }

    @Override
    public void onConfigurationChangedControl(Configuration newConfig) {
        this.delegate.onConfigurationChangedControl(newConfig);
    }

    @Override
    public void onContentChangedControl() {
        this.delegate.onContentChangedControl();
    }

    @Override
    public boolean onContextItemSelectedControl(MenuItem item) {
        return this.delegate.onContextItemSelectedControl(item);
    }

    @Override
    public void onContextMenuClosedControl(Menu menu) {
        this.delegate.onContextMenuClosedControl(menu);
    }

    @Override
    public void onCreateContextMenuControl(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.delegate.onCreateContextMenuControl(menu, v, menuInfo);
    }

    /**
     * Creation, like every lifecycle step here except pause, adds no work before or after the
     * delegate call, so the order of setup is entirely the delegate's.
     */
    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        this.delegate.onCreateControl(savedInstanceState);
    }

    @Override
    public CharSequence onCreateDescriptionControl() {
        return this.delegate.onCreateDescriptionControl();
    }

    /**
     * Answers null for every id without calling the delegate, so dialogs the wrapped object could
     * build by id never come out of this wrapper, while onPrepareDialogControl below still
     * forwards.
     */
    public Dialog onCreateDialogControl(int id) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenuControl(Menu menu) {
        return this.delegate.onCreateOptionsMenuControl(menu);
    }

    @Override
    public boolean onCreatePanelMenuControl(int featureId, Menu menu) {
        return this.delegate.onCreatePanelMenuControl(featureId, menu);
    }

    @Override
    public View onCreatePanelViewControl(int featureId) {
        return this.delegate.onCreatePanelViewControl(featureId);
    }

    @Override
    public boolean onCreateThumbnailControl(Bitmap outBitmap, Canvas canvas) {
        return this.delegate.onCreateThumbnailControl(outBitmap, canvas);
    }

    /**
     * A null view from the delegate is passed straight back, with no fallback inflation here.
     */
    @Override
    public View onCreateViewControl(String name, Context context, AttributeSet attrs) {
        return this.delegate.onCreateViewControl(name, context, attrs);
    }

    @Override
    public void onDestroyControl() {
        this.delegate.onDestroyControl();
    }

    @Override
    public void onDetachedFromWindowControl() {
        this.delegate.onDetachedFromWindowControl();
    }

    @Override
    public boolean onKeyDownControl(int keyCode, KeyEvent event) {
        return this.delegate.onKeyDownControl(keyCode, event);
    }

    @Override
    public boolean onKeyLongPressControl(int keyCode, KeyEvent event) {
        return this.delegate.onKeyLongPressControl(keyCode, event);
    }

    @Override
    public boolean onKeyMultipleControl(int keyCode, int repeatCount, KeyEvent event) {
        return this.delegate.onKeyMultipleControl(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUpControl(int keyCode, KeyEvent event) {
        return this.delegate.onKeyUpControl(keyCode, event);
    }

    @Override
    public void onLowMemoryControl() {
        this.delegate.onLowMemoryControl();
    }

    @Override
    public boolean onMenuItemSelectedControl(int featureId, MenuItem item) {
        return this.delegate.onMenuItemSelectedControl(featureId, item);
    }

    @Override
    public boolean onMenuOpenedControl(int featureId, Menu menu) {
        return this.delegate.onMenuOpenedControl(featureId, menu);
    }

    @Override
    public void onNewIntentControl(Intent intent) {
        this.delegate.onNewIntentControl(intent);
    }

    @Override
    public boolean onOptionsItemSelectedControl(MenuItem item) {
        return this.delegate.onOptionsItemSelectedControl(item);
    }

    @Override
    public void onOptionsMenuClosedControl(Menu menu) {
        this.delegate.onOptionsMenuClosedControl(menu);
    }

    @Override
    public void onPanelClosedControl(int featureId, Menu menu) {
        this.delegate.onPanelClosedControl(featureId, menu);
    }

    @Override
    public void onPauseControl() {
        // The toast reference is tested twice: the holder may be null, and the toast it points to
        // may already be gone. The toast is cancelled only when both exist, so a toast shown
        // earlier is cancelled when the activity pauses.
        Toast toast;
        if (!(ToastBroadcaster.toastRef == null || (toast = (Toast) ToastBroadcaster.toastRef.get()) == null)) {
            toast.cancel();
        }
        // Delegation comes after the cancel, so a toast the delegate shows while pausing is not
        // cancelled by this call.
        this.delegate.onPauseControl();
    }

    @Override
    public void onPostCreateControl(Bundle savedInstanceState) {
        this.delegate.onPostCreateControl(savedInstanceState);
    }

    @Override
    public void onPostResumeControl() {
        this.delegate.onPostResumeControl();
    }

    @Override
    public void onPrepareDialogControl(int id, Dialog dialog) {
        this.delegate.onPrepareDialogControl(id, dialog);
    }

    @Override
    public boolean onPrepareOptionsMenuControl(Menu menu) {
        return this.delegate.onPrepareOptionsMenuControl(menu);
    }

    @Override
    public boolean onPreparePanelControl(int id, View v, Menu menu) {
        return this.delegate.onPreparePanelControl(id, v, menu);
    }

    @Override
    public void onRestartControl() {
        this.delegate.onRestartControl();
    }

    @Override
    public void onRestoreInstanceStateControl(Bundle savedInstanceState) {
        this.delegate.onRestoreInstanceStateControl(savedInstanceState);
    }

    /**
     * Resume is forwarded with nothing added; unlike pause, it touches no toast.
     */
    public void onResumeControl() {
        this.delegate.onResumeControl();
    }

    @Override
    public Object onRetainNonConfigurationInstanceControl() {
        // The object kept across a configuration change comes only from the delegate and is
        // returned without wrapping.
        return this.delegate.onRetainNonConfigurationInstanceControl();
    }

    @Override
    public void onSaveInstanceStateControl(Bundle outState) {
        // Anything to be saved is written into outState by the delegate alone; this wrapper adds
        // no keys of its own.
        this.delegate.onSaveInstanceStateControl(outState);
    }

    @Override
    public boolean onSearchRequestedControl() {
        return this.delegate.onSearchRequestedControl();
    }

    @Override
    public void onStartControl() {
        this.delegate.onStartControl();
    }

    @Override
    public void onStopControl() {
        this.delegate.onStopControl();
    }

    @Override
    public void onTitleChangedControl(CharSequence title, int color) {
        this.delegate.onTitleChangedControl(title, color);
    }

    @Override
    public boolean onTouchEventControl(MotionEvent event) {
        // Touch results are the delegate's, unchanged; whether the event is consumed is decided
        // there, as for trackball events below.
        return this.delegate.onTouchEventControl(event);
    }

    @Override
    public boolean onTrackballEventControl(MotionEvent event) {
        return this.delegate.onTrackballEventControl(event);
    }

    @Override
    public void onUserInteractionControl() {
        this.delegate.onUserInteractionControl();
    }

    @Override
    public void onUserLeaveHintControl() {
        this.delegate.onUserLeaveHintControl();
    }

    @Override
    public void onWindowAttributesChangedControl(WindowManager.LayoutParams params) {
        // The layout params object is handed on as received, so changes the delegate makes act on
        // the same instance the caller passed.
        this.delegate.onWindowAttributesChangedControl(params);
    }

    @Override
    public void onWindowFocusChangedControl(boolean hasFocus) {
        this.delegate.onWindowFocusChangedControl(hasFocus);
    }

    @Override
    public void overridePendingTransitionControl(int enterAnim, int exitAnim) {
        this.delegate.overridePendingTransitionControl(enterAnim, exitAnim);
    }
}
