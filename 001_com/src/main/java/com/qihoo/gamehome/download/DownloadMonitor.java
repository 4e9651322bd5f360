package com.qihoo.gamehome.download;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.model.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/*数据下载相关状态的监控*/
public class DownloadMonitor {

	/**
	 * TAG
	 */
	String TAG = "DownloadThreadMonitor";
	
	/**
	 * The Context of this Service
	 */
	Context context;
	
	/**
	 * Downloading task record
	 */
	DownloadInfo task;
	
	/**
	 * running status for downloading task
	 */
	boolean running = false;
	
	/**
	 * stopped status for downloading task
	 */
	boolean stopped = false;

	/**
	 * succeeded flag for downloading task
	 */
	boolean succeeded = false;

	/**
	 * thread that finished the primary url
	 */
	DownloadThread downloadThread;

	/**
	 * downloading task count
	 */
	AtomicInteger completedCount = new AtomicInteger();
	int taskCount = 1;

	/**
	 * primary url
	 */
	String primaryUrl;

	/**
	 * start time for downloading thread
	 */
	long startTime;

	Object lock = new Object();

	private DownloadService service;

	public DownloadMonitor(DownloadService service, Context context, DownloadInfo task) {
		this.service = service;
		this.context = context;
		this.task = task;
		this.task.startTime = System.currentTimeMillis();
		this.primaryUrl = this.task.item.getMd5();
		if (TextUtils.isEmpty(this.primaryUrl)) {
			this.primaryUrl = this.task.getDownloadPath();
		}
	}

	/**
	 * start download thread
	 * @param context
	 */
	public void execute(Context context) {
		if (!task.busy.getAndSet(true)) {

			// start primary-thread
			new DownloadThread(service, this.context, this, task, primaryUrl).start();
			startTime = System.currentTimeMillis();

			// main-thread wait
			while (!succeeded && !stopped) {

				// wait single thread download result
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}

				// if timeout
				if ((System.currentTimeMillis() - startTime) >= 4000) {
					break;
				}

			}

			// dispatch download Result
			if (succeeded) {

				task.setStatus(491);
				
				downloadThread.finishDownload();
				downloadThread = null;

			} else if (stopped) {

				// if service stop
				awaitRelease();

			} else {

				// start spare-thread
				ArrayList<String> urlList = fetchDownloadUrls();
				for (String url : urlList) {
					try {
						new DownloadThread(service, this.context, this, task, url).start();
						taskCount++;
					} catch (Exception e) {
					}
				}

				// main-thread wait
				synchronized (this) {
					while (completedCount.get() != taskCount && !stopped) {
						try {
							wait();
						} catch (Exception e) {
						}
					}
				}

				// dispatch download Result
				if (completedCount.get() == taskCount) {

					task.setStatus(491);

					if (downloadThread != null) {
						downloadThread.finishDownload();
					} else {
						task.busy.set(false);
						service.dismissDownload(context, task.getKey(), true);
					}

				} else {
					// canceled by service
					awaitRelease();
				}

			}

		}
	}

	/**
	 * await for notify if need retry
	 */
	private void awaitRelease() {
		while (task.busy.get() && true) {
			synchronized (lock) {
				try {
					lock.wait();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void notifyWaiter() {
		synchronized (lock) {
			try {
				lock.notify();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * fetch download-urls
	 */
	private ArrayList fetchDownloadUrls() {

		ArrayList<String> urlList = new ArrayList<String>();

		if (!(task.item instanceof App) || !((App) task.item).hasSingleDownloadUrl()) {
			HttpURLConnection client = null;
			InputStreamReader reader = null;
			try {
				String url = "http://appstore.example/AppStore/getAllDownloadurl?"
						+"apkid=" + task.getCategoryKey() + "&market_id=" + task.getMarketId();
				URL server = new URL(url);
				client = (HttpURLConnection) server.openConnection();
				reader = new InputStreamReader(client.getInputStream());
				String responseText = new BufferedReader(reader).readLine();
				JSONObject jsonResp = new JSONObject(responseText);
				JSONArray jResponseList = jsonResp.getJSONArray("data");
				int len = jResponseList.length();
				for (int i = 0; i < len; ++i) {
					urlList.add(((JSONObject) jResponseList.get(i)).getString("downurl"));
				}
			} catch (Exception e) {
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
				}
				if (client != null) {
					client.disconnect();
				}
			}
		}

		return urlList;
	}

	/**
	 * checks whether downloading should go on
	 * @return true if thread should continue, false if it should stop
	 */
	public Boolean isRunning() {
		synchronized (this) {
			if (stopped) {
				return false;
			}
		}
		return true;
	}

	/**
	 * signal the download monitor thread to stop
	 */
	public Boolean tryStop() {
		synchronized (this) {
			if (stopped) {
				return false;
			} else {
				stopped = true;
				notify();
				return true;
			}
		}
	}

	/**
	 * called from download thread when it finishes downloading
	 */
	public void onUrlFinished(String downloadUrl, DownloadThread thread) {
		if (primaryUrl.equalsIgnoreCase(downloadUrl)) {
			succeeded = true;
			downloadThread = thread;
		}
		synchronized (this) {
			completedCount.incrementAndGet();
			notify();
		}
	}
	
}
