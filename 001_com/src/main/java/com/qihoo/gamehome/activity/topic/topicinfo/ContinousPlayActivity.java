/*
 * Screen that plays a topic's voice posts one after another. It reads the topic id and name from
 * the intent and sets up a ContinousPlayView with them. It then starts a FetchPlaylistTask whose
 * results go to ContinuePlayDataCallback. Leaving the screen toggles pause on the shared
 * PlayerManager.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.async.Status;
import com.qihoo.gamehome.player.PlayerManager;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 持续播放voice Activity
 */
public class ContinousPlayActivity extends AbsOnlineActivity {

    String topicTid = "";

    private String topicName = "";
    int pageIndex = 0;
    boolean loading = false;
    private Button replayButton;
    private List<PlayItem> playList = new ArrayList<PlayItem>();

    @Override
    protected int enterHighQuality() {
        return R.layout.continous_play_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read first because initViews passes topicName to the title and topicTid
        // to the play view.
        readIntentExtras();
        initViews();
        loadTopicSounds();
    }

    private void initViews() {
        setTitle(topicName);
        playView = (ContinousPlayView) findViewById(R.id.continousPlayView);
        playView.setmTid(topicTid);
        playView.setContinusPlayCallBack(new PlayStartCallback(this));
    }

    private void readIntentExtras() {
        topicTid = getIntent().getStringExtra("topic_tid");
        topicName = getIntent().getStringExtra("topic_name");
    }

    FetchPlaylistTask loadTask;
    ContinousPlayView playView;
    ResultListener loadCallback = new ContinuePlayDataCallback(this);

    private void loadTopicSounds() {
        //无网络
        if (!AppUtils.isNetworkAvailable(this) && playList.size() < 1) {
            showNoData();
        } else {
            showLoadingView();
            // A new task starts only when none exists or the last one has finished, so a call made
            // while a fetch is running only shows the loading view.
            if (loadTask == null || loadTask.getStatus() == Status.FINISHED) {
                // The third argument is false for the first fetch and true for every later one.
                loadTask = new FetchPlaylistTask(topicTid, loadCallback, loadTask != null);
                loadTask.execute(new String[]{pageIndex + ""});
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getInstance(this).togglePause();
    }

    @Override
    protected void loadData() {
        loadTopicSounds();
    }


    protected void reload() {
        // addTitleWidget must attach the inflated view first, so that findViewById can then find
        // the replay button by its id.
        View view = LayoutInflater.from(this).inflate(R.layout.continus_play_activity_replay_btn, null);
        addTitleWidget(view);
        replayButton = (Button) findViewById(R.id.replay_button);
        replayButton.setOnClickListener(new NextClickListener(this));
    }
}
