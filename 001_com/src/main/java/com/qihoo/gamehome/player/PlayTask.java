/*
 * Runs on its own thread, started by PlayerThread for each start message, and turns a url into a
 * playing local file. It maps the url to a path under the owner's cache directory and downloads
 * the file only when it is absent and the network is up. It then opens the file and hands the
 * stream to owner.playStream. Failures are reported through owner.onPlayError. No network is
 * reported by posting message 101 to the owner's handler instead.
 */
package com.qihoo.gamehome.player;

import com.qihoo.gamehome.supports.storage.StorageClient;
import com.qihoo.gamehome.supports.storage.exception.StorageException;
import com.qihoo.gamehome.utils.AccountUtils;
import com.qihoo.gamehome.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class PlayTask implements Runnable {
	final PlayerThread owner;
	final String url;
	PlayTask(PlayerThread owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	@Override
	public void run()  {
		try {
			// A stop message sets ready2stop first, so a task that starts after a stop does
			// nothing.
			if (PlayState.ready2play == owner.state) {
				File dir = new File(owner.cacheDir);
				if (!dir.exists()) {
					dir.mkdir();
				}
				// The url is joined to cacheDir as a relative path and stored on the owner;
				// downloads are written to this path.
				owner.filePath = owner.cacheDir + url;
				File file = new File(owner.filePath);
				// Rejects a url whose resolved path leaves the cache directory, for example one
				// starting with "../", and reports a FileNotFoundException.
				if (!isInsideDir(dir, file)) {
					owner.onPlayError(new FileNotFoundException(url));
					return;
				}
					    // An already cached file is played without contacting the network.
					    if(!file.exists()){
					    	if (!AppUtils.isNetworkAvailable(owner.context)) {
					    		// 101: network unavailable
					    		owner.handler.sendEmptyMessage(101);
					    		return;
							}
					    	    String three = AccountUtils.getAccount().appId;
					    	    String two = AccountUtils.getAccount().appKey;
								String one = AccountUtils.getAccount().appSecret;
								String threeByTwoByThree = AccountUtils.getAccount().serverHost;
								
								StorageClient downloader = new StorageClient(
										threeByTwoByThree, 0, three, two, one, false,
										10240,
										3
								);
							
							// A failed download is reported and ends the task before any stream is
							// opened.
							try {
								downloader.download(url, owner.filePath);
							} catch (StorageException e) {
								owner.onPlayError(e);
								return;
							}
							
					}
					
				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					owner.onPlayError(e);
					return;
				}
				
				// Passing true marks the source as a stream, so playStream returns without waiting
				// on playCondition.
				owner.playStream(inputStream, true, file);
				
			}
		} catch (Exception e) {
			// Any other exception, including an IOException from resolving canonical paths, is
			// reported to the owner.
			owner.onPlayError(e);
		}
	}

	/**
	 * Compares canonical paths after adding a trailing separator, so a cache dir "/a/cache" does
	 * not match a sibling file "/a/cache2/x".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
