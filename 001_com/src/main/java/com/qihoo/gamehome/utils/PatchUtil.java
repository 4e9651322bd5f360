/*
 * Declares the native patch entry point and a public loaded flag, initially false.
 */
package com.qihoo.gamehome.utils;

public class PatchUtil {

    public static boolean loaded = false;

    public static native int patch(int maxOldBytes, String oldpath, String newpath, String patchpath);

}
