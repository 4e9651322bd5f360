/*
 * List adapter for game rows in one column. It loads each row's icon with
 * AppUtils.getAppIconBitmap, keyed by the item's packageHash, and binds rows through a
 * GameItemHolder cached in each view's tag. The items list holds ItemInfo objects, and batch coin
 * results, progress updates and scrolling all find rows by packageName. onBatchResult updates each
 * matching row's time, progress and pendingCount, sums the coins collected, and reports the totals
 * as message 1026 to the handler passed to the constructor.
 */
package com.qihoo.gamehome.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.wallet.ActionResult;
import com.qihoo.gamehome.model.ProgressInfo;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseImageListAdapter {
    /**
     * Changes only through setEditMode, which refreshes the list only when the value actually
     * changes.
     */
    boolean editMode;
    String lastKey;
    GameItemActionListener listener;
    Handler handler2 = null;
    /**
     * Cleared by clearLoadingFlag and at the start of every onBatchResult call, even when the
     * result is empty.
     */
    boolean loading = false;

    public GameListAdapter(Activity activity, Handler handler, ListView listView, int width) {
        super(activity, listView, width);
        handler2 = handler;
    }

    public void clearLoadingFlag() {
        loading = false;
    }

    public void onBatchResult(List<ActionResult> result, int gameCoins) {
        loading = false;
        // A null or empty result leaves the rows untouched and sends no message to the handler.
        if (result != null && result.size() > 0 && items != null) {
            int coins = 0;
            for (int i = 0; i < result.size(); i++) {
                ActionResult ar = result.get(i);
                if (ar != null) {
                    // codes of -10 and below are network failures for the whole batch
                    if (ar.code <= -10) {
                        // A code of -10 shows the time-out message, and any lower code shows the
                        // generic network error. In both cases every ItemInfo row gets
                        // pendingCount 2, and the method returns before any coins are counted or
                        // the handler is told.
                        if (ar.code == -10)
                            CustomToast.show(activity, R.string.net_time_out);
                        else
                            CustomToast.show(activity, R.string.net_other_error);

                        for (int j = 0; j < items.size(); j++) {
                            Object object = items.get(j);
                            if (object instanceof ItemInfo) {
                                ItemInfo info = (ItemInfo) object;
                                info.pendingCount = 2;
                            }
                        }

                        notifyDataSetChanged();

                        return;
                    }

                    // Entries with a null or empty packageName are skipped.
                    if (ar.packageName != null && ar.packageName.length() > 0) {
                        for (int j = 0; j < items.size(); j++) {
                            Object object = items.get(j);
                            if (object instanceof ItemInfo) {
                                ItemInfo item = (ItemInfo) object;
                                // Only the first row with this packageName is updated, because of
                                // the break below.
                                if (item.packageName.equals(ar.packageName)) {
                                    item.cumulativeTime = ar.cumulativeTime;
                                    item.progressState = ar.amount;

                                    // Code 0 adds the amount to the coin total; for example,
                                    // successes with amounts 5 and 3 give coins 8. Code -1 and
                                    // other non-zero codes above -10 set the row to pendingCount 2
                                    // and each show a toast.
                                    if (ar.code == 0) {
                                        coins += ar.amount;
                                        item.pendingCount = 3;
                                    } else {
                                        item.pendingCount = 2;
                                        if (ar.code == -1)
                                            CustomToast.show(activity, R.string.coin_collect_up_error);
                                        else
                                            CustomToast.show(activity, R.string.net_other_error);
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (handler2 != null) {
                // Both counts must be positive to be reported; otherwise 1026 is sent with zeros.
                // Each batch that reaches this point therefore produces exactly one 1026 message.
                if (coins > 0 && gameCoins > 0) {
                    Message msg = handler2.obtainMessage(1026);
                    msg.arg1 = gameCoins;
                    msg.arg2 = coins;

                    handler2.sendMessage(msg);
                } else {
                    Message msg = handler2.obtainMessage(1026);
                    msg.arg1 = 0;
                    msg.arg2 = 0;

                    handler2.sendMessage(msg);
                }
            }

            notifyDataSetChanged();
        }
    }

    public void hideProgress(ListItemHolder holder) {
        // Also resets pendingCount to 1, but only when the holder has both an item and a progress
        // view.
        if (holder != null && holder.info != null && holder.progressView != null) {
            holder.progressView.setVisibility(View.GONE);
            holder.info.pendingCount = 1;
        }
    }

    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            this.notifyDataSetChanged();
        }
    }

    public void scrollToItem(String packageName) {
        if (items != null) {
            int count = items.size();
            int position = 0;
            // If no row matches, position ends at count, so setSelection targets the slot after
            // the last item plus headers. For example, 5 items and 1 header select index 6.
            while (position < count) {
                // Casts every entry to ItemInfo, so this expects the list to hold only ItemInfo.
                if (((ItemInfo) items.get(position)).packageName.equals(packageName))
                    break;

                position++;
            }

            listView.setSelection(position + listView.getHeaderViewsCount());
        }
    }

    public void setListener(GameItemActionListener mListener) {
        listener = mListener;
    }

    public List<String> getPromotedPackages() {
        List<String> list = new ArrayList<String>();

        if (items != null) {
            // Uses the same ItemInfo cast. Rows with isPromoted set add their packageName in list
            // order.
            for (ItemInfo item : (List<ItemInfo>) items) {
                if (item.isPromoted)
                    list.add(item.packageName);
            }
        }

        return list;
    }

    public void updateItemInfo(List<ProgressInfo> list) {
        if (list != null && list.size() > 0 && items != null) {
            for (ProgressInfo pi : list) {
                // Only the first matching row is updated for each progress entry, and entries with
                // no matching row are ignored. The list is refreshed once, after all entries.
                for (ItemInfo item : (List<ItemInfo>) items) {
                    if (pi.packageName.equals(item.packageName)) {
                        item.rank = pi.rank;
                        item.sortMode = pi.sortMode;
                        item.dirtyCount = pi.dirtyCount;

                        break;
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Cancels the icon loads still queued when the screen goes to the background.
     */
    public void onPause() {
        notifyLoader();
    }

    public void clearLastKey() {
        lastKey = null;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getCacheDirName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_list_item;
    }

    @Override
    public void bindPlaceholder(int rowItem, View itemView, int position) {
        // The holder is reused from the view tag, and onIndexChanged receives the new position
        // before any bitmap is known.
        GameItemHolder holder = getHolder(itemView);
        holder.onIndexChanged(position);
    }

    private GameItemHolder getHolder(View itemView) {
        Object obj = itemView.getTag();
        GameItemHolder holder = null;
        // The instanceof check also rules out null. A view without a holder gets a new one stored
        // in its tag, so later binds reuse it.
        if (obj != null && obj instanceof GameItemHolder) {
            holder = (GameItemHolder) obj;
        } else {
            holder = new GameItemHolder(this, itemView);
            itemView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindItemView(int rowItem, View itemView, int position, Bitmap bitmap, Object object) {
        GameItemHolder holder = getHolder(itemView);
        holder.bind(rowItem, position, bitmap, object);
    }

    @Override
    protected Bitmap loadBitmap(View itemView, int rowItem, int position, Object object) {
        Bitmap bitmap = null;
        if (object instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) object;
            bitmap = AppUtils.getAppIconBitmap(activity, info.packageName);
        }
        return bitmap;
    }

    @Override
    protected void initLoader() {
    }

    @Override
    protected int getBitmapKey(Object object, int rowItem, int position) {
        // A null object gets -1 as its key; any other object is cast to ItemInfo.
        if (object == null)
            return -1;

        ItemInfo info = (ItemInfo) object;
        return info.packageHash;
    }
}
