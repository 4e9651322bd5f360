package com.qihoo.gamehome.provider.game;

/**
 * A worker thread: run() does doWork() and then tells the listener, cancelled or not. cancel()
 * only sets the flag that doWork checks through isCancelled().
 */
public abstract class CancellableThread extends Thread {
	private volatile boolean cancelled;
	private WorkFinishedListener listener;

	protected abstract void doWork();

	@Override
	public void run() {
		try {
			doWork();
		} finally {
			if (listener != null) {
				listener.onFinished(this);
			}
		}
	}

	public void setListener(final WorkFinishedListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
