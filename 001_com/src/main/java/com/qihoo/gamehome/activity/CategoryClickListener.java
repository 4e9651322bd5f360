package com.qihoo.gamehome.activity;

import android.view.View;

class CategoryClickListener
    implements View.OnClickListener
{
    final CategoryDetailActivity activity;

    CategoryClickListener(CategoryDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click switches the sort order between downloads and newest.
        this.activity.toggleSortOrder();
    }
}
