/*
 * Loads bitmaps for CachedLabelItem requests and reports them to one listener. load posts message
 * 1 to a Handler on the main looper, and handleMessage starts a BitmapLoadTask thread for it. That
 * thread posts message 2 when done, and handleMessage then passes the item to onLoaded or
 * onFailed. Items added before onLooperPrepared creates the handler wait in pendingTasks under
 * lock. The task and the handler read cacheDir, options and listener directly, so set them before
 * any load finishes.
 */
package com.qihoo.gamehome.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class BitmapLoader extends HandlerThread implements Handler.Callback {
    //待处理任务列表
    private final ArrayList pendingTasks;
    //处理中任务列表
    private final ArrayList loadingTasks;
    //lock
    private final Object lock;
    //加载结果监听器
    private BitmapLoadListener listener;
    //handler
    public Handler handler;
    //上下文
    final Context context;
    //位图解码选项
    BitmapFactory.Options options;
    //缓存文件路径
    String cacheDir;

    public BitmapLoader(Context context) {
        super("game.box.BitmapLoader");
        this.pendingTasks = new ArrayList();
        this.loadingTasks = new ArrayList();
        this.lock = new Object();
        this.context = context;
    }

    @Override
    public boolean quit() {
        return super.quit();
    }

    public void setOptions(BitmapFactory.Options options) {
        this.options = options;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        // Setting handler and flushing pendingTasks under the same lock that load uses means an
        // item from load is either flushed here or posted directly.
        synchronized (lock) {
            if (handler == null) {
                // Bound to the main looper rather than this thread's own, so message handling and
                // the listener calls happen on the main thread.
                handler = new Handler(Looper.getMainLooper(), this);
                if (pendingTasks != null && pendingTasks.size() > 0) {
                    for (Object o : pendingTasks) {
                        postMessage(1, (CachedLabelItem) o);
                    }
                    pendingTasks.clear();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean result = true;
        CachedLabelItem item = (CachedLabelItem) message.obj;
        switch (message.what) {
            //开始加载
            case 1:
                startLoad(item);
                break;
            //加载结束
            case 2:
                if (item.icon != null) {
                    listener.onLoaded(item);
                } else {
                    listener.onFailed(item);
                }
                // loadingTasks holds the createLabel strings added in startLoad; this removes one
                // matching entry.
                loadingTasks.remove(item.createLabel());
                break;
            default:
        }

        return result;
    }

    /**
     * Returns null in every case; the result arrives through the listener. When there is no
     * handler yet, it rechecks under lock before queueing.
     */
    public CachedLabelItem load(CachedLabelItem item) {
        if (handler != null) {
            postMessage(1, item);
        } else {
            synchronized (lock) {
                if (handler == null) {
                    pendingTasks.add(item);
                } else {
                    postMessage(1, item);
                }
            }
        }

        return null;
    }

    /**
     * 取消数据加载。
     */
    public void cancelAll() {
        // Drops only message 1 requests that are still queued; threads already started still
        // report through message 2.
        if (handler != null) {
            handler.removeMessages(1);
        } else {
            synchronized (lock) {
                if (handler != null) {
                    handler.removeMessages(1);
                } else {
                    pendingTasks.clear();
                }
            }
        }
    }

    public void setListener(BitmapLoadListener listener) {
        this.listener = listener;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Needs a non-null handler. Callers check it first, and the worker only posts after a message
     * 1 was handled.
     */
    void postMessage(int what, CachedLabelItem item) {
        Message msg = handler.obtainMessage();
        msg.obj = item;
        msg.what = what;
        msg.sendToTarget();
    }

    private void startLoad(CachedLabelItem item) {
        String label = item.createLabel();
        loadingTasks.add(label);
        Thread thread = new Thread(new BitmapLoadTask(this, item));
        thread.start();
    }

    /**
     * 判断位图是否已经缓存
     *
     * @param item 位图数据
     * @return 是否已缓存
     */
    final boolean isCached(CachedLabelItem item) {
        // A null or empty cacheDir or label counts as not cached, which sends the task to the
        // network.
        boolean result = false;
        if (cacheDir != null && !"".equals(cacheDir)) {
            String iconName = item.getLabel();
            if (iconName != null && !"".equals(iconName)) {
                File iconFile = new File(cacheDir,iconName);
                result = iconFile.exists();
            }
        }

        return result;
    }

    Bitmap decodeBitmap(CachedLabelItem item, BitmapFactory.Options options) {
        // Uses canAutoScale false; options may be null if setOptions was never called.
        return decodeBitmapSafe(item, false, options);
    }
    

    /*
    * 内存不足时释放内存后重试一次，仍失败则返回null。
    * */
    private Bitmap decodeBitmapSafe(CachedLabelItem item, boolean canAutoScale, BitmapFactory.Options options) {
		Bitmap result = null;
        String label = item.getLabel();
        try {
			// The path joins cacheDir and the label with no separator added, while isCached uses
			// File(cacheDir, label). cacheDir therefore needs its trailing separator for both to
			// name the same file.
			result = BitmapUtils.decodeFileSafe(cacheDir + label, canAutoScale, options);
		} catch (OutOfMemoryError e) {
			try {
				AppUtils.collectGarbage();
				result = BitmapUtils.decodeFileSafe(cacheDir + label, canAutoScale, options);
			} catch (OutOfMemoryError e2) {
				AppUtils.collectGarbage();
				result = null;
			}
		}

        return result;
    }
}
