package com.qihoo.gamehome.activity.coin;

/**
 * Copies the activity's coinCount into its coinView; the count is read when the runnable runs, not
 * when it is created.
 */
class InformationRefreshRunnable implements Runnable {
    final CoinConsumeInformationActivity activity;
    InformationRefreshRunnable(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coinView.setValue(activity.coinCount);
    }
}
