/*
 * Main tab 4's message centre keeps four arrays that are read by the same sub-tab index (view id,
 * title, counted message types, target screen), plus the count views filled in onCreate.
 * refreshCounts reads the signed-in account's stored messages and rewrites every count. It runs on
 * resume, when a sub-tab screen returns, on the broadcasts passed on by LookMessageReceiver, and
 * on the select and cancel callbacks. Taps reach openSubTab through EntryClickListener or
 * onItemToggled. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;
import com.qihoo.gamehome.activity.lookmessage.lfriendmsg.GameLFriendMessageActivity;
import com.qihoo.gamehome.message.gift.GameGiftCommentActivity;
import com.qihoo.gamehome.message.newinvite.GameInviteMessageActivity;
import com.qihoo.gamehome.provider.message.MessageInfo;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.ui.OnCancelListener;
import com.qihoo.gamehome.ui.OnItemToggleListener;
import com.qihoo.gamehome.ui.OnSelectListener;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.List;

/**
 * Main tab 4: the message centre. It lists its sub-tabs (0 topic notices, 1 friend messages, 2
 * invites, 3 gifts), each with the count of stored messages of its types, and opens the screen of
 * a sub-tab when it is tapped or when the main screen passes a sub-tab index.
 */
public class LookMessageActivity extends AbsCustomTitleActivity implements OnItemToggleListener, OnSelectListener, OnCancelListener {

	/**
	 * The four arrays below are read by the same index, so an entry added to one must be added to
	 * all of them at the same position.
	 */
	private final int[] entryIds = { R.id.look_message_topic, R.id.look_message_friend,
			R.id.look_message_invite, R.id.look_message_gift };
	private final int[] entryTitles = { R.string.look_message_topic, R.string.look_message_friend,
			R.string.look_message_invite, R.string.look_message_gift };
	/** Stored message types counted on each sub-tab. */
	private final String[][] entryTypes = { {}, { "chat" }, { "invite", "appinvite" }, { "gift" } };

	private final Class[] entryScreens = { TopicMessageActivity.class, GameLFriendMessageActivity.class,
			GameInviteMessageActivity.class, GameGiftCommentActivity.class };

	/**
	 * Slots are filled in onCreate, and refreshCounts writes to every one of them.
	 */
	private TextView[] entryNums = new TextView[4];
	private BroadcastReceiver messageReceiver = new LookMessageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setCustomTitleEnabled(false);
		AppUtils.applyImmersiveWindow(getWindow());
		super.onCreate(savedInstanceState);
		for (int i = 0; i < entryIds.length; i++) {
			View entry = findViewById(entryIds[i]);
			((TextView) entry.findViewById(R.id.look_message_entry_title)).setText(entryTitles[i]);
			entryNums[i] = (TextView) entry.findViewById(R.id.look_message_entry_num);
			entry.setOnClickListener(new EntryClickListener(this, i));
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo.gamehome.receiver.NOTIFICATION_ARRIVED_BROADCAST");
		filter.addAction("com.qihoo.gamecenter.broadcast_message_has_cleard");
		// Registered only after every count view exists, since each broadcast leads straight to
		// refreshCounts.
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// that exception is swallowed so destruction goes on.
		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCounts();
	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_look_message;
	}

	/**
	 * Shows on each sub-tab how many stored messages of its types the signed-in account has.
	 */
	final void refreshCounts() {
		String qid = AccountPrefs.getString2(this, "qid");
		// With no signed-in qid the list is null, so every count is 0 and every number is hidden.
		List messages = TextUtils.isEmpty(qid) ? null : MessageStore.getMessagesByQid(this, qid.trim());
		for (int i = 0; i < entryNums.length; i++) {
			int count = 0;
			if (messages != null) {
				for (Object o : messages) {
					MessageInfo message = (MessageInfo) o;
					// A message counts once for each listed type it equals. With stored messages
					// of types chat, invite, appinvite and gift, the counts come out 0, 1, 2, 1;
					// sub-tab 0 lists no types, so it always stays 0.
					for (String type : entryTypes[i]) {
						if (type.equals(message.msgType)) {
							count++;
						}
					}
				}
			}
			entryNums[i].setText(String.valueOf(count));
			// A count of zero hides the number instead of showing 0.
			entryNums[i].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Opens the screen of sub-tab index; the result refreshes the counts.
	 */
	final void openSubTab(int index) {
		if (index >= 0 && index < entryScreens.length) {
			// The index is also the request code; an index out of range opens nothing.
			startActivityForResult(new Intent(this, entryScreens[index]), index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes every count, whatever the request code or result code.
		refreshCounts();
	}

	@Override
	public void onItemToggled(int index, boolean checked) {
		// Only a toggle to checked opens the screen; unchecking does nothing.
		if (checked) {
			openSubTab(index);
		}
	}

	@Override
	public void onIndexSelected(int index) {
		refreshCounts();
	}

	@Override
	public void onCancel() {
		refreshCounts();
	}
}
