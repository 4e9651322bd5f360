/*
 * Holds a context and the localized install-failure message, and copies a bundled asset out to a
 * file path in 8 KB chunks. The constructor takes a version and an intent but keeps neither.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installing the account centre from the apk bundled in the assets.
 */
public final class InstallTask {
    final Context context;
    final String message;

    public InstallTask(Context context, String version, Intent intent) {
        this.context = context;
        this.message = StringTable.getString(StringIds.install_failed_cos_io);
    }

    /**
     * Copies an asset to the given file; false when it cannot be read or written.
     */
    static boolean extractAsset(Context context, String assetName, String path) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream, and each pass writes just the count bytes
            // read, so a 20,000-byte asset goes out as 8192 + 8192 + 3616.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy worked or not; a stream that never opened
            // is still null and is skipped.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
