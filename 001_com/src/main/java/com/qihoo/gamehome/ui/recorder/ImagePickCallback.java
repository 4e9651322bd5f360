/*
 * Callback receiving a picked image's path; RecorderView keeps one as selectImageCallback.
 */
package com.qihoo.gamehome.ui.recorder;

public interface ImagePickCallback {
    public void onImagePicked(String imagePath);
}
