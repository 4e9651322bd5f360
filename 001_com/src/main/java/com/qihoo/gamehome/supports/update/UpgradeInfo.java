/*
 * Holds one parsed update-server entry and renders it for the upgrade dialog. The owner gives
 * toString access to the checker's Context for string resources.
 */
package com.qihoo.gamehome.supports.update;

import com.qihoo.gamecenter.R;

public class UpgradeInfo {

    final UpgradeChecker owner;
    
	public boolean  forceUpdate; // 是否为强制更新
    public String   versionName;
    public int      versionCode;
    public String   url;
    public String   diffUrl;
    public long     diffSize;
    public String   md5;
    public long     size;
    public String   message;
    /**
     * 0 means success; -1 means the response could not be parsed.
     */
    public int      errno;
    
    public UpgradeInfo(UpgradeChecker owner) {

        this.owner = owner;
    }

    @Override
    public String toString() {
        return String.format(owner.context.getString(R.string.upgrade_lastest_info), versionName) + message;
    }

}
