/*
 * Runs one playback of one url through a QplusPlayer and tracks its PlayState. play() starts the
 * thread and sends a start message. The handler runs on the main looper, so handleMessage runs on
 * the main thread; it spawns a PlayTask that fetches the file and calls playStream. The player's
 * callbacks update state under stateLock, wake any playStream waiting on playCondition, and
 * forward the event to the PlayListener. A static stopping flag and wait/notify on the class
 * monitor let play() wait up to one second for the previous stop to finish.
 */
package com.qihoo.gamehome.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.weldazo.qplus.codec.QplusPlayer;
import com.weldazo.qplus.codec.QplusPlayerListener;
import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlayerThread extends HandlerThread implements Handler.Callback, QplusPlayerListener {
	
	public String url;
	
	private QplusPlayer player;
	
	/**
	 * Static, so it is shared by every instance: handling a stop message sets it to 1, and
	 * onStopPlay or the end of play()'s wait sets it back to 0.
	 */
	private static int stopping = 0;
	
	private int playId = -1;
	
	private final Object handlerLock = new Object();
	/**
	 * playLock guards failed and playCondition; each player callback sets failed and signals,
	 * which ends a wait in playStream.
	 */
	private Lock playLock = new ReentrantLock();
	private Condition playCondition = playLock.newCondition();
	private boolean failed = false;
	
	private final Object stateLock = new Object();// 停止、暂停

	/**
	 * Read by PlayTask and PlayerManager to decide whether to continue or to queue a request.
	 */
	PlayState state = PlayState.invalidate;
	private final ArrayList pendingUrls = new ArrayList();
	public Handler handler;
	String filePath = null;
	Context context;

	private PlayListener listener = null;

	String cacheDir;// 音频缓存目录
	
	/**
	 * The handler is bound to the main looper with this object as its callback, so messages are
	 * handled on the main thread.
	 */
	public PlayerThread(Context context, int playId, String url, PlayListener l) {
		super("PlayItem");
		this.url = url;
		this.listener = l;
		this.playId = playId;
		
		synchronized (handlerLock) {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper(), this);
			} 
		}		
		
		cacheDir = CachePaths.getVoiceCachePath(context);
		this.context = context;
	}
	
	public PlayState getCurrentState(){
		return state;
	}
	
	@Override
	public boolean quit() {
		return super.quit();
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		
	}
	
	/**
	 * A second play() on the same instance makes start() throw IllegalThreadStateException, which
	 * is caught, so no second start message is sent.
	 */
	public void play() {
		if (state != PlayState.playing) {
			state = PlayState.ready2play;
		} else {
			return;
		}
		
		if (player == null) {
			player = new QplusPlayer();
		}
		player.setPlayListener(this);
		synchronized (PlayerThread.class) {
			try {
				this.start();
				// Waits up to 1000 ms for a stop from another instance to reach onStopPlay, which
				// calls notifyAll; stopping is cleared whether or not that notification arrives.
				if (stopping > 0) {
					PlayerThread.class.wait(1000);
					stopping = 0;
				}
				queuePlay(url);
			} catch (IllegalThreadStateException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	final void playStream(InputStream is, boolean isInputStream, File file){
		// A stop requested while the file was being fetched leaves the stream unplayed.
		if (PlayState.ready2stop == state || PlayState.stoped == state) {
			return;
		} else {
			playLock.lock();
			player.setPlayResource(is);
			player.play();			
			// For a non-stream source the method blocks until a callback signals playCondition;
			// await releases playLock so that the callback can take it.
			if (!isInputStream) {
				try {
					playCondition.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// 播放失败的情况下删除文件
			if (failed && file.exists()) {
				// The cached file is deleted only if an error was flagged by this point, so a
				// broken download is not played again from cache.
				file.delete();
			}
			playLock.unlock();
		}		
	}
	
	/**
	 * Handled on the main thread by handleMessage, case 2.
	 */
	public void stopPlayer() {
		// 2: stop playback
		sendMessage(2, null);
	}

	public void togglePause() {
		if (player != null) {
			synchronized(stateLock) {
				if(state == PlayState.playing) {
					state = PlayState.paused;
					player.pausePlay();
					
				} else if (state == PlayState.paused) {
					state = PlayState.playing;
					player.resumePlay();
					
				} else if(PlayState.stoped == state || PlayState.error == state) {
					player.resumePlay();
				}
			}			
		}
	}

	public void pause() {
	if (player != null) {
			synchronized(stateLock) {
				if(state == PlayState.playing) {
					state = PlayState.paused;
					player.pausePlay();
				}
			}			
		}
	}

	/**
	 * Does nothing unless paused.
	 */
	public void resumePlayer() {
		if(state == PlayState.paused) {
				state = PlayState.playing;
				player.resumePlay();
		} 
	}

	@Override
	public void onPlayError(Exception e) {
		// Setting failed before signalling lets a waiting playStream see it and delete the file.
		playLock.lock();
		failed = true;
		playCondition.signalAll();
		playLock.unlock();
		
		synchronized (stateLock) {
			state = PlayState.error;
		}
		if (listener != null) {
			listener.onError(playId, url, e);
		}
		
	}

	@Override
	public void onPlaying(float progress) {
		if (listener != null) {
			listener.onProgress(playId, url, progress);
		}
	}

	/**
	 * A successful start clears any earlier failure flag.
	 */
	@Override
	public void onStartPlay() {
		playLock.lock();
		failed = false;
		playLock.unlock();
		
		synchronized (stateLock) {
			state = PlayState.playing;
		}
		if (listener != null) {
			listener.onStart(playId, url);
		}
	}

	@Override
	public void onStopPlay() {
		playLock.lock();
		failed = false;
		playCondition.signalAll();
		playLock.unlock();
		
		synchronized (stateLock) {
			state = PlayState.stoped;
		}
		// Holding the class monitor here means that when onStop starts the pending thread, that
		// thread's play() re-enters the monitor, sees stopping as 0 and does not wait; notifyAll
		// then wakes any play() still waiting.
		synchronized (PlayerThread.class) {
			stopping = 0;
			if (listener != null) {
				listener.onStop(playId, url);
			}
			PlayerThread.class.notifyAll();
		}
	}
	
	/**
	 * The constructor always sets handler, so the message is normally sent at once; pendingUrls is
	 * filled only while handler is null.
	 */
	private void queuePlay(String url) {
		if (handler != null) {
			sendMessage(1, url);
			return;
		}
		synchronized (handlerLock) {
			if (handler == null) {
				pendingUrls.add(url);
			} else {
				sendMessage(1, url);
			}
		}
	}
	
	/**
	 * Each start spawns a new thread, so network access and file opening stay off the main thread.
	 */
	private void downloadAndPlay(String url){
		new Thread(new PlayTask(this, url)).start();
	}
	
	/**
	 * what carries the command (1 start, 2 stop, 101 no network); obj carries the url, or null.
	 */
	private void sendMessage(int command, String url) {
		Message message = handler.obtainMessage();
		message.obj = url;
		message.what = command;
		message.sendToTarget();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String url = (String)msg.obj;
		switch (msg.what) {
			case 1: // start playback
				downloadAndPlay(url);
				break;
			case 2: // stop playback
				synchronized (stateLock) {
					state = PlayState.ready2stop;
				}
				if (player != null) {
					// Set before stopPlay so that a following play() waits for onStopPlay.
					stopping = 1;
					player.stopPlay();
				}
				break;
			case 101: // network unavailable
				CustomToast.show(context, R.string.error_tips);
				if (listener != null) {
					// Uses the thread's own url because the 101 message carries none.
					listener.onError(playId, this.url, new Exception());
				}
				break;
			default:
				break;
				
		}
		// Returning true marks every message as handled, including unknown codes.
		return true;
	}

	@Override
	public void onPausePlay(float progress) {
		// Pause and resume also wake a waiting playStream and clear the failure flag.
		playLock.lock();
		failed = false;
		playCondition.signalAll();
		playLock.unlock();

		synchronized (stateLock) {
			state = PlayState.paused;
		}
		if (listener != null) {
			listener.onPause(playId, url, progress);
		}
	}

	@Override
	public void onResumePlay(float progress) {
		playLock.lock();
		failed = false;
		playCondition.signalAll();
		playLock.unlock();

		synchronized (stateLock) {
			state = PlayState.playing;
		}
		if (listener != null) {
			listener.onResume(playId, url, progress);
		}
	}
}
