/*
 * Runs the chosen main menu entry: each selection first calls onLaunchReserved, then opens login,
 * account management, the download manager, marking of installed games, feedback or settings, or
 * handles exit.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.ui.OnMenuItemSelectedListener;

class MainMenuListener implements OnMenuItemSelectedListener {
    final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int id) {
        // Runs for every id, including ids that no case matches.
        activity.onLaunchReserved();
        switch (id) {
        case R.string.main_menu_user_login:
            // 登录账号
        	MainActivity.checkNetworkAndLoad(activity, false, "mpc_yxhezi_and_center_4");
            break;
        case R.string.main_menu_user_manager:
            // 账号管理
        	activity.openAccountManager();
            break;
        case R.string.main_menu_download_manager:
            // 下载管理
            activity.startActivity(new Intent(activity, DownloadManagerActivity.class));
            break;
        case R.string.main_menu_unreg_game:
            // 标记已安装游戏
            activity.openMarkUncollected();
            break;
        case R.string.main_menu_feedback:
            // 意见反馈
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
            break;

        case R.string.main_menu_settings:
            // 设置
            activity.startActivity(new Intent(activity, SettingsActivity.class));
            break;
        // If a download manager exists and reports finished downloads, a dialog gets that count
        // instead of the app exiting; for example, 3 finished calls showUpdateDialog(3), while 0
        // exits at once.
        case R.string.main_menu_exit:
            // 退出
            DownloadManager dm = DownloadManager.getInstance();
            if (dm != null) {
                int finished = DownloadManager.getFinishedCount();
                if (finished != 0) {
                    activity.showUpdateDialog(finished);
                } else {
                    activity.exitApp();
                }
            } else {
                activity.exitApp();
            }
            break;
        }
    }
}
