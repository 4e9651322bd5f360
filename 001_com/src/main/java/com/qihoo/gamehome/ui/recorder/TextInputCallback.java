/*
 * Receives the reply text that RecorderView.sendReply passes on when the user sends it.
 */
package com.qihoo.gamehome.ui.recorder;

public interface TextInputCallback {
    void onTextSent(String text);
}
