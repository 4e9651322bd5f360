/*
 * Polls a message server for the signed-in account and turns each batch into stored messages,
 * per-type counters, status-bar notifications and broadcasts. onSync opens a MiopClient session,
 * then polls and acknowledges until the poller stops, the account changes or the network is marked
 * down, and finally disconnects. Three wait/notify pairs hold the work: qidLock holds onCollect
 * while qidPending is set, runningLock holds onProcess while the network is down, and errorLock
 * holds a failed session until onRefresh or onNetworkChanged signals. onRefresh swaps the account
 * and forces the current session to end.
 */
package com.qihoo.gamehome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.RemoteViews;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.message.miop.MessageCallback;
import com.qihoo.gamehome.message.miop.MiopClient;
import com.qihoo.gamehome.message.miop.packet.Field2;
import com.qihoo.gamehome.provider.message.MessageInfo;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.supports.stats.FlagPrefs;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.prefs.AppSettings;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePoller extends PollingThread implements MessageCallback {

	private WeakReference contextRef2;
	private MiopClient miopClient;
	/**
	 * True while polling must wait for an account. onStart sets it; onStop clears it and wakes
	 * onCollect.
	 */
	private AtomicBoolean qidPending;
	private AtomicBoolean stopped;
	/**
	 * onRefresh sets this when the account changes, so onSync leaves its loop. wakeWaiter and
	 * tickCounter reset it.
	 */
	private AtomicBoolean qidChanged;
	/**
	 * False while the network is marked unavailable; onProcess then waits on runningLock.
	 */
	private AtomicBoolean running2;
	/**
	 * Set once a poll in the current session has returned. After that, onError returns at once
	 * instead of waiting.
	 */
	private AtomicBoolean receiving;

	private String qid;
	private int qidNumber;
	private Object qidLock;
	private Object runningLock;
	private Object errorLock;
	/**
	 * Records a signal that arrives before onError starts waiting, so that signal still releases
	 * it; a bare notify would be lost.
	 */
	private boolean errorSignalled;
	private NotificationManager notificationManager;
	/**
	 * Scratch list of distinct package names from one batch, cleared before and after each
	 * onResponse.
	 */
	private List pendingPackages;
	private MessageCallback listener;

	public MessagePoller(final Context context, final Handler handler) {
		super(context, handler);
		contextRef2 = null;
		qidPending = new AtomicBoolean(false);
		stopped = new AtomicBoolean(false);
		qidChanged = new AtomicBoolean(false);
		running2 = new AtomicBoolean(true);
		receiving = new AtomicBoolean(false);
		qidLock = new Object();
		runningLock = new Object();
		errorLock = new Object();
		pendingPackages = new ArrayList();
		contextRef2 = new WeakReference(context);
		qid = AccountPrefs.getString2(context, "qid");
		// A digits-only qid becomes its int value, for example "12345" gives 12345; an empty or
		// non-numeric qid gives 0.
		qidNumber = TextUtils.isEmpty(qid) ? 0 : (TextUtils.isDigitsOnly(qid) ? Integer.valueOf(qid).intValue() : 0);
		notificationManager = (NotificationManager) context.getSystemService("notification");
		// onSync reports through listener, so responses and errors come back to this same
		// instance.
		listener = this;
		qidPending.set(true);
		stopped.set(false);
	}

	public void wakeWaiter() {
		receiving.set(false);
		try {
			if (miopClient == null) {
				miopClient = new MiopClient((new StringBuilder()).append(qid).append("@mgamebox").toString(), 300);
			}
			miopClient.connect();
		} catch (Exception ex) {
		}
		qidChanged.set(false);
	}

	/**
	 * Ends a session by disconnecting and dropping the client, so the next wakeWaiter builds a new
	 * client with the current qid.
	 */
	public void tickCounter() {
		try {
			if (miopClient != null) {
				miopClient.disconnect();
			}
		} catch (Exception ex) {
		}
		miopClient = null;
		qidChanged.set(false);
	}

	protected boolean isStopped() {
		return stopped.get();
	}

	protected void onCollect() {
		if (qidPending.get()) {
			synchronized (qidLock) {
				try {
					qidLock.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	protected void onProcess() {
		if (!running2.get()) {
			synchronized (runningLock) {
				try {
					runningLock.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Marks the poller stopped and then releases every waiter: onStop frees qidLock, and
	 * onNetworkChanged(true) frees runningLock and errorLock. The context is dropped after that.
	 */
	protected void onCancel() {
		stopped.set(true);
		onStop();
		onNetworkChanged(true);
		awaitResume();
		contextRef2 = null;
	}

	protected void throttle() {
	}

	protected void onIdle() {
	}

	/**
	 * The loop checks its three exit conditions before each poll, so a change made by onRefresh,
	 * onCancel or onNetworkChanged takes effect after the poll in progress.
	 */
	protected void onSync() {
		try {
			wakeWaiter();
			do {
				if (isStopped() || qidChanged.get() || !running2.get()) {
					break;
				}
				List<Field2> field2s = miopClient.poll().getMessages();
				// Every batch, empty or not, is acknowledged after it is handled.
				receiving.set(true);
				if (field2s.isEmpty()) {
					miopClient.acknowledge();
					continue;
				}
				listener.onResponse(qid, field2s);
				miopClient.acknowledge();
				continue;
			} while (true);
		} catch (Exception e) {
			// Any exception, from connect, poll or handling, goes to onError, which may block
			// until it is signalled. The finally block then disconnects.
			listener.onError(e);
		} finally {
			tickCounter();
		}
	}

	/**
	 * With no account the poller stays pending; with an account it is released. Either way the
	 * base class then starts, unless the context has already been collected.
	 */
	public void startTask() {
		Context context = (Context) contextRef2.get();
		if (context != null) {
			if (TextUtils.isEmpty(qid)) {
				onStart();
			} else {
				onStop();
			}
			super.startTask();
		}
	}

	public void onStart() {
		qidPending.set(true);
	}

	/**
	 * bmsgNum becomes true once any message in the batch is an invite, gift or chat, and stays
	 * true after that. For example, [gift, other] gives true and [other] gives false.
	 */
	public void onResponse(final String sqid, final List files) {
		pendingPackages.clear();
		boolean bmsgNum = false;
		Field2 item;
		for (Iterator iterator = files.iterator(); iterator.hasNext();) {
			item = (Field2) iterator.next();
			if (bmsgNum) {
				parseMessage(item.asString(), pendingPackages);
			} else {
				bmsgNum = parseMessage(item.asString(), pendingPackages);
			}
		}

		notifyPackages(pendingPackages, bmsgNum);
		pendingPackages.clear();
	}

	/**
	 * A session that has already received returns at once. Otherwise the call waits until
	 * errorSignalled is set, and then clears the flag for the next failure.
	 */
	public void onError(final Throwable throwable) {
		if (receiving.get()) {
			return;
		}
		synchronized (errorLock) {
			try {
				if (!errorSignalled) {
					errorLock.wait();
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			errorSignalled = false;
		}
	}

	/**
	 * Parses one JSON message into a MessageInfo, with missing keys becoming empty strings or 0.
	 * It bumps the matching type counter, stores the message and adds its package to pnames once.
	 * It returns true only for appinvite, invite, gift or chat. Malformed JSON returns false and
	 * stores nothing.
	 */
	private boolean parseMessage(final String file, final List pnames) {
		boolean bmsgNum = false;
		Context context = (Context) contextRef2.get();
		if (context == null) {
			return bmsgNum;
		}
		bmsgNum = false;
		try {
			JSONObject root = new JSONObject(file);
			String msgid = root.optString("msgid", "");
			String appkey = root.optString("appkey", "");
			String pname = root.optString("pname", "");
			String type = root.optString("type", "");
			String from = root.optString("from", "");
			int fromid = root.optInt("fromid", 0);
			String notitext = root.optString("notitext", "");
			String softIdStr = root.optString("soft_id", "");
			String name = root.optString("name", "");
			String fromphone = root.optString("fromphone", "");
			String fromface = root.optString("fromface", "");
			String logoUrl = root.optString("logo_url", "");

			MessageInfo msgInfo = new MessageInfo();
			msgInfo.qid = qidNumber;
			msgInfo.msgId = Integer.valueOf(msgid);
			msgInfo.appKey = appkey;
			msgInfo.packageName = pname;
			msgInfo.msgType = type;
			msgInfo.who = from;
			msgInfo.fromId = fromid;
			msgInfo.notiText = notitext;
			msgInfo.softId = TextUtils.isEmpty(softIdStr) ? 0 : (TextUtils.isDigitsOnly(softIdStr) ? Integer.valueOf(softIdStr).intValue() : 0);
			msgInfo.appName = name;
			msgInfo.fromPhone = fromphone;
			msgInfo.fromFace = fromface;
			msgInfo.logoUrl = logoUrl;

			if ("appinvite".equals(msgInfo.msgType) || "invite".equals(msgInfo.msgType)) {
				FlagPrefs.addInviteMsgNum(context, 1);
			} else if ("gift".equals(msgInfo.msgType)) {
				FlagPrefs.addGiftMsgNum(context, 1);
			} else if ("chat".equals(msgInfo.msgType)) {
				FlagPrefs.addChatMsgNum(context, 1);
			}

			MessageStore.saveMessage(context, msgInfo);
			if (pnames.indexOf(pname) == -1) {
				pnames.add(pname);
			}

			bmsgNum = "appinvite".equals(msgInfo.msgType) || "invite".equals(msgInfo.msgType) ? true : ("gift".equals(msgInfo.msgType) ? true : "chat".equals(msgInfo.msgType));
		} catch (JSONException e) {
		}
		return bmsgNum;
	}

	/**
	 * Counts come from what MessageStore returns for the qid and package, not from the batch
	 * itself. The name and soft id are taken from the first stored item.
	 */
	private void notifyPackages(final List pnames, final boolean bmsgNum) {
		boolean bmsgInvite = false;
		Context context = (Context) contextRef2.get();
		if (context == null) {
			return;
		}
		int qid2 = qidNumber;
		context.getString(R.string.app_package_name);
		String pname;
		List msgItems;
		String name;
		int softid;
		int invite_count;
		int gift_count;
		int challenge_count;
		int chat_count;
		for (Iterator<String> iterator = pnames.iterator(); iterator.hasNext();) {
			pname = iterator.next();
			msgItems = MessageStore.getMessagesByQidAndPname(context, qid, pname);
			if (msgItems != null && msgItems.size() != 0) {
				MessageInfo item1 = (MessageInfo) msgItems.get(0);
				name = item1.appName;
				softid = item1.softId;
				invite_count = 0;
				gift_count = 0;
				challenge_count = 0;
				chat_count = 0;
				for (Iterator iterator1 = msgItems.iterator(); iterator1.hasNext();) {
					MessageInfo minfo = (MessageInfo) iterator1.next();
					if (minfo == null) {
						continue;
					}
					if ("appinvite".equals(minfo.msgType) || "invite".equals(minfo.msgType)) {
						invite_count++;
						bmsgInvite = true;
					} else if ("gift".equals(minfo.msgType)) {
						gift_count++;
					} else if ("chat".equals(minfo.msgType)) {
						chat_count++;
					} else if ("voice".equals(minfo.msgType)) {
						// Voice messages are counted, but they appear in neither the text nor
						// MSGCOUNT.
						challenge_count++;
					}
				}

				String tickMsg = "";
				String delimitter = "";
				// Parts are joined with U+3001. For example, 2 invites and 1 chat give the invite
				// text, then U+3001, then the chat text, with no delimiter left over for the
				// missing gift part.
				if (invite_count > 0) {
					tickMsg = (new StringBuilder()).append(tickMsg).append(context.getString(R.string.msg_only_invite, new Object[] { Integer.valueOf(invite_count) })).toString();
					delimitter = "\u3001";
				}
				if (gift_count > 0) {
					tickMsg = (new StringBuilder()).append(tickMsg).append(delimitter).append(context.getString(R.string.msg_only_gift, new Object[] { Integer.valueOf(gift_count) })).toString();
					delimitter = "\u3001";
				}
				if (chat_count > 0) {
					tickMsg = (new StringBuilder()).append(tickMsg).append(delimitter).append(context.getString(R.string.msg_only_chat, new Object[] { Integer.valueOf(chat_count) })).toString();
				}

				// A notification is posted only when there is text and this batch held a counted
				// type. Because softid is the notify id, a later batch for the same soft id
				// replaces it.
				if (!TextUtils.isEmpty(tickMsg) && bmsgNum) {
					String title = (new StringBuilder()).append(context.getString(R.string.msg_prefix)).append(tickMsg).append("\uFF0C").toString();
					Notification notification = buildNotification(name, title, pname, softid, softid, 2);
					if (notification != null) {
						notificationManager.notify(softid, notification);
						FlagPrefs.addNotificationNum(context, 1);
					}
				}
				// The new-message flag and the broadcast go out for every package that has stored
				// messages, even when no notification was shown.
				HomePrefs.setHasNewMsg(context, true);
				Intent intent = new Intent("com.qihoo.gamehome.receiver.NOTIFICATION_ARRIVED_BROADCAST");
				intent.putExtra("NOTIFICATION_ARRIVED_BROADCAST_KEY_QID", qid2);
				intent.putExtra("NOTIFICATION_ARRIVED_BROADCAST_KEY_SOFTID", softid);
				intent.putExtra("NOTIFICATION_ARRIVED_BROADCAST_KEY_PKG", pname);
				intent.putExtra("NOTIFICATION_ARRIVED_BROADCAST_KEY_MSGCOUNT", invite_count + gift_count + chat_count);
				context.sendBroadcast(intent);
			}
		}

		if (bmsgInvite) {
			sendFriendBroadcast(context);
		}
	}

	public static void sendFriendBroadcast(final Context context) {
		sendFriendBroadcast(context, -1, null);
	}

	/**
	 * ACTION is added only for a positive flag and QID only for a non-empty array, so the
	 * one-argument form sends neither.
	 */
	public static void sendFriendBroadcast(final Context context, final int flag, final String qids[]) {
		if (context != null) {
			Intent intent = new Intent("com.qihoo.gamehome.receiver.NOTIFICATION_360_FRIEND_BROADCAST");
			intent.putExtra("NOTIFICATION_360_FRIEND_BROADCAST_TYPE", 1);
			if (flag > 0) {
				intent.putExtra("NOTIFICATION_360_FRIEND_BROADCAST_ACTION", flag);
			}
			if (qids != null && qids.length > 0) {
				intent.putExtra("NOTIFICATION_360_FRIEND_BROADCAST_QID", qids);
			}
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Acts only when the stored qid differs from the current one. It cancels the old account's
	 * notifications, holds polling, ends the session and releases any waiting onError before
	 * switching accounts.
	 */
	public void onRefresh() {
		Context context = (Context) contextRef2.get();
		if (context == null) {
			return;
		}
		String nqid = AccountPrefs.getString2(context, "qid");
		if (!qid.equals(nqid)) {
			if (!TextUtils.isEmpty(qid)) {
				MessageStore.cancelNotifications(context, qid, "");
			}
			onStart();
			tickCounter();
			synchronized (errorLock) {
				errorSignalled = true;
				errorLock.notify();
			}
			qid = nqid;
			qidNumber = TextUtils.isEmpty(qid) ? 0 : (TextUtils.isDigitsOnly(qid) ? Integer.valueOf(qid).intValue() : 0);
			// This must come after tickCounter, which resets qidChanged to false.
			qidChanged.set(true);
			if (!TextUtils.isEmpty(qid)) {
				// Polling is released again only when the new account is not empty.
				onStop();
			}
		}
	}

	public void onStop() {
		qidPending.set(false);
		synchronized (qidLock) {
			qidLock.notify();
		}
	}

	/**
	 * Only the suffix is colored and enlarged. For a base of "abc" and a 4-character suffix, the
	 * spans cover 3 to 7.
	 */
	private static SpannableStringBuilder buildStyledText(final Context ctx, final String base, final String suffix) {
		int size = base.length();
		String displayStr = (new StringBuilder()).append(base).append(suffix).toString();
		SpannableStringBuilder textWithSpans = new SpannableStringBuilder(displayStr);
		textWithSpans.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.black)), size, suffix.length() + size, 33);
		textWithSpans.setSpan(new RelativeSizeSpan(1.1F), size, suffix.length() + size, 33);
		return textWithSpans;
	}

	/**
	 * text1 gets the msg_view suffix styled. phone is used both as NOTIFICATION_KEY and as the
	 * PendingIntent request code, so different values keep separate pending intents.
	 */
	private Notification buildNotification(final String title, final String text1, final String pname, final int phone, final int msgcount, final int tabextra) {
		Context ctx = (Context) contextRef2.get();
		if (ctx == null) {
			return null;
		}
		Notification notification = new Notification();
		notification.icon = R.drawable.gbox_icon_notifcation;
		notification.when = 0L;
		notification.flags |= 0x10;
		// Default alerts are added only when the app is in the background, no call is active and
		// the ring setting is on.
		if (!AppUtils.isAppInForeground(ctx) && !AppUtils.isInCall(ctx) && shouldUseDefaults(ctx)) {
			notification.defaults = 1;
		}
		RemoteViews rv = new RemoteViews(ctx.getPackageName(), R.layout.download_notifition);
		rv.setTextViewText(R.id.title, title);
		SpannableStringBuilder ssb = buildStyledText(ctx, text1, ctx.getString(R.string.msg_view));
		rv.setTextViewText(R.id.text, ssb);
		notification.contentView = rv;
		Intent intent = new Intent("com.qihoo.gamecenter.broadcast.NOTIFICATIONCOMMINGIN");
		intent.putExtra("NOTIFICATION_KEY", phone);
		intent.putExtra("NOTIFICATION_SOFT_ID", msgcount);
		intent.putExtra("NOTIFICATION_PKG", pname);
		intent.putExtra("NOTIFICATION_GAMENAME", title);
		intent.putExtra("extra_flag_sub_tab_index", tabextra);
		PendingIntent top = PendingIntent.getBroadcast(ctx, phone, intent, 0x8000000);
		notification.contentIntent = top;
		return notification;
	}

	private boolean shouldUseDefaults(final Context ctx) {
		return AppSettings.isMsgNotificationRing(ctx);
	}

	/**
	 * Only true wakes onProcess, but errorLock is signalled in both cases, so a failed session
	 * stops waiting.
	 */
	public void onNetworkChanged(final boolean available) {
		running2.set(available);
		if (available) {
			synchronized (runningLock) {
				runningLock.notify();
			}
		}
		synchronized (errorLock) {
			errorSignalled = true;
			errorLock.notify();
		}
	}

}
