/*
 * Receives each requested item once BitmapLoader finishes loading its bitmap, whether it succeeded
 * or failed.
 */
package com.qihoo.gamehome.helper;

import com.qihoo.gamehome.adapter.CachedLabelItem;

public interface BitmapLoadListener {
    void onLoaded(CachedLabelItem item);
    void onFailed(CachedLabelItem item);
}
