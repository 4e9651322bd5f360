/*
 * Wraps Environment and StatFs to report whether external storage is mounted, give its root
 * directory and report its free space.
 */
package com.qihoo.gamehome.utils.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorage
{
	public static String musicDir = "Music";
	public static String picturesDir = "Pictures";
	public static String ebookDir = "ebook";
	public static String moviesDir = "Movies";
	public static String dcimDir = "DCIM";

	public static boolean isExternalStorageMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static File getExternalStorageDir()
	{
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Same test as isExternalStorageMounted: only the mounted read-write state counts, not
	 * MEDIA_MOUNTED_READ_ONLY.
	 */
	public static boolean isExternalStorageReady()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static long getExternalAvailableMegabytes()
	{
		StatFs rootFilePath = new StatFs(Environment
				.getExternalStorageDirectory().getPath());
		long block_size = rootFilePath.getBlockSize();
		long available_blocks = rootFilePath.getAvailableBlocks();

		// The block count and size are held in longs, so their product cannot overflow int.
		// Division truncates: 1000 blocks of 4096 bytes make 4,096,000 bytes, which gives 3 MB.
		return available_blocks * block_size / 1024 / 1024;
	}
}
