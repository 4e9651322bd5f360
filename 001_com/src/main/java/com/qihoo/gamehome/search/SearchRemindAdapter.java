/*
 * Adapter for the search box's drop-down list, showing either suggestions or history keywords. In
 * history mode it adds a footer row with a clear button after the keywords and shows a delete icon
 * on each keyword row; both clicks go to the listeners stored here. updateItems swaps the list and
 * the mode together and refreshes the view.
 */
package com.qihoo.gamehome.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

import java.util.List;

public class SearchRemindAdapter extends BaseAdapter {
    private List items;
    private Activity activity;
    /**
     * Starts false, so a new adapter shows plain rows without a footer until updateItems sets
     * history mode.
     */
    private boolean showHistory;

    ClearHistoryListener clearListener;
    ItemDeleteListener itemDeleteListener;

    public boolean isShowHistory() {
        return showHistory;
    }

    public SearchRemindAdapter(Activity act, List items, ItemDeleteListener listener, ClearHistoryListener clearListener)
    {
        this.items = items;
        this.activity = act;
        itemDeleteListener = listener;
        this.clearListener = clearListener;
    }

    @Override
    public int getCount() {
        // History mode adds one row for the footer: three keywords give a count of 4.
        return isShowHistory() ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convert, ViewGroup viewGroup) {
        // The footer is the last row in history mode, index 3 for three keywords, so getItem is
        // never asked for it here.
        if (i == getCount() - 1 && isShowHistory())
        {
            // A recycled view is reused only when its class matches the row kind, LinearLayout for
            // the footer and RelativeLayout for keyword rows; otherwise a fresh layout is
            // inflated.
            if (convert != null && convert instanceof LinearLayout) {
                //nothing changed
            }
            else
            {
                convert = View.inflate(activity, R.layout.search_history_footer, null);

                final View clearBtn = convert.findViewById(R.id.clear_history_button);
                clearBtn.setOnClickListener(new ClearHistoryClickListener(this));
            }
        }
        else
        {
            if (convert != null && convert instanceof RelativeLayout) {
                //nothing to do here...
            } else {
                convert = View.inflate(activity, R.layout.search_remind_list_item, null);
            }

            String item = (String) getItem(i);
            convert.setBackgroundResource(R.drawable.list_item_back);
            TextView itemTextView = (TextView)convert.findViewById(R.id.remind_text);
            itemTextView.setText(item);
            ImageView deleteImageView = (ImageView)convert.findViewById(R.id.delete_item_image_view);

            if (isShowHistory())
            {
                deleteImageView.setVisibility(View.VISIBLE);
                // The listener keeps this row's position, which equals its index in items because
                // the footer comes last.
                deleteImageView.setOnClickListener(new DeleteItemClickListener(this, i));
            }
            else
            {
                deleteImageView.setVisibility(View.GONE);
            }
        }

        return convert;
    }

    public void updateItems(List items, boolean showHistory)
    {
        this.showHistory = showHistory;
        this.items = items;
        this.notifyDataSetChanged();
    }
}
