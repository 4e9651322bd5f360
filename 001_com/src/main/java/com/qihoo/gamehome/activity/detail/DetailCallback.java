/*
 * Host side of DetailJsBridge, receiving picture, scroll, comment, login and topic-list requests.
 */
package com.qihoo.gamehome.activity.detail;

interface DetailCallback {
    void onShowBigPics(String[] picUrls, int index);
    void onScrollChanged(int yPos, int delt);
    void onGotoSetComment();
    boolean isUserLogin();
    void onStartTopicList();
}
