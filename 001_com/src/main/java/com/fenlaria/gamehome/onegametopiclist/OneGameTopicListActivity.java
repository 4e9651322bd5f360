/*
 * Shows the topic list for one game. It reads the game id, name and package name from the
 * launching intent, titles the screen with the name, and hosts a SoftTopicTab fragment keyed by
 * the id. A button added to the title bar opens PublishTopicActivity and passes on the same three
 * values under different extra keys.
 */
package com.fenlaria.gamehome.onegametopiclist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsCustomTitleFragmentActivity;
import com.qihoo.gamehome.activity.publishtopic.PublishTopicActivity;
import com.qihoo.gamehome.tabs.SoftTopicTab;

public class OneGameTopicListActivity extends AbsCustomTitleFragmentActivity {

    private String gameName;
    private String gameId;
    private String gamePackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment is built on every creation, but it is only attached when there is no
        // saved state.
        SoftTopicTab list = new SoftTopicTab();
        gameId = getIntent().getStringExtra("gameId");
        gameName = getIntent().getStringExtra("gameName");
        gamePackageName = getIntent().getStringExtra("gamePackageName");
        // With no name extra, the title is left as it was.
        if (gameName != null)
            setTitle(gameName);
        list.setSoftId(gameId);
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.oneGameTopicList, list);
            // 发起提交事务
            fragmentTransaction.commit();
        } else {
            // On recreation the fragment manager has already put the earlier fragment back into
            // the container, so adding the new one would stack a duplicate. The restored one is
            // given the id again instead.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.oneGameTopicList);
            if (restored instanceof SoftTopicTab)
                ((SoftTopicTab) restored).setSoftId(gameId);
        }
        View publishView = LayoutInflater.from(this).inflate(R.layout.publish_topic_btn, null);
        addTitleWidget(publishView);
    }

    /**
     * Extras missing from the launching intent are null here and are forwarded as null.
     */
    public void onTopRightBtnClick(View v) {
        Intent intent = new Intent(this, PublishTopicActivity.class);
        intent.putExtra("playName", gameName);
        intent.putExtra("softId", gameId);
        intent.putExtra("packageName", gamePackageName);
        startActivity(intent);
    }

    /**
     * Returns the layout that holds the oneGameTopicList container the fragment is added to.
     */
    @Override
    protected int exitHighQuality() {
        return R.layout.one_game_topic_list;
    }
}
