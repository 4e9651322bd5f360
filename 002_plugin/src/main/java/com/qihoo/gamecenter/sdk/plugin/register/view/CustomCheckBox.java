/*
 * A TextView that acts as a checkbox by drawing a checked or unchecked image as its compound
 * drawable, loaded by file name through the shared ResourceDrawableLoader. setChecked stores the
 * state, picks the image for the screen density and can install the built-in toggle listener. A
 * listener set by a caller is instead wrapped, together with this view, in a
 * CheckBoxClickListener. Static helpers hand the toggle listener and the checked flag to outside
 * code.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.CheckBoxClickListener;
import com.qihoo.gamecenter.sdk.plugin.CheckBoxToggleListener;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;

/**
 * 自定义带背景图CheckBox
 *
 */
public class CustomCheckBox extends TextView {

    private ResourceDrawableLoader imageLoader;

    public CustomCheckBox(Context context,
            AttributeSet attributeset) {
        super(context, attributeset);
        imageLoader = ResourceDrawableLoader.getInstance(context);
        // Made clickable so taps reach whichever click listener is installed; vertical centering
        // lines the text up with the box image.
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    public CustomCheckBox(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * True if the checkbox is checked.
     */
    private boolean checked = false;

    private String sdkVersion = "";

    /**
     * Indicates if the checkbox is currently checked.
     * 
     * @return True if the checkbox is checked.
     */
    public final boolean isChecked() {
        return checked;
    }

    /**
     * Checks the checkbox.
     * 
     * @param checked
     *            Set to true to check the checkbox.
     * @param isAlreadyRegister
     *            Set to true to attach the toggle click listener.
     */
    public void setChecked(boolean checked, boolean isAlreadyRegister) {
        this.checked = checked;

        // Four images are possible: an mdpi screen uses the files under "Mdpi/", any other density
        // uses the top-level ones, each in an on and off form. For example, checked on mdpi loads
        // "Mdpi/box_on.png". sdkVersion stays "" until setInSdkVer is called.
        if (PluginUtils.isMdpi(context)) {
        	if(this.checked) {
                imageLoader.setCompoundDrawablesFromRes(this, "Mdpi/box_on.png", sdkVersion);
            } else {
                imageLoader.setCompoundDrawablesFromRes(this, "Mdpi/box_off.png", sdkVersion);
            }
        } else {
        	if(this.checked) {
                imageLoader.setCompoundDrawablesFromRes(this, "box_on.png", sdkVersion);
            } else {
                imageLoader.setCompoundDrawablesFromRes(this, "box_off.png", sdkVersion);
            }
        }
        
        
        // Calls super directly so the toggle listener is installed as is, not wrapped by the
        // override below; when false, the current listener stays in place.
        if (isAlreadyRegister) {
            super.setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new CheckBoxToggleListener(this);
    private Context context;


    /*
     * 设置加载图片时使用的SDK版本
     */
    public void setInSdkVer(String sdkVer) {
        sdkVersion = sdkVer;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(new CheckBoxClickListener(this, onClickListener));
    }
    
    public static View.OnClickListener getClickListener(CustomCheckBox customCheckBox) {
		return customCheckBox.clickListener;
	}
    
    public static boolean isCheckedOf(CustomCheckBox customCheckBox) {
		return customCheckBox.checked;
	}

}
