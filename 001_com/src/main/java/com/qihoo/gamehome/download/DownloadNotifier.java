/*
 * Keeps the download notification in step with the service's counts. updateNotification takes
 * finished and active counts from the service and the failed count from mode. It turns them into
 * two text lines with buildNotificationTexts. It then posts them either as the service's
 * foreground notification, when anything has finished, or as a plain notification, comparing
 * against the counts stored by the previous call. Tapping a notification opens the download
 * screen, and onNotificationClick then clears mode and refreshes.
 */
package com.qihoo.gamehome.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.qihoo.gamecenter.R;

public class DownloadNotifier {

	/**
	 * Points at whichever notifier was constructed last; nothing here clears it.
	 */
	public static DownloadNotifier instance;
	
	private DownloadService service = null;
	
	private Context context = null;
	
	/**
	 * Serves as the failed-download count shown in the notification; onNotificationClick resets it
	 * to 0.
	 */
	public int mode = 0;
	
	/**
	 * Static, so the last-posted counts are shared by every notifier instance and survive a new
	 * instance replacing the old one.
	 */
	private static int lastActiveCount = 0;
	
	private static int lastFailedCount = 0;
	
	public DownloadNotifier(DownloadService service) {
		this.service = service;
		this.context = service.getApplicationContext();
		instance = this;
	}

	/**
	 * 更新在通知中心的下载提示信息<br >
	 */
	public void updateNotification() {

		Resources res = context.getResources();
		
    	if (res == null)
    		return;

    	int failedNum = mode;
    	int downloadedNum = service.getFinishedCount();
    	int downloadingNum = service.getActiveCount();
		
        String[] nt = buildNotificationTexts(downloadingNum, downloadedNum, failedNum);

    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
    	// Any finished download makes this the service's foreground notification under id 100003
    	// and removes the 100002 one, so the two never show together.
    	if (downloadedNum != 0) {
    		
    		Notification n = buildNotification(nt[0], nt[1],
					100003, Notification.FLAG_AUTO_CANCEL);
    		
    		service.startForeground(100003, n);
    		
    		nm.cancel(100002);
    		
    	} else {
    		
    		// Unchanged active and failed counts drop the foreground state instead of reposting;
    		// on a first call with all counts zero this branch wins, because both stored counts
    		// start at 0.
    		if (lastActiveCount == downloadingNum && lastFailedCount == failedNum) {
    			
				service.stopForeground(true);
				
    		} else if (downloadingNum == 0 && failedNum == 0) {

    			// Returning here skips the update of the stored counts, so the next call still
    			// compares against the previous values.
    			return;
    			
    		} else {
    			
    			Notification n = buildNotification(nt[0], nt[1],
    					100002, Notification.FLAG_AUTO_CANCEL);
    			
    			service.stopForeground(true);
    			
    			nm.notify(100002, n);
    			
    		}
    		
    	}
    	
    	lastActiveCount = downloadingNum;
    	lastFailedCount = failedNum;
	}

	/**
	 * Only the first nonzero count is formatted with the download title; later ones get an empty
	 * string in that slot. Example: 2 active, 0 finished, 1 failed gives the downloading text with
	 * the title, a full-width comma and the failed text, then the tap-to-open hint as line two.
	 */
	private String[] buildNotificationTexts(int activeCount, int finishedCount, int failedCount) {
		StringBuilder sb = new StringBuilder();
		String[] result = new String[] {"", ""};
        String title = context.getString(R.string.notification_download_name);
    	
		String title1 = "";
    	String title2 = "";
    	String title3 = "";

    	int count = 0;
		if (activeCount != 0) {
			title1 = context.getString(R.string.notification_downloading_num, activeCount, title);
			++count;
		}

		if (finishedCount != 0) {
			if (++count == 1) {
				title2 = context.getString(R.string.notification_downloaded_num, finishedCount, title);
			} else {
				title2 = context.getString(R.string.notification_downloaded_num, finishedCount, "");
			}
		}

		if (failedCount != 0) {
			if (++count == 1) {
				title3 = context.getString(R.string.notification_failed_num, failedCount, title);
			} else {
				title3 = context.getString(R.string.notification_failed_num, failedCount, "");
			}
		}

		// With all three counts nonzero the failed text takes the second line in place of the
		// hint.
		if (count == 3) {
			sb.append(title1).append("，").append(title2);
			result[0] = sb.toString();
			result[1] = title3;
		} else {
    		String[] titles = new String[] {title1, title2, title3};
    		String currChar = "";
    		for (int i = 0; i < titles.length; ++i) {
    			// An empty accumulator takes the next title as it is, and later empty titles add
    			// nothing, so empty categories leave no stray commas.
    			if (TextUtils.isEmpty(currChar)) {
    				currChar = titles[i];
    			} else {
    				currChar += (TextUtils.isEmpty(titles[i])? "" : "，" + titles[i]);
    			}
    		}
			result[0] = currChar;
			result[1] = context.getString(R.string.notification_click_open);
		}

		return result;
	}
	
	/**
	 * Both notification ids reset the failed count and refresh; intents without extras or with
	 * another key are ignored.
	 */
	public void onNotificationClick(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			int key = bundle.getInt("NOTIFICATION_KEY");
			switch (key) {
			case 100002:
				this.mode = 0;
				updateNotification();
				break;
			case 100003:
				this.mode = 0;
				updateNotification();
				break;
			}
		}
	}

	/**
	 * The mode parameter here is a flag mask ORed into the notification flags, not the
	 * failed-count field.
	 */
	private Notification buildNotification(String title, String text, int notifyId, int mode) {

		Notification n = new Notification();
		
		n.icon = R.drawable.gbox_icon_notifcation;
		n.when = 0;
		n.flags |= mode;
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.download_notifition);     
		views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.text, text);
    
		n.contentView = views;
    
		// The download screen is named rather than referenced, so the engine builds without the
		// screens.
		Intent intent = new Intent().setClassName(context, "com.qihoo.gamehome.activity.DownloadManagerActivity");
		intent.addFlags(541065216);
		// notifyId is both the extra read back by onNotificationClick and the PendingIntent
		// request code, so the two notifications keep separate pending intents.
		intent.putExtra("NOTIFICATION_KEY", notifyId);
		// A timestamp action makes this intent differ from earlier ones, so it is not matched to a
		// previously created PendingIntent.
		intent.setAction(System.currentTimeMillis()+"");
		intent.putExtra("flag_gamecenter_launche_from", "4");
		
		n.contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    
		return n;
	}
	
	/**
	 * Cancels each of the three ids, including 100004, which this class never posts, using the
	 * context passed in rather than the stored one.
	 */
	public void cancelAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(100003);
		nm.cancel(100002);
		nm.cancel(100004);
	}
	
}
