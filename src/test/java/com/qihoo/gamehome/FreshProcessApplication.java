package com.qihoo.gamehome;

/**
 * The real application, started as in a new process: the download front that an earlier test's
 * application bound (and that only the first init binds) is dropped before onCreate.
 */
public class FreshProcessApplication extends GameHomeApplication {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field f = com.qihoo.gamehome.download.DownloadManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
