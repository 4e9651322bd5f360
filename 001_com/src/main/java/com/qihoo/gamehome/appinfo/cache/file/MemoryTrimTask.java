/*
 * Listener that counts one more icon and, once the count passes the owner's limit, deletes the
 * older half of the icon folder, then recounts it. It holds the owner's monitor throughout, so
 * trims and count refreshes on one cache never overlap.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import com.qihoo.gamehome.appinfo.loader.ConfigCheckListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** trimming cache directory_icon */
class MemoryTrimTask implements ConfigCheckListener { final AbstractFileCache owner;

	MemoryTrimTask(AbstractFileCache owner) {
		this.owner = owner;
	}

	@Override
    public Void onCheck(Void... voids) {
        synchronized (owner) {
            // With the external-storage limit of 1000, the save that takes the count to 1001
            // starts a trim.
            if(owner.iconCount.addAndGet(1) > owner.getMaxIconCount()){
                List<File> allFiles = null;
                try {
                    allFiles = Arrays.asList(owner.iconDir.listFiles());
                    Collections.sort(allFiles, owner.comparator);
                    // Half the listed files, rounded down: 1001 files give 500 deletions, oldest
                    // first, leaving 501.
                    int deleteSize = (int) (allFiles.size()*0.5f);
                    for(int i = 0; i < deleteSize; i++){
                        try {
                        	allFiles.get(i).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    if(allFiles != null && allFiles.size() != 0) {
                    	for(File file : allFiles) {
                    		try {
                    			file.delete();
                    		} catch (Exception  e2) {
								e2.printStackTrace();
							}
                    	}
                    }
                }finally{
                    System.gc();
                    owner.refreshIconCount();
                }
            }
        }
        return null;
    }
}
