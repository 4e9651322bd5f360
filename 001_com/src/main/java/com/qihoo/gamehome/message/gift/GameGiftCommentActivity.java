/*
 * Screen listing games together with the gift messages friends sent for them. onCreate builds the
 * list and adapter, then loadData starts a GameGiftFetcher with this activity as its
 * GiftLoadListener. The fetcher calls onGiftsLoaded once with an errno and a flat list. On
 * success, the stored "gift" messages and notifications for the current qid are cleared and a
 * broadcast announces it. Leaving through back returns RESULT_OK with whether any gifts were
 * shown.
 */
package com.qihoo.gamehome.message.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.List;

public class GameGiftCommentActivity extends AbsOnlineActivity implements GiftLoadListener {

    private GameGiftAdapter adapter;
    private ListView listView;
    private View noGiftView;

    private boolean isMsgOpen = false;// 是否已显示赠送消息，离开时随结果返回

    @SuppressLint("NewApi")
    public void appendStepExtra(android.content.Intent intent) {
        String qid = AccountPrefs.getString2(getApplicationContext(), "qid").trim();
        if (!TextUtils.isEmpty(qid)) {
            MessageStore.cancelNotifications(this, qid, "");
            MessageStore.deleteByQidAndMsgType(this, qid, "gift");
            Intent intent1 = new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard");
            intent1.putExtra("extra_flag_type", "extra_type_invite");
            sendBroadcast(intent1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so the window flags are set before the base class sets up
        // its content.
        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(bundle);
        setTitle(R.string.message_gift_activity_title);
        // Must come before loadData, which clears and fills the adapter created here.
        reload();
        loadData();
    }

    private void reload() {
        noGiftView = findViewById(R.id.no_gift_info_layout);
        listView = (ListView) findViewById(R.id.game_gift_listview);
        adapter = new GameGiftAdapter(this, listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Without a network no request is made and the no-data view is shown straight away.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoData();
        } else {
            // Clears items before a new request so a reload does not add rows after the old ones.
            if (adapter != null && adapter.getItems() != null)
                adapter.getItems().clear();
            showLoadingView();
            new GameGiftFetcher(this).load(this);
        }
    }

    @Override
    public String exitHighQuality() {
        return null;
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_game_gift_comment;
    }


    @Override
    protected void onBackClick() {
        Intent intent = new Intent();
        intent.putExtra("is_msg_open", isMsgOpen);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through onBackClick so the result carrying isMsgOpen is set
        // before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGiftsLoaded(int errno, List gifts) {
        if (errno != 0) {
            showNoData();
        } else {
            if (adapter != null) {
                appendStepExtra(this.getIntent());
                if ((gifts != null) && (gifts.size() > 0)) {
                    adapter.addItems(gifts);
                    // Set only when at least one row was added. onBackClick returns it as
                    // is_msg_open.
                    isMsgOpen = true;

                    String qid = AccountPrefs.getString2(getApplicationContext(), "qid").trim();
                    MessageStore.cancelNotifications(this, qid, "");
                    MessageStore.deleteByQidAndMsgType(this, qid, "gift");
                    Intent intent = new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard");
                    sendBroadcast(intent);

                } else {
                    // The empty hint is part of the content, so showContent below still runs for
                    // this branch.
                    if (noGiftView != null) noGiftView.setVisibility(View.VISIBLE);
                }
                showContent();
                adapter.notifyDataSetChanged();

            } else {
                showNoData();
            }
        }
    }

    @Override
    public void showNoData() {
        super.showNoData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseResources calls release(true) on the base adapter.
        if (adapter != null) {
            adapter.releaseResources();
        }
    }

}
