/*
 * List adapter that shows a set of user names as drop-down rows and tracks which name is selected.
 * setUserNames replaces the list, while removeUserName and setSelectedName adjust it. Each change
 * calls notifyDataSetChanged, so getView rebinds every row with its name, the current selected
 * name and the shared listener.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;

import java.util.ArrayList;

public final class UserNameAdapter extends BaseAdapter {
    private Context context;
    private DropDownListener listener;
    private String selectedName;
    /**
     * Raw list of String names; the getters cast each element back to String.
     */
    private ArrayList userNames;
    private String viewStyle;

    public UserNameAdapter(Context context, String viewStyle, DropDownListener listener) {
        this.context = context;
        this.userNames = new ArrayList();
        this.viewStyle = viewStyle;
        this.listener = listener;
    }

    public final String getUserName(int position) {
        return (String) this.userNames.get(position);
    }

    public final void removeUserName(String username) {
        // The selection moves to the first remaining name only when the removed name was selected
        // and names remain. Removing the last name leaves selectedName pointing at it, and a name
        // not in the list changes nothing but still triggers a refresh.
        if (this.userNames.remove(username) && this.selectedName != null && this.selectedName.equals(username) && this.userNames.size() > 0) {
            this.selectedName = (String) this.userNames.get(0);
        }
        notifyDataSetChanged();
    }

    public final void setUserNames(String[] usernames, String selectedname) {
        // A null or empty array is ignored entirely, which keeps the previous names and selection
        // and skips the refresh.
        if (usernames != null && usernames.length != 0) {
            this.userNames.clear();
            this.selectedName = selectedname;
            for (String userName : usernames) {
                new StringBuilder("userName = ").append(userName).toString();
                Logger.log();
                this.userNames.add(userName);
            }
            notifyDataSetChanged();
        }
    }

    public final void setSelectedName(String username) {
        this.selectedName = username;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.userNames.size();
    }

    @Override
    public final Object getItem(int position) {
        return getUserName(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewgroup) {
        DropDownItemHolder viewHolder;
        // Rows are created once and reused through the holder kept in the tag; the holder is
        // rebound on every call so that a recycled row shows the current name.
        if (convertView == null) {
            viewHolder = new DropDownItemHolder();
            DropDownItemView theDropDownItemView = new DropDownItemView(this.context, this.viewStyle);
            viewHolder.dropDownItem = theDropDownItemView;
            convertView = theDropDownItemView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DropDownItemHolder) convertView.getTag();
        }
        viewHolder.dropDownItem.bind((String) this.userNames.get(position), this.selectedName, this.listener);
        return convertView;
    }
}
