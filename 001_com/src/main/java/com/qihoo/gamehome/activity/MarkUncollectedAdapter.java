/*
 * List adapter for marking installed games: each row shows a ResolveInfo's label and icon with a
 * check box, and a boolean array parallel to the list holds the check states. Clicks on the box or
 * the row go through toggle, which flips the state and lets the activity update its commit button;
 * clearChecks resets all states after a submit.
 */
package com.qihoo.gamehome.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

import java.util.List;

class MarkUncollectedAdapter extends BaseAdapter {

    final MarkUncollectedGameActivity activity;
    /**
     * checked[i] belongs to items.get(i); the constructor sets both together with the same length.
     */
    private boolean[] checked;
    private List items;

    PackageManager packageManager;

    public MarkUncollectedAdapter(MarkUncollectedGameActivity activity, Context context, List list) {
        this.activity = activity;
        // A null or empty list leaves items, checked and packageManager null, so getCount is 0 and
        // no row is built.
        if (list != null && list.size() > 0) {
            items = list;
            checked = new boolean[list.size()];
            packageManager = context.getPackageManager();
        }
    }

    public boolean[] getCheckedStates() {
        return checked;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range return null instead of throwing.
        return (position >= 0) && (position < this.getCount()) && items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        if (items == null || checked == null || packageManager == null) {
            return null;
        }
        MarkUncollectedViewHolder holder;
        // A new row is inflated and its views are cached in a holder set as the row's tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.mark_uncollect_game_item, null);

            holder = new MarkUncollectedViewHolder(this);
            holder.name = (TextView) v.findViewById(R.id.textName);
            holder.icon = (ImageView) v.findViewById(R.id.imageIcon);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            holder.row = v.findViewById(R.id.base_click_view);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (MarkUncollectedViewHolder) v.getTag();
        }
        final CheckBox checkBox = holder.checkBox;

        // set data
        holder.name.setText(((ResolveInfo) items.get(position)).loadLabel(packageManager));
        holder.icon.setImageDrawable(((ResolveInfo) items.get(position)).loadIcon(packageManager));
        // Listeners are created again on each bind so that a recycled row acts on its new
        // position.
        holder.checkBox.setOnClickListener(new MarkUncollectedItemClickListener(this, position, checkBox));
        holder.row.setOnClickListener(new MarkUncollectedRowClickListener(this, position, checkBox));

        // set check state
        holder.checkBox.setChecked(checked[position]);

        return v;
    }

    /**
     * Sets the box from checked[position] rather than relying on the box's own toggle, so a click
     * on the box and a click on the row end in the same state.
     */
    final void toggle(final int position, final CheckBox checkBox) {
        // toggle check
        checked[position] = !checked[position];
        // set check state for the check box
        checkBox.setChecked(checked[position]);

        // update commit state
        activity.updateCommitButton();

    }

    /**
     * 清空所有游戏的勾选状态
     */
    public void clearChecks() {
        // Needs the commit button to be present, or nothing is cleared; notifyDataSetChanged
        // redraws the rows so each box shows the cleared state.
        if (checked != null && items != null && items.size() > 0 && activity.commitButton != null) {
            for (int i = 0; i < items.size(); i++) {
                checked[i] = false;
            }
            activity.commitButton.setEnabled(false);
            // notify data set changed
            this.notifyDataSetChanged();
        }
    }
}
