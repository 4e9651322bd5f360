/*
 * Applies a suggested-friend page from FriendListTask to FriendFragment's list. A missing result,
 * or code -9 or -11, gives an error toast. A non-empty page with code 0 replaces the adapter's
 * items, shows a change footer when there are at least 5, and moves the paging offset. An empty
 * page shows the empty footer instead.
 */
package com.qihoo.gamehome.activity.friend;

import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

class FriendListCallback implements ResultListener {
    final FriendFragment fragment;

    FriendListCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj, boolean isGameCacheValid) {
        handleFriendResult((TaskSlot) obj, isGameCacheValid);
    }

    public void handleFriendResult(TaskSlot ts, boolean result) {
        this.fragment.hideLoading();
        // result is FriendListTask's flag: true when the page was null or had fewer than 5 items.
        this.fragment.hasMore = result;
        if (ts == null || -9 == ts.code || -11 == ts.code) {
            CustomToast.show(this.fragment.getHostActivity(), R.string.error_tips);
            return;
        }
        // data must be non-null here. A non-empty page with a nonzero code other than -9 or -11
        // only hides the loading view.
        if (((List) ts.data).size() >= 1) {
            if (ts.code == 0) {
                this.fragment.listView.removeFooterView(this.fragment.emptyFooter);
                // The list is hidden while the adapter is reset and re-attached, then shown again.
                this.fragment.listView.setVisibility(View.GONE);
                this.fragment.adapter.reset(true);
                this.fragment.adapter.setItems((List) ts.data);
                this.fragment.listView.setAdapter(this.fragment.adapter);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.listView.setVisibility(View.VISIBLE);
                // The footer is inflated once and reused; its change button fetches the next page
                // through loadFriends.
                if (this.fragment.moreFooter == null) {
                    this.fragment.moreFooter = LayoutInflater.from(this.fragment.getHostActivity()).inflate(R.layout.add_friend_footer, null);
                    this.fragment.moreFooter.findViewById(R.id.changebutton).setOnClickListener(new ChangeFriendsListener(this));
                }
                // Removing the footer before the conditional add keeps it from being added twice
                // across pages. It appears only when the adapter holds 5 or more items.
                this.fragment.listView.removeFooterView(this.fragment.moreFooter);
                if (this.fragment.adapter.getItems() != null && this.fragment.adapter.getItems().size() >= 5) {
                    this.fragment.listView.addFooterView(this.fragment.moreFooter);
                }
                // Example: offset 0 plus a 5-item page gives 5. If that page has endFlag 1, offset
                // goes back to 0, so the next change starts from the first page.
                this.fragment.offset = this.fragment.offset + ((List) ts.data).size();
                if (1 == ts.endFlag) {
                    this.fragment.offset = 0;
                    return;
                }
                return;
            }
            return;
        }
        // Empty page: both footers are cleared, the adapter gets the empty list, and only
        // emptyFooter is shown.
        this.fragment.listView.removeFooterView(this.fragment.moreFooter);
        this.fragment.listView.removeFooterView(this.fragment.emptyFooter);
        this.fragment.adapter.setItems((List) ts.data);
        this.fragment.listView.addFooterView(this.fragment.emptyFooter);
    }
}
