/*
 * Reloads the topic screen through its reload message after a successful login or any change of
 * user, so the topic is fetched again under the new account. The other login events are ignored.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamehome.LoginListener;

class AppStateListener implements LoginListener {
  final OneTopicInfomationActivity activity;

  AppStateListener(OneTopicInfomationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onUserChanged(boolean login) {
    activity.sendReloadMessage();
  }

  @Override
  public void onLogout() {

  }

  @Override
  public void onLoginSuccess() {
    activity.sendReloadMessage();
  }

  @Override
  public void onLoginFailed() {

  }

  @Override
  public void onUserInfoLoaded() {

  }

  @Override
  public void onLoginStart() {

  }
}
