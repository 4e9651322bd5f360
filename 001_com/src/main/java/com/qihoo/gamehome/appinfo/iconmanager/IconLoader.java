/*
 * Runs icon load requests in the background. Callers put requests into one shared list, and
 * enqueue then makes sure both workers are submitted to a cached thread pool, where they drain
 * that list side by side. Each request is dispatched by its type to an IconCache method. The
 * result, which may be null, goes to the request's listener on the worker thread. A worker clears
 * its future when it exits, so a later enqueue can start it again.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.gamehome.appinfo.cache.IconCache;
import com.qihoo.gamehome.appinfo.cache.IconCacheManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A loader used to load icons.
 */
public class IconLoader {

	private static IconLoader instance;

	/**
	 * Non-null while the primary worker is submitted; PrimaryWorker resets it to null on exit,
	 * under this loader's monitor.
	 */
	Future primaryFuture = null;

	Future secondaryFuture = null;

	/**
	 * Set by each RemoteIconView at init and read only for LOAD_USEPM requests.
	 */
	private Context context;

	private static Lock instanceLock = new ReentrantLock();
	
	private ExecutorService executor = Executors.newCachedThreadPool();

	private LinkedList requestQueue = new LinkedList();

	private IconCache bitmapCache = IconCacheManager.getInstance();

	/**
	 * Return the icon loader.
	 * 
	 * @return icon loader
	 */
	public static synchronized IconLoader getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new IconLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Add loading request
	 * 
	 * @param request image load request
	 * @param wiat whether to put the request at the front of the queue
	 */
	public void enqueue(ImageRequest request, boolean wiat) {

		synchronized (requestQueue) {
			// The queue is full
			while (requestQueue.size() > 15) {
				requestQueue.removeFirst();
			}

			Iterator i = requestQueue.iterator();
			while (i.hasNext()) {
				ImageRequest next = (ImageRequest) i.next();
				// Equality compares the url, so a second request for the same url replaces only
				// the listener and keeps the queued type and position.
				if (next.equals(request)) {
					// override, use new callback
					next.setListener(request.getListener());
					return;
				}
			}
			if (wiat) {

				requestQueue.addFirst(request);
			} else {

				requestQueue.addLast(request);
			}
		}

		// Called outside the queue lock; startWorkers synchronizes on the loader, the same monitor
		// the workers use to clear their futures.
		startWorkers();
	}

	public synchronized void startWorkers() {
		if (primaryFuture == null) {
			primaryFuture = executor.submit(new PrimaryWorker(this));
		}
		if (secondaryFuture == null) {
			secondaryFuture = executor.submit(new SecondaryWorker(this));
		}
	}

	final void processQueue() throws InterruptedException {
		while (!Thread.currentThread().isInterrupted()) {
			ImageRequest r = null;
			synchronized (requestQueue) {
				// An empty queue ends the loop, so a worker exits instead of waiting, and the next
				// enqueue resubmits it.
				if (requestQueue.size() == 0) {
					break;
				}
				r = (ImageRequest) requestQueue.removeFirst();
			}
			if (r == null || r.getUrl() == null || r.getUrl().equals("")) {
				continue;
			}

			Bitmap bmp = null;
			switch (r.getType()) {
				case ImageRequest.LOAD_HTTP_200: {
					bmp = bitmapCache.loadIcon(r.getUrl(), r.getListener());
					break;
				}
				case ImageRequest.LOAD_HTTP_200_CACHE: {
					bmp = bitmapCache.fetchIcon(r.getUrl(), r.getListener());
					break;
				}
				case ImageRequest.LOAD_HTTP_200_BIG: {
					bmp = bitmapCache.fetchScaledIcon(r.getUrl(), 1);
					break;
				}
				case ImageRequest.LOAD_HTTP_200_BIG_CACHE: {
					bmp = bitmapCache.fetchScaledIcon(r.getUrl(), 1);
					break;
				}
				case ImageRequest.LOAD_USEPM: {
					bmp = bitmapCache.loadAppIcon(context, r.getUrl());
					break;
				}
				case ImageRequest.LOAD_FILE: {
					bmp = bitmapCache.loadIconFromFile(r.getUrl());
					break;
				}
				// LOAD_CACHE_ONLY and any unlisted type leave bmp null, and the listener is still
				// called with it.
				case ImageRequest.LOAD_CACHE_ONLY: {
					break;
				}
			}

			r.getListener().onBitmapLoaded(r.getUrl(), bmp);
			// Short pause between requests; an interrupt during the sleep throws out to the
			// worker, which ends.
			Thread.sleep(50);
		}
	}

	public void setContext(Context c) {
		context = c;
	}
}
