/*
 * Handles load results that the view's listeners post. They run on the thread whose Looper the
 * handler bound to when the view was built. Message 1 shows a network result. Message 2 shows a
 * file result, or if that result is null it queues a network request whose result returns as
 * message 1.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    final RemoteIconView owner;

    LoadHandler(RemoteIconView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                try {
                    Bitmap bmp = (Bitmap) msg.obj;
                    if (bmp != null) {
                        owner.showBitmap(bmp);
                    }
                } finally {
                    // Runs even if showing throws, so the loading flag is cleared whether or not a
                    // bitmap arrived.
                    owner.loading.compareAndSet(true, false);
                }
                break;
            case 2:
                try {
                    Bitmap found = (Bitmap) msg.obj;
                    if (found != null) {
                        owner.showBitmap(found);
                    } else {
                        // queue search request to loader
                        ImageRequest request = new ImageRequest(owner.url,
                                ImageRequest.LOAD_HTTP_200, owner.loadListener);
                        owner.iconLoader.enqueue(request, false);
                    }
                } finally {
                    owner.loading.compareAndSet(true, false);
                }
                break;
        }
    }
}
