/*
 * List adapter for the account menu, backed by the static menuTitles array of string resource IDs.
 * Each row shows one title, and that resource ID also serves as the item and the row ID, which
 * AccountItemClickListener compares to choose an action.
 */
package com.qihoo.gamehome.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

class AccountItemAdapter extends BaseAdapter {
	public AccountItemAdapter(AccountManagerActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return AccountManagerActivity.menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return AccountManagerActivity.menuTitles[position];
	}

	@Override
	public long getItemId(int position) {
		// Returning the resource ID lets click handlers branch on the string ID instead of the
		// position.
		return AccountManagerActivity.menuTitles[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.accountinfo_list_item, parent, false);
		}
		TextView titleView = (TextView) convertView
				.findViewById(R.id.account_change_item);
		int titleRes = AccountManagerActivity.menuTitles[position];
		titleView.setText(titleRes);
		ImageView arrowView = (ImageView) convertView
				.findViewById(R.id.change_item_right_arrow);
		// The nickname and logo rows leave the arrow in its layout state, and any other title
		// makes it visible.
		switch (titleRes) {
		case R.string.account_change_nickname:
		case R.string.account_change_logo:
			break;
		default:
			arrowView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	final AccountManagerActivity activity;
	Context context;
}
