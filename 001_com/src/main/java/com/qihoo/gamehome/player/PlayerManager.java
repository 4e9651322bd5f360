/*
 * A singleton that keeps one PlayerThread and tracks a current request and a pending request, each
 * an id, a url and a listener. Starting a request while one is playing records it as pending and
 * stops the player. When the stop arrives, onStop calls playPending, which starts the pending
 * request if its id differs from the current one. Each callback from the player goes straight to
 * the request's listener on the calling thread, and a copy is posted to the global listener on the
 * main thread.
 */
package com.qihoo.gamehome.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PlayerManager implements PlayListener {

	/**
	 * The current fields describe the request being played and the pending fields the one to start
	 * next; -1 means no id yet, so the first play() finds both equal.
	 */
	private int currentId = -1;
	private String currentUrl = null;
	private PlayListener currentListener = null;

	private int pendingId = -1;
	private String pendingUrl = null;
	private PlayListener pendingListener = null;

	/**
	 * Set to 1 after start, progress or resume, 3 after pause, 10 after error and 0 after stop.
	 */
	private int lastEvent = 0;

	PlayerThread player = null;

	PlayListener listener = null;
	
	private Context context;
	
	private static PlayerManager instance = null;

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static PlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new PlayerManager(context);
		}
		return instance;
	}
	
	private PlayerManager(Context context) {
		this.context = context;
	}

	public void setListener(PlayListener l) {
		this.listener = l;
	}

	/**
	 * Bound to the main looper, so tasks posted for the global listener run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * playTask is a single shared instance so that removeCallbacks(playTask) can cancel a delayed
	 * restart that has not run yet.
	 */
	Runnable playTask = new StartPlayTask(this);
	Runnable stopTask = new StopPlayTask(this);

	public void play(int id, String url, PlayListener listener,
			boolean replay) {
		if (player != null && player.getCurrentState() == PlayState.playing) {
			pendingId = id;
			pendingUrl = url;
			pendingListener = listener;
			if (player != null) {
				handler.removeCallbacks(playTask);
				player.stopPlayer();
				// For a replay of the same id, pending equals current, so playPending would not
				// restart it; a new thread is started 50 ms later through playTask instead.
				if (id == currentId && replay) {
					player = new PlayerThread(context, currentId, currentUrl, this);
					handler.postDelayed(playTask, 50);
				}
			}
		} else {

			// Equal ids mean no request is waiting. A call made while a stop is still in progress,
			// such as current 5 and pending 7, is dropped.
			if (currentId == pendingId) {
				pendingId = id;
				pendingUrl = url;
				pendingListener = listener;

				currentId = id;
				currentListener = listener;
				currentUrl = url;

				// The previous player is told to stop before it is replaced.
				if (player != null) {
					player.stopPlayer();
				}
				player = new PlayerThread(context, currentId, currentUrl, this);
				player.play();
			}
		}

	}

	public void stop() {
		if (player != null) {
			player.stopPlayer();
		}
	}

	/**
	 * Forwards to the player's togglePause, so a second call resumes playback.
	 */
	public void pause() {
		if (player != null) {
			player.togglePause();
		}
	}

	public void resume() {
		if (player != null) {
			player.resumePlayer();
		}
	}

	/**
	 * Only pauses; if the player is not playing, nothing changes.
	 */
	public void togglePause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * Example: current 5 and pending 7 makes 7 current and starts a new thread; equal ids do
	 * nothing.
	 */
	public void playPending() {
		if (currentId != pendingId) {
			currentId = pendingId;
			currentUrl = pendingUrl;
			currentListener = pendingListener;
			if (player != null) {
				player.stopPlayer();
			}
			player = new PlayerThread(context, currentId, currentUrl, this);
			player.play();
		}
	}

	@Override
	public void onProgress(int playId, String url, float percent) {
		lastEvent = 1;
		// Runs on whichever thread the player called back on.
		currentListener.onProgress(playId, url, percent);
		if (listener != null) {
			handler.post(new ProgressTask(this, playId, url, percent));
		}
	}

	@Override
	public void onError(int playId, String url, Exception error) {
		lastEvent = 10;
		currentListener.onError(playId, url, error);
		if (listener != null) {
			handler.post(new ErrorTask(this, playId, url, error));
		}

	}

	@Override
	public void onStart(int playId, String url) {
		lastEvent = 1;
		currentListener.onStart(playId, url);
		if (listener != null) {
			handler.post(new StartTask(this, playId, url));
		}
	}

	@Override
	public void onStop(int playId, String url) {
		lastEvent = 0;
		currentListener.onStop(playId, url);
		if (listener != null) {
			handler.post(new StopTask(this, playId, url));
		}
		// Starting the pending request here is what completes a switch begun in play().
		playPending();
	}

	@Override
	public void onPause(int id, String url, float progress) {
		lastEvent = 3;
		currentListener.onPause(id, url, progress);
		if (listener != null) {
			handler.post(new PauseTask(this, id, url, progress));
		}
	}

	@Override
	public void onResume(int id, String url, float progress) {
		lastEvent = 1;
		currentListener.onResume(id, url, progress);
		if (listener != null) {
			handler.post(new ResumeTask(this, id, url, progress));
		}
	}

}
