/*
 * Runnable that copies the settings list's measured height into the activity's dialogWidth field;
 * before the list is measured that height is 0.
 */
package com.qihoo.gamehome.activity;

class SettingsHeightUpdater implements Runnable {

    final SettingsActivity activity;

    SettingsHeightUpdater(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialogWidth = activity.listView.getMeasuredHeight();
    }
}
