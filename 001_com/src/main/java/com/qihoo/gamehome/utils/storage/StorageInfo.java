/*
 * Reports free space of the system root directory in whole megabytes, using the same StatFs block
 * arithmetic and truncating division as ExternalStorage.
 */
package com.qihoo.gamehome.utils.storage;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo
{
	/** Return available megabytes of Root Storage */
	public static long getRootAvailableMegabytes()
	{
		StatFs rootFilePath = new StatFs(Environment.getRootDirectory().getPath());
		long block_size = rootFilePath.getBlockSize();
		long available_blocks = rootFilePath.getAvailableBlocks();

		return available_blocks * block_size / 1024 / 1024;
	}
}
