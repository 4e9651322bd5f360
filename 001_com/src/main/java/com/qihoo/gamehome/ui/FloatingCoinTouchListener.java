/*
 * Makes the small coin draggable and tappable, tracking the last raw touch point in the window's
 * shared fields and treating a gesture that never passed the slop as a click.
 */
package com.qihoo.gamehome.ui;

import android.view.MotionEvent;
import android.view.View;

class FloatingCoinTouchListener implements View.OnTouchListener {

    final FloatingCoinWindow coinWindow;

    FloatingCoinTouchListener(FloatingCoinWindow window) {
        coinWindow = window;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coinWindow.touchDownX = (int) motionEvent.getRawX();
                coinWindow.touchDownY = (int) motionEvent.getRawY();
                coinWindow.moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // While both offsets stay under touchSlop the reference point is kept, so small
                // steps add up until one axis passes it.
                if (Math.abs(coinWindow.touchDownX - motionEvent.getRawX()) < FloatingCoinWindow.touchSlop
                        && Math.abs(coinWindow.touchDownY - motionEvent.getRawY()) < FloatingCoinWindow.touchSlop) {
                    return false;
                }
                int newX = (int) motionEvent.getRawX();
                int newY = (int) motionEvent.getRawY();
                // Moves by the step from the reference, e.g. reference (100,200) and touch
                // (110,205) give moveView(10,5) and a new reference of (110,205).
                coinWindow.moveView(newX - coinWindow.touchDownX, newY - coinWindow.touchDownY);
                coinWindow.touchDownX = newX;
                coinWindow.touchDownY = newY;
                coinWindow.moved = true;
                break;

            case MotionEvent.ACTION_UP:
                coinWindow.touchDownX = 0;
                coinWindow.touchDownY = 0;
                // A gesture with no drag counts as a click on the small coin.
                if (!coinWindow.moved) {
                    coinWindow.onClick(coinWindow.smallCoinView);
                }
                coinWindow.moved = false;
                break;
        }
        return false;
    }
}
