/*
 * Builds a full-screen feedback page entirely in the constructor from the launching Intent. A
 * vertical column holds a 38dp title bar, with a back area and an empty title, above a WebViewer
 * that fills the rest, and a translucent ProgressView lies over everything. The "insdk_version"
 * extra is passed to every drawable lookup and to both helper views, and the "app_key" extra goes
 * into the forum URL that loading starts with. The static getters expose the web viewer, activity
 * and progress overlay to outside code.
 */
package com.qihoo.gamecenter.sdk.plugin.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.FeedBackCallbackAdapter;
import com.qihoo.gamecenter.sdk.plugin.FeedBackSubmitListener;
import com.qihoo.gamecenter.sdk.plugin.Logger;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

public class FeedBackView extends FrameLayout {
    private Activity activity;
    private Intent intent;
    private ResourceDrawableLoader resourceHelper;
    private String version;
    private LinearLayout contentLayout;
    private WebViewer webViewer;
    private ProgressView progressView;

    public FeedBackView(Activity activity, Intent intent) {
        // Chains to the private one-argument constructor so FrameLayout is initialised with the
        // activity before any field is set.
        this(activity);
        this.activity = activity;
        this.intent = intent;
        // The intent must be assigned before this line because every extra is read from it;
        // version stays null if the extra is absent and is still passed to each lookup below.
        this.version = this.intent.getStringExtra("insdk_version");
        this.resourceHelper = ResourceDrawableLoader.getInstance(this.activity);

        // -1 is MATCH_PARENT, so the content column fills the whole frame.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(-1, -1);
        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setLayoutParams(p);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(this.contentLayout);

        p = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(this.activity, 38.0F));
        LinearLayout titleBar = new LinearLayout(this.activity);
        titleBar.setLayoutParams(p);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundDrawable(this.resourceHelper.getDrawable("reg_title_bg.9.png", this.version));
        this.contentLayout.addView(titleBar);

        // The back area is 42dp wide and as tall as the bar; its clicks go to a
        // FeedBackSubmitListener that is given this view.
        p = new LinearLayout.LayoutParams(PluginUtils.dpToPx(this.activity, 42.0F), -1);
        LinearLayout backLayout = new LinearLayout(this.activity);
        backLayout.setLayoutParams(p);
        backLayout.setGravity(Gravity.CENTER);
        backLayout.setOnClickListener(new FeedBackSubmitListener(this));
        this.resourceHelper.setStateBackgroundFromRes(backLayout,
            "reg_title_btn_back_normal.9.png", "reg_title_btn_back_press.9.png",
            "reg_title_btn_back_press.9.png", this.version);
        titleBar.addView(backLayout);

        ImageView iv = new ImageView(this.activity);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        p = new LinearLayout.LayoutParams(PluginUtils.dpToPx(this.activity, 10.0F),
            PluginUtils.dpToPx(this.activity, 14.0F));
        iv.setLayoutParams(p);
        iv.setImageDrawable(this.resourceHelper.getDrawable("reg_title_back.png", this.version));
        backLayout.addView(iv);

        TextView tv = new TextView(this.activity);
        // Zero width with weight 1 lets the title take all the bar width left after the back area;
        // -2 is WRAP_CONTENT.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
        tv.setPadding(PluginUtils.dpToPx(this.activity, 5.0F), 0, 0, 0);
        tv.setText("");
        // -1 is opaque white (0xFFFFFFFF) and size unit 1 is COMPLEX_UNIT_DIP, so the title is
        // 16dp.
        tv.setTextColor(-1);
        tv.setTextSize(1, 16.0F);
        titleBar.addView(tv);

        this.webViewer = new WebViewer(this.activity, this.version);
        // Zero height with weight 1 makes the web view fill all vertical space below the title
        // bar.
        this.webViewer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        this.webViewer.setOnWebViewClient(new FeedBackCallbackAdapter(this));
        this.contentLayout.addView(this.webViewer);

        this.progressView = new ProgressView(this.activity, this.version);
        // Alpha 80 of 255 keeps the overlay translucent; added last to the frame, it draws on top
        // of the content and is visible from the start.
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setViewTips(StringTable.getString(StringIds.loading_tip));
        this.progressView.setVisibility(View.VISIBLE);
        addView(this.progressView);

        String appKey = this.intent.getStringExtra("app_key");
        // A missing or empty key becomes "" so the URL ends in "app_key=" rather than
        // "app_key=null", which String.format would write for a null argument.
        if (TextUtils.isEmpty(appKey)) {
            appKey = "";
        }
        String url = String.format("http://openapi.example/internal/mobile_go?type=forum&app_key=%1$s", new Object[]{appKey});

        String str = "Start to load bbs url :" + url;
        Logger.debug();
        this.webViewer.loadUrlWithCookies(url);
    }

    private FeedBackView(Context context) {
        super(context);
    }

    public static WebViewer getWebViewer(FeedBackView feedBackView) {
        return feedBackView.webViewer;
    }

    public static Activity getActivity(FeedBackView feedBackView) {
        return feedBackView.activity;
    }

    public static ProgressView getProgressView(FeedBackView feedBackView) {
        return feedBackView.progressView;
    }
}
