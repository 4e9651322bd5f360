/*
 * Builds one list row: an image followed by a single line of dark grey text, both centred
 * vertically inside an inner horizontal layout that has 8dp of padding above and below.
 */
package com.qihoo.gamecenter.sdk.plugin.quit.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.PluginUtils;

public class ChoiceItemView extends LinearLayout {

    private Context mContext;
    private PackageManager mPM;
    private ImageView imageView;
    private TextView textView;

    public ChoiceItemView(Context context) {
        super(context);
        this.mContext = context;
        mPM = mContext.getPackageManager();
        // 8dp in pixels for this screen; used as the row's top and bottom padding and, doubled to
        // 16dp, as the gap to the left of the text.
        int padding = PluginUtils.dpToPx(mContext, 8.0F);
        LinearLayout localLinearLayout = new LinearLayout(mContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the full width and is only
        // as tall as its image and text.
        localLinearLayout.setLayoutParams(new LayoutParams(-1, -2));
        localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        localLinearLayout.setPadding(0, padding, 0, padding);
        addView(localLinearLayout);
        imageView = new ImageView(mContext);
        imageView.setScaleType(ScaleType.CENTER);
        imageView.setLayoutParams(new LayoutParams(-2, -2));
        localLinearLayout.addView(imageView);
        textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setTextColor(0xFF353535);
        textView.setPadding(padding * 2, 0, 0, 0);
        textView.setLayoutParams(new LayoutParams(-2, -2));
        localLinearLayout.addView(textView);
    }

}
