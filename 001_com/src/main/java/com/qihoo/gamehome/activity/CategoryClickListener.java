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
        // A click re-reads the activity's intent extras.
        this.activity.readIntentExtras();
    }
}
