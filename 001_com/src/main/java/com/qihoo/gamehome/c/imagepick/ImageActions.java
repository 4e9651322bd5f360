/*
 * The two ways an image can be requested: camera capture or gallery pick.
 */
package com.qihoo.gamehome.c.imagepick;

public interface ImageActions {

    void takePhoto();

    void pickImage();
}
