package com.qihoo.gamehome.activity.detail;

public interface ScrollListener {
    /**
     * title滚动监听
     * @param index 滚动的item index
     * @param delta 滚动的header偏移量
     */
    void onScroll(int index, int delta);
}
