/*
 * A TextView that acts as a two-state check box. setChecked stores the flag, then passes the view,
 * one of four image file names and the version string to the helper's a method. The file is chosen
 * by the flag and by the wx.d test. Clicks are wired two ways: setChecked can install the box's
 * own rs listener directly, while any listener a caller sets through setOnClickListener is first
 * wrapped in an rt bound to this box. The static accessors read the private flag and listener of a
 * given, non-null box.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.rs;
import com.qihoo.gamecenter.sdk.plugin.rt;
import com.qihoo.gamecenter.sdk.plugin.rz;
import com.qihoo.gamecenter.sdk.plugin.wx;

public class CustomCheckBox extends TextView
{
    private Context context;
    /**
     * Starts unchecked, but this class requests no box image until setChecked is first called.
     */
    private boolean checked = false;
    private rz imageHelper;
    /**
     * Empty until setInSdkVer is called; passed as the last argument of every image request in
     * setChecked.
     */
    private String sdkVer = "";

    private View.OnClickListener clickListener = new rs(this);

    public CustomCheckBox(Context context)
    {
        this(context, null);
        this.context = context;
    }

    public CustomCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.imageHelper = rz.a(context);
        setClickable(true);
        setGravity(16);
        this.context = context;
    }

    public static boolean getChecked(CustomCheckBox box)
    {
        return box.checked;
    }

    public static View.OnClickListener getClickListener(CustomCheckBox box)
    {
        return box.clickListener;
    }

    public final boolean isChecked()
    {
        return this.checked;
    }

    /**
     * The image request runs on every call, even when the state is unchanged. With attachListener
     * true, super.setOnClickListener is used, so the override below is bypassed and the rs
     * listener is installed unwrapped.
     */
    public void setChecked(boolean checked, boolean attachListener)
    {
        this.checked = checked;
        // wx.d decides between the Mdpi image set and the default one
        if (wx.d(this.context))
        {
            if (this.checked)
                this.imageHelper.a(this, "Mdpi/box_on.png", null, this.sdkVer);
            else
                this.imageHelper.a(this, "Mdpi/box_off.png", null, this.sdkVer);
        }
        else if (this.checked)
        {
            this.imageHelper.a(this, "box_on.png", null, this.sdkVer);
        }
        else
        {
            this.imageHelper.a(this, "box_off.png", null, this.sdkVer);
        }
        if (attachListener)
            super.setOnClickListener(this.clickListener);
    }

    public void setInSdkVer(String sdkVer)
    {
        this.sdkVer = sdkVer;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        // The caller's listener is never installed directly; only the rt wrapper, which also holds
        // this box, is.
        super.setOnClickListener(new rt(this, listener));
    }
}
