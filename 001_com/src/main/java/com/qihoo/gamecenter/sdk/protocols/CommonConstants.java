package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

import java.io.File;

public class CommonConstants {

    /**
     * Base folder of the plugin files kept in internal storage; a version's resources lie under
     * base + version + "/res/".
     */
    public static String getProInternalStorageBase(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "plugin" + File.separator;
    }
}
