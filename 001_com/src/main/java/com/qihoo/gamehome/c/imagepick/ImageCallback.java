/*
 * Receives the resulting image file path, which may be null.
 */
package com.qihoo.gamehome.c.imagepick;

public interface ImageCallback {

    void onImagePicked(String filePath);
}
