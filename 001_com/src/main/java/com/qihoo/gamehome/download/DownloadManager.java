/*
 * Process-wide facade over DownloadService. init creates the single instance and binds to the
 * service; each static helper then looks up the instance, asks getService for the service and
 * forwards the call. While either the instance or the service is null, the helpers do nothing or
 * return null or zero. Listeners added here go into this manager's own set. The listener field
 * wraps the manager in a DownloadListenerDispatcher.
 */
package com.qihoo.gamehome.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;

import java.util.ArrayList;
import java.util.HashSet;

public class DownloadManager {
    private Context context = null;
    private static DownloadManager instance;
    private static String TAG = "DownloadManager";
    DownloadService service;
    HashSet<DownloadListener> listeners = new HashSet<DownloadListener>();
    DownloadListener listener = new DownloadListenerDispatcher(this);


    Object lock = new Object();


    private ServiceConnection connection = new DownloadServiceConnection(this);
    boolean bound;
    boolean binding;

    /**
     * Returns null until init has run, which is why every helper checks for null.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance != null)
            return instance;

        return instance;
    }

    /**
     * Only the first call creates the instance and binds; later calls, even with another Context,
     * are ignored. The stored Context is used by bind and unbind.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
            instance.context = context;
            instance.bind();
        }

    }

    /**
     * binding is set before the asynchronous bindService call, so getService does not start a
     * second bind while this one is pending. BIND_AUTO_CREATE creates the service if it is not
     * running.
     */
    public void bind() {
        binding = true;
        Intent intent = new Intent(context, DownloadService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Pauses every download before dropping the binding. unbindService runs only while bound, so
     * it is called at most once per successful bind.
     */
    public void unbind() {
        if (service != null) {
            service.pauseAll(context);
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }


    /**
     * Rebinds lazily when neither bound nor binding, but still returns the current service field
     * at once, which can be null on this call.
     */
    public synchronized DownloadService getService() {
        synchronized (lock) {
            if (bound) {
                return service;
            } else {
                if (!binding) {
                    bind();
                }
                return service;
            }
        }
    }

    public static DownloadInfo getItem(String key) {
        DownloadManager m = getInstance();
        DownloadInfo info = null;
        if (m != null) {
            DownloadService s = m.getService();
            if (s != null) {
                info = s.getItem(key);
            }
        }

        return info;
    }

    /**
     * deleteFile is passed as submitTask's keepFile: true keeps any saved file, false deletes it.
     * showNotice becomes the task's skipUpdate flag.
     */
    public static void submitDownload(Context context, AppBase app, boolean deleteFile, boolean showNotice) {
        DownloadManager m = getInstance();


        if (m != null) {
            DownloadService s = m.getService();

            if (s != null) {
                s.submitTask(context, app, deleteFile, showNotice);
            }
        }


    }

    /**
     * Adds to this manager's set, not to the service's set that notifyListeners walks.
     */
    public static void addListener(DownloadListener l) {
        DownloadManager m = getInstance();
        if (m != null) {
            m.listeners.add(l);
        }
    }

    public static void removeListener(DownloadListener l) {
        DownloadManager m = getInstance();
        if (m != null) {
            m.listeners.remove(l);
        }
    }


    public static int queryStatus(String key) {


        return 0;
    }


    public static void startDownload(Context context, String key) {
        DownloadManager m = getInstance();
        if (m != null) {
            DownloadService s = m.getService();

            if (s != null) {
                s.startDownload(context, key);
            }
        }

    }

    public static void pauseDownload(Context context, String key) {
        DownloadManager m = getInstance();
        if (m != null) {
            DownloadService s = m.getService();

            if (s != null) {
                s.pauseDownload(context, key);
            }
        }
    }

    /**
     * Forwards to the service's stopDownload, which resubmits only items in retryable states.
     */
    public static void stopDownload(Context context, String key) {
        DownloadManager m = getInstance();
        if (m != null) {
            DownloadService s = m.getService();

            if (s != null) {
                s.stopDownload(context, key);
            }
        }
    }

    public static void deleteDownload(Context context, String key, boolean deleteFile) {
        DownloadManager m = getInstance();
        if (m != null) {
            DownloadService s = m.getService();

            if (s != null) {
                s.deleteDownload(context, key, deleteFile);
            }
        }
    }


    public static void refreshAppInfo(App app, boolean newSource) {
        DownloadManager m = getInstance();
        if (m == null)
            return;
        DownloadService s = m.getService();
        if (s != null) {
            s.refreshAppInfo(app, newSource);
        }
    }


    /**
     * Returns null, not an empty list, when the manager or service is missing; the service itself
     * returns an empty list before it is initialized.
     */
    public static ArrayList getDownloads() {
        ArrayList list = null;
        DownloadManager m = getInstance();
        if (m != null) {
            DownloadService s = m.getService();

            if (s != null) {
                list = s.getDownloads();
            }
        }

        return list;
    }

    /**
     * Zero both when nothing is available and when nothing matches the service's count.
     */
    public static int getFinishedCount() {
        int count = 0;
        DownloadManager m = getInstance();
        if (m != null) {
            DownloadService s = m.getService();
            if (s != null) {
                count = s.getFinishedCount();
            }
        }
        return count;
    }
}
