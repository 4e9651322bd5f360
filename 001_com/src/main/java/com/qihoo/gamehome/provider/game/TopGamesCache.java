/*
 * Lazily built, process-wide cache of top-game Records read from the topgames file in the app's
 * files directory. On first use the bundled asset of the same name is copied there. Records are
 * keyed by the hash of their package name, and contains and get take the same LOCK as getInstance
 * and release. After release or a failed load, contains returns false and get returns null.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.model.Record;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.storage.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TopGamesCache {
	private static final String TAG = TopGamesCache.class.getSimpleName();
	/**
	 * An empty array used only as the monitor for every synchronized block here.
	 */
	private static byte[] LOCK = new byte[0];
	private static TopGamesCache instance = null;
	private HashSet topGameIds;// 缓存hashcode
	private Map topGames;// <hashcode, Record>

	private TopGamesCache() {
	}

	public static TopGamesCache getInstance(final Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new TopGamesCache();
				// Loading happens inside the lock, so concurrent first callers wait for the file
				// to be read.
				instance.load(context);
			}

			return instance;
		}
	}

	public static void release() {
		synchronized (LOCK) {
			if (instance != null) {
				instance.clear();
				AppUtils.collectGarbage();
				instance = null;
			}
		}
	}

	public void clear() {
		if (topGameIds != null) {
			topGameIds.clear();
			topGameIds = null;
		}

		if (topGames != null) {
			topGames.clear();
			topGames = null;
		}
	}

	private void load(final Context context) {
		final File cacheFile = getFile(context);

		// first run: copy the bundled asset into the files dir, then read it
		if (!cacheFile.exists()) {
			InputStream is = null;

			try {
				is = context.getAssets().open("topgames");
				FileUtils.copyToFile(is, cacheFile);
			} catch (final IOException ioe) {
				// If the copy fails, both collections stay null while the instance is still kept,
				// so no new load is tried until release.
				return;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (final IOException ioe) {
					}
				}
			}
		}

		long start = System.currentTimeMillis();
		Record absAppInfo;
		BufferedReader br = null;

		try {
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(cacheFile)));
			// Created only after the file opens; if opening throws, the collections stay null,
			// just as after a failed copy.
			topGameIds = new HashSet();
			topGames = new HashMap();

			String line;
			while ((line = br.readLine()) != null) {
				if (TextUtils.isEmpty(line)) {
					continue;
				}

				absAppInfo = Record.parse(line);

				if (absAppInfo == null) {
					continue;
				}

				// The key is only the hash, so a later line whose package hashes equal overwrites
				// the earlier Record in the map.
				final int pkgHash = absAppInfo.name.hashCode();
				topGameIds.add(pkgHash);
				topGames.put(pkgHash, absAppInfo);
			}
		} catch (final IOException ioe) {
			// An error partway through keeps the lines already read.
			ioe.printStackTrace();
		} catch (final NullPointerException npe) {
			throw npe;
		} catch (final OutOfMemoryError oome) {
			throw oome;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (final IOException ioe) {
				}
			}
		}
	}

	public boolean contains(final int pkgHash) {
		boolean result = false;

		synchronized (LOCK) {
			if (topGameIds != null) {
				try {
					result = topGameIds.contains(pkgHash);
				} catch (final NullPointerException npe) {
					throw npe;
				}
			}
		}

		return result;
	}

	public Record get(final Integer pkgHash) {
		synchronized (LOCK) {
			if (topGames == null) {
				return null;
			} else {
				return (Record) topGames.get(pkgHash);
			}
		}
	}

	public static File getTmpFile(final Context context) {
		final String path = context.getFilesDir().getAbsolutePath()
				+ "/topgames.tmp";
		return new File(path);
	}

	public static File getFile(final Context context) {
		final String path = context.getFilesDir().getAbsolutePath()
				+ "/topgames";
		return new File(path);
	}
}
