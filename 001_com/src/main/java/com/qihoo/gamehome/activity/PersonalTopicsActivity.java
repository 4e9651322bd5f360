/*
 * Shows the topic list of the user whose qid arrives in the extra_flag_qid extra, through a
 * PersonalTopicTab fragment added in onCreate. The title picks one of two strings depending on
 * AppUtils.isSameQid for that qid, and the custom title gains a publish button. Results returned
 * from other screens can refresh the fragment.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.tabs.PersonalTopicTab;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.BitmapUtils;

public class PersonalTopicsActivity extends AbsCustomTitleFragmentActivity
{
  private PersonalTopicTab topicFragment;
  private String qid;

  @Override
  protected int exitHighQuality()
  {
    return R.layout.one_game_topic_list;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.qid = getIntent().getStringExtra("extra_flag_qid");
    showTopicFragment();
    updateTitle();
  }

  private void updateTitle() {
    if (AppUtils.isSameQid(this, this.qid))
      setTitle(R.string.personal_topics_title_wo);
    else
      setTitle(R.string.personal_topics_title_ta);
  }

  private void showTopicFragment()
  {
    this.topicFragment = new PersonalTopicTab();
    this.topicFragment.setQid(this.qid);
    android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.oneGameTopicList, this.topicFragment);
    transaction.commit();
  }

  @Override
  protected void initCustomTitle() {
    super.initCustomTitle();
    ImageView publishBtn = new ImageView(this);
    publishBtn.setImageResource(R.drawable.title_btn_publish_topic);
    publishBtn.setPadding(0, 0, BitmapUtils.dpToPx(this, 12.6F), 0);
    publishBtn.setOnClickListener(new PersonalTopicsPublishListener(this));
    addTitleWidget(publishBtn);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Refreshes on request 257 with result -1, or on request 100 when the returned data has
    // topic_delete_result set to true; any other result leaves the list as it is. topicFragment is
    // set in onCreate, which runs before results are delivered.
    if ((requestCode == 257) && (resultCode == -1))
      this.topicFragment.refresh();
    else if ((requestCode == 100) && (data != null) && (data.getBooleanExtra("topic_delete_result", false)))
      this.topicFragment.refresh();
  }
}
