/*
 * Builds the exit-confirmation dialog as a view tree in code: a centred card holding a title bar
 * with a close area, a message, and two equal-width buttons. The constructor reads the SDK
 * version, the orientation flag and the app key from the launching Intent. Every image is loaded
 * through the shared drawable loader, keyed by that version. Each tappable part gets a listener
 * that holds this view. The static getActivity and hideAndReturnResult give code that holds only a
 * QuitView access to its activity and to the hide-and-forward step.
 */
package com.qihoo.gamecenter.sdk.plugin.quit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.QuitFinishClickListener;
import com.qihoo.gamecenter.sdk.plugin.QuitActionClickListener;
import com.qihoo.gamecenter.sdk.plugin.QuitDismissClickListener;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;

public class QuitView extends FrameLayout{
    private Activity activity;
    private Intent intent;
    private LinearLayout rootLayout;

    private ResourceDrawableLoader resourceLoader;
    private String insdkVersion;

    private boolean screenOrientation;
    private String forumUrl;

    /**
     * Chains to the private constructor to satisfy FrameLayout, then keeps the activity and the
     * Intent by reference; hideAndReturnResult later reuses this same Intent.
     */
    public QuitView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        insdkVersion = this.intent.getStringExtra("insdk_version");
        // A missing flag counts as true, which selects the larger 347x220dp card below.
        screenOrientation = this.intent.getExtras().getBoolean("screen_orientation", true);

        resourceLoader = ResourceDrawableLoader.getInstance(activity);

        String appKey = intent.getStringExtra("app_key");
        // Turns a null or empty key into an empty string, so the formatted address never contains
        // the text null.
        if (TextUtils.isEmpty(appKey)) appKey = "";
        forumUrl = String.format("http://openapi.example/internal/mobile_go?type=forum&app_key=%1$s", appKey);


        rootLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams localLayoutParams1 =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(localLayoutParams1);
        rootLayout.setGravity(Gravity.CENTER);
        this.addView(rootLayout);



        LinearLayout.LayoutParams localLayoutParams = null;
        // True gives a 347dp by 220dp card and false gives a 307dp by 218dp card; both sizes are
        // converted to pixels for this screen.
        if (screenOrientation) {
            localLayoutParams = new LinearLayout.LayoutParams(PluginUtils.dpToPx(
                    this.activity, 347.0F), PluginUtils.dpToPx(this.activity, 220.0F));
        } else {
            localLayoutParams = new LinearLayout.LayoutParams(PluginUtils.dpToPx(
                    this.activity, 307.0F), PluginUtils.dpToPx(this.activity, 218.0F));
        }

        // On mdpi screens the Mdpi/ background asset and a 32dp title bar are used instead of the
        // default asset and a 52dp bar.
        boolean isMdpi = PluginUtils.isMdpi(activity);

        LinearLayout mContent = new LinearLayout(this.activity);
        mContent.setLayoutParams(localLayoutParams);
        mContent.setOrientation(LinearLayout.VERTICAL);
        Drawable d = resourceLoader.getDrawable(isMdpi?"Mdpi/quit_alert_bg.9.png":"quit_alert_bg.9.png",insdkVersion);
        mContent.setBackgroundDrawable(d);
        rootLayout.addView(mContent);


