/*
 * Builds one fixed-height horizontal row of the account list, holding a name text and a delete
 * icon. bind fills the row for one account and rewires the delete click, so a reused row always
 * reports the name it shows now.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DropDownListener;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;

/**
 * One row of the account drop-down list: the account name, marked when it is the selected one,
 * and a delete button that hands the name to the listener.
 */
public class DropDownItemView extends LinearLayout {

    private TextView nameText;
    private ImageView deleteButton;

    public DropDownItemView(Context context, String version) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The width fills the list and the height comes from getItemHeight, so code that sizes the
        // list by rows gets the same 40 dp per row; five rows give 200 dp.
        setLayoutParams(new AbsListView.LayoutParams(-1, getItemHeight(context)));
        int padding = PluginUtils.dpToPx(context, 10.0f);
        setPadding(padding, 0, padding, 0);

        nameText = new TextView(context);
        // Width 0 with weight 1 takes whatever the 24 dp delete icon leaves, so a long single-line
        // name is cut off instead of pushing the icon out of the row.
        nameText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PluginUtils.isMdpi(context) ? 13.3f : 14f);
        nameText.setSingleLine();
        addView(nameText);

        deleteButton = new ImageView(context);
        int size = PluginUtils.dpToPx(context, 24.0f);
        deleteButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        ResourceDrawableLoader.getInstance(context).setImageFromRes(deleteButton, "del.png", version);
        addView(deleteButton);
    }

    public static int getItemHeight(Context context) {
        return PluginUtils.dpToPx(context, 40.0f);
    }

    /**
     * A new click listener replaces the old one on every call, so a recycled row never deletes an
     * account it showed earlier.
     */
    public void bind(final String name, String selectedName, final DropDownListener listener) {
        nameText.setText(name);
        // A null selectedName matches nothing, so the name is grey; only an equal name turns
        // green.
        nameText.setTextColor(name.equals(selectedName) ? Color.rgb(0x1e, 0x8c, 0x28) : Color.rgb(0x33, 0x33, 0x33));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes the delete icon do nothing.
                if (listener != null) {
                    listener.onSelected(name);
                }
            }
        });
    }
}
