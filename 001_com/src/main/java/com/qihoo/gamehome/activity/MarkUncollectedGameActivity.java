/*
 * Lets the user pick launcher apps that the game library does not hold yet. onCreate shows a
 * loading view and starts MarkUncollectedLoadTask; reload builds the list by querying launcher
 * activities, dropping packages GameDataUtils reports as its own and packages already in the
 * application's game list, then sorting with MarkUncollectedComparator. The commit button starts
 * disabled, and updateCommitButton enables it while the adapter has at least one checked row.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.provider.game.GameDataUtils;
import com.qihoo.gamehome.provider.game.db.ItemInfo;

import java.util.Collections;
import java.util.List;

public class MarkUncollectedGameActivity extends AbsOnlineActivity {
    MarkUncollectedAdapter adapter;
    Button commitButton;
    private View.OnClickListener commitClickListener = new MarkUncollectedSubmitListener(this);
    ListView gameListView;
    List<ResolveInfo> games;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingTip("正在加载本地应用信息…");
        showLoadingView();
        this.gameListView = ((ListView) findViewById(R.id.listUnmark));
        new MarkUncollectedLoadTask(this).execute(new Void[0]);
        setTitle(R.string.unreg_game_title);
        this.commitButton = ((Button) findViewById(R.id.CommitBtn));
        this.commitButton.setOnClickListener(this.commitClickListener);
        this.commitButton.setEnabled(false);
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_mark_uncollected_game;
    }

    /**
     * Both filters mutate the list from queryIntentActivities in place; it holds one entry per
     * launcher activity, so a package with two launcher activities can appear twice.
     */
    final List<ResolveInfo> reload() {
        List items = queryLauncherActivities();
        removeRegisteredApps(items);
        removeInstalledInLibrary(items);
        Collections.sort(items, new MarkUncollectedComparator(this));
        return items;
    }


    private List<ResolveInfo> queryLauncherActivities() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        return pm.queryIntentActivities(intent, 0);
    }

    private void removeRegisteredApps(List<ResolveInfo> items) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ResolveInfo ri = items.get(i);
            String pkg = ri.activityInfo.packageName;
            // Removing shifts the next item into slot i, so i and count step back together.
            // Example: with [a, b, c] and a removed, i becomes -1 and count 2, and the loop next
            // checks b at index 0.
            if (GameDataUtils.isOwnPackage(pkg)) {
                items.remove(i);
                i--;
                count--;
            }
        }
    }

    private void removeInstalledInLibrary(List<ResolveInfo> items) {
        // Each candidate is compared by package name against every library item, a nested scan of
        // candidates times library size.
        List<ItemInfo> libItems = ((GameHomeApplication) getApplication()).getGames();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ResolveInfo ri = items.get(i);
            boolean found = false;
            for (ItemInfo info : libItems) {
                if (info.packageName.equals(ri.activityInfo.packageName)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                // Same step-back of i and count as in removeRegisteredApps, so no item is skipped.
                items.remove(i);
                i--;
                count--;
            }
        }
    }

    final void updateCommitButton() {
        if ((this.commitButton != null) && (this.adapter != null)) {
            boolean enabled = false;
            boolean[] states = this.adapter.getCheckedStates();
            // Stops at the first checked row; an empty states array leaves the button disabled.
            for (int i = 0; i < states.length; i++) {
                if (!states[i])
                    continue;
                enabled = true;
                break;
            }

            this.commitButton.setEnabled(enabled);
            // Asks the list to redraw its rows after a check change.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
    }
}
