/*
 * Draws a registration title bar with a 9-patch background, a 30dp back button at the left whose
 * normal and pressed images are wired to TitleBackClickListener, and a centred row holding an 18dp
 * icon and the title text. The back listener reads the OperationListener back through the static
 * accessor, so setOperationListener decides where back presses go.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.OperationListener;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.TitleBackClickListener;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;

public class RegisterTitleBar extends FrameLayout {
    private Activity activity;
    private OperationListener operationListener;
    private TextView titleView;
    private ResourceDrawableLoader imageLoader;
    private String sdkVer;

    /**
     * This constructor only calls super: none of the children are built and every field stays
     * null, so only the sdkVer constructor lays out a usable bar.
     */
    public RegisterTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RegisterTitleBar(Context context, String sdkVer) {
        super(context);
        // The context must be an Activity or this cast throws.
        activity = (Activity) context;
        this.sdkVer = sdkVer;
        imageLoader = ResourceDrawableLoader.getInstance(activity);

        imageLoader.setBackgroundFromRes(this, "reg_title_bg.9.png", this.sdkVer);

        FrameLayout back = new FrameLayout(activity);
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(back, params);

        back.setPadding(PluginUtils.dpToPx(activity, 12), 0, 0, 0);

        ImageView backButton = new ImageView(activity);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The back button swaps between the normal and pressed images according to its press
        // state.
        imageLoader.setStateBackgroundFromRes(backButton, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", null, this.sdkVer);

        LayoutParams backParams = new LayoutParams(PluginUtils.dpToPx(activity, 30), PluginUtils.dpToPx(activity, 30));
        backParams.gravity = Gravity.CENTER;
        back.addView(backButton, backParams);
        backButton.setOnClickListener(new TitleBackClickListener(this));

        LinearLayout inner = new LinearLayout(activity);
        inner.setLayoutParams(new LayoutParams(-1, -2));
        // Gravity.CENTER on the inner row keeps the icon and the title side by side in its middle.
        inner.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(activity);
        int iconWidth = PluginUtils.dpToPx(activity, 18);
        icon.setLayoutParams(new LayoutParams(iconWidth, iconWidth));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        inner.addView(icon);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.rgb(102, 102, 102));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        titleView.setText(StringTable.getString(StringIds.page_title_reg));
        inner.addView(titleView);
        // The title row wraps its width and is 45dp tall.
        LayoutParams innerParams = new LayoutParams(-2, PluginUtils.dpToPx(activity, 45));
        innerParams.gravity = 17;
        addView(inner, innerParams);
    }

    /**
     * Replaces the default page title set in the constructor.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Static accessor through which the back-click listener reaches the listener stored here.
     */
    public static OperationListener getOperationListener(RegisterTitleBar titleBar) {
        return titleBar.operationListener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
