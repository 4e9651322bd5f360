/*
 * Lists the games passed in by the caller and, through its adapter, sends the user on to an invite
 * screen for the tapped game. onCreate reads the Intent before building the views, because
 * initViews needs both fromOpen and the game list. A missing or empty list shows the blank tip
 * instead of rows.
 */
package com.qihoo.gamehome.activity.friend.selectgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;

import java.util.ArrayList;

public class GameSelectActivity extends AbsCustomTitleActivity {
    private ListView listView;
    private GameSelectAdapter adapter;
    private View blankTip;
    //是 前往邀人页面还是排排坐页面
    private int fromOpen = 1;

    private ArrayList gameList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取出intent中的参数
        readIntent();
        // 初始化对象和事件
        initViews();

        setTitle(R.string.select_game_title);
    }

    private void initViews() {
        blankTip = findViewById(R.id.blank_tip);
        blankTip.setVisibility(View.GONE);

        // 初始化列表和绑定适配器
        listView = (ListView) findViewById(R.id.game_player_list);
        adapter = new GameSelectAdapter(this, listView, 30);
        adapter.setViewMode(fromOpen);
        listView.setAdapter(adapter);

        if (gameList != null && gameList.size() > 0) {
            adapter.addItems(gameList);
        } else {
            blankTip.setVisibility(View.VISIBLE);
        }
    }

    private void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            fromOpen = data.getIntExtra("from_open", 1);
            // Null when the extra is absent, which initViews treats the same as an empty list.
            gameList = data.getParcelableArrayListExtra("game_list");
        }
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_select_game;
    }
}
