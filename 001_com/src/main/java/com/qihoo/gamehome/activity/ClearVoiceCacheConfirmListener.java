/*
 * Confirm-button callback of the clear-voice-cache dialog that SettingsItemClickListener builds. A
 * click starts a VoiceCacheCleanTask for the voice cache directory of that listener's activity,
 * and passes the task a tips string resource.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.VoiceCacheCleanTask;
import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.utils.CachePaths;

class ClearVoiceCacheConfirmListener implements ButtonCallback {

    final SettingsItemClickListener itemListener;

    ClearVoiceCacheConfirmListener(SettingsItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View view) {
        VoiceCacheCleanTask task = new VoiceCacheCleanTask(itemListener.activity, R.string.setting_clear_voice_cache_tips,
                CachePaths.getVoiceCachePath(itemListener.activity));
        task.execute();
    }
}
