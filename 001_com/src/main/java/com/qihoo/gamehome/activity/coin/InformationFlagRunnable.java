package com.qihoo.gamehome.activity.coin;

/**
 * Calls refresh on the activity's coinView with the flag fixed at construction, so each instance
 * replays the same value whenever it runs.
 */
class InformationFlagRunnable implements Runnable {
    final CoinConsumeInformationActivity activity;
    final boolean enabled;
    InformationFlagRunnable(CoinConsumeInformationActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        activity.coinView.refresh(enabled);
    }
}
