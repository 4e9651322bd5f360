/*
 * Counts one more thumbnail under the owner's monitor, the thumbnail counterpart of the icon trim.
 * Once the count passes the owner's limit, it deletes the older half of the thumbnail folder and
 * recounts it from disk.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import com.qihoo.gamehome.appinfo.loader.StateCheckListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** trimming cache directory_thumbnail */
class ThumbnailTrimTask implements StateCheckListener { final AbstractFileCache owner;

	ThumbnailTrimTask(AbstractFileCache owner) {
		this.owner = owner;
	}

	@Override
    public Void onCheck(Void... voids) {
        synchronized (owner) {
            // With the internal limit of 100, the call that reaches 101 trims: 101 files give
            // (int) 50.5 = 50 deletions.
            if(owner.thumbnailCount.addAndGet(1) > owner.getMaxThumbnailCount()){
                List<File> allFiles = null;
                try {
                    allFiles = Arrays.asList(owner.thumbnailDir.listFiles());
                    Collections.sort(allFiles,owner.comparator);
                    int deleteSize = (int) (allFiles.size()*0.5f);
                    for(int i = 0; i < deleteSize;i++){
                        try {
                        	allFiles.get(i).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    // Any exception lands here. If listing failed, allFiles is still null and
                    // nothing is deleted; otherwise every listed file is removed.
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
                    owner.refreshThumbnailCount();
                }
            }
        }
        return null;
    }
}
