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
			Context paramContext) {
		this.activity = activity;
		this.context = paramContext;
	}

	@Override
	public int getCount() {
		// One row per entry of menuTitles.
		return AccountManagerActivity.menuTitles.length;
	}

	@Override
	public Object getItem(int paramInt) {
		return AccountManagerActivity.menuTitles[paramInt];
	}

	@Override
	public long getItemId(int paramInt) {
		// The id is the row's string resource id, which click handling compares against.
		return AccountManagerActivity.menuTitles[paramInt];
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.accountinfo_list_item, paramViewGroup, false);
		}
		TextView localTextView = (TextView) paramView
				.findViewById(R.id.account_change_item);
		int i = AccountManagerActivity.menuTitles[paramInt];
		localTextView.setText(i);
		ImageView localImageView = (ImageView) paramView
				.findViewById(R.id.change_item_right_arrow);
		// Nickname and logo rows keep the arrow as inflated; every other row forces it visible.
		switch (i) {
		case R.string.account_change_nickname:
		case R.string.account_change_logo:
			break;
		default:
			localImageView.setVisibility(View.VISIBLE);
		}
		return paramView;
	}

	final AccountManagerActivity activity;
	Context context;
}