        //标题
        RelativeLayout titleBar = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, PluginUtils.dpToPx(activity, isMdpi? 32:52));
        titleBar.setLayoutParams(layoutParams);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setPadding(PluginUtils.dpToPx(activity, 15), 0, 0, 0);
        mContent.addView(titleBar);

        RelativeLayout.LayoutParams title_label = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so the rule is switched on and the title sits against the
        // left edge.
        title_label.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        TextView label = new TextView(activity);
        label.setLayoutParams(title_label);
        label.setText(StringTable.getString(StringIds.quit_alert_title));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        label.setTextColor(0xFF474747);
        label.setGravity(Gravity.CENTER);
        titleBar.addView(label);

        RelativeLayout.LayoutParams rightclose =  new RelativeLayout.LayoutParams(PluginUtils.dpToPx(activity, 28),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 28dp-wide close area is pinned to the right edge and fills the bar's height, giving
        // a larger tap target than the 12dp icon inside it.
        rightclose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        LinearLayout mRightClose = new LinearLayout(activity);
        mRightClose.setLayoutParams(rightclose);
        mRightClose.setGravity(Gravity.CENTER);
        mRightClose.setOrientation(LinearLayout.HORIZONTAL);
        // A tap anywhere in this area, not only on the icon, reaches the finish listener.
        mRightClose.setOnClickListener(new QuitFinishClickListener(this));
        titleBar.addView(mRightClose);

        ImageView close_icon = new ImageView(activity);
        close_icon.setScaleType(ScaleType.FIT_CENTER);
        close_icon.setLayoutParams(new RelativeLayout.LayoutParams(PluginUtils.dpToPx(activity, 12),
                PluginUtils.dpToPx(activity, 12)));

        Drawable bg = resourceLoader.getDrawable("quit_alert_close_btn.png", insdkVersion);
        close_icon.setImageDrawable(bg);
        mRightClose.addView(close_icon);

        LinearLayout.LayoutParams messageContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the message all the vertical space left between the title bar and the
        // button row, which pushes the buttons to the bottom of the card.
        messageContent.weight = 1;
        TextView messageContentText = new TextView(activity);
        messageContentText.setLayoutParams(messageContent);
        messageContentText.setText(StringTable.getString(StringIds.quit_alert_txt));
        // Adds 24 pixels of extra space between lines and keeps the line-height multiplier at 1.
        messageContentText.setLineSpacing(24f, 1);
        messageContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        messageContentText.setTextColor(0xFF474747);
        messageContentText.setPadding(PluginUtils.dpToPx(activity, 15), PluginUtils.dpToPx(activity, 30), PluginUtils.dpToPx(activity, 15), 0);
        mContent.addView(messageContentText);

        //Bottom
        LinearLayout bottomBar = new LinearLayout(activity);
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setPadding(PluginUtils.dpToPx(activity, 15), 0,PluginUtils.dpToPx(activity, 15), 0);
        mContent.addView(bottomBar);

        // Zero width with weight 1 on both buttons splits the row evenly; this 5dp right margin
        // and the cancel button's 5dp left margin leave a 10dp gap between them.
        LinearLayout.LayoutParams itemParams =  new LinearLayout.LayoutParams(0, PluginUtils.dpToPx(activity, 40));
        itemParams.rightMargin = PluginUtils.dpToPx(activity, 5);
        itemParams.weight = 1;
        Button button = new Button(activity);
        button.setLayoutParams(itemParams);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        button.setText(StringTable.getString(StringIds.quit_game_btn));
        // The quit button goes to the action listener and cancel goes to the dismiss listener
        // below; each listener receives this view.
        button.setOnClickListener(new QuitActionClickListener(this));
        // Passes the normal image and then the pressed image, which is given for both of the last
        // two states.
        resourceLoader.setStateBackgroundFromRes(button, "go_bbs_btn_normal.9.png","go_bbs_btn_press.9.png","go_bbs_btn_press.9.png",insdkVersion);
        bottomBar.addView(button);


        LinearLayout.LayoutParams itemCancelParams =  new LinearLayout.LayoutParams(0, PluginUtils.dpToPx(activity, 40));
        itemCancelParams.leftMargin = PluginUtils.dpToPx(activity, 5);
        itemCancelParams.weight = 1;
        Button cancelButton = new Button(activity);
        cancelButton.setLayoutParams(itemCancelParams);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(0xFF666666);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        cancelButton.setText(StringTable.getString(StringIds.cancel_quit_btn));
        cancelButton.setOnClickListener(new QuitDismissClickListener(this));
        resourceLoader.setStateBackgroundFromRes(cancelButton, "quit_game_btn_normal.9.png","quit_game_btn_press.9.png","quit_game_btn_press.9.png",insdkVersion);
        bottomBar.addView(cancelButton);

    }

    /**
     * Called only from the public constructor; on its own it would leave every field unset.
     */
    private QuitView(Context context) {
        super(context);
    }

    /**
     * Static accessor, so code that holds only the view can reach its hosting activity.
     */
    public static Activity getActivity(QuitView quitView) {
        return quitView.activity;
    }

    public static void hideAndReturnResult(QuitView quitView) {
        // Hides the dialog before the next activity is started.
        quitView.setVisibility(View.GONE);
        // Changes the Intent passed to the constructor, so the added extras stay on it; a repeated
        // call writes the same two keys again with the same values.
        Intent intent = quitView.intent;
        intent.putExtra("function_code", 13);
        intent.putExtra("insdk_version", quitView.insdkVersion);
        // Request code 2 identifies this request when the activity receives the result.
        quitView.activity.startActivityForResult(intent, 2);
    }

}
