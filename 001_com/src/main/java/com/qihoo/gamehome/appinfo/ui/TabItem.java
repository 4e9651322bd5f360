/*
 * Holds one bottom tab's index, title, icons and view, and restyles that view on selection.
 * updateSelection sets the selected flag on the tab and its title text, then chooses the text
 * style. It swaps the tab background only when the selected state actually changes. setUpdateTag
 * draws a badge string into a bitmap sized to the text, or clears the badge when the string is
 * empty.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.BitmapUtils;

public class TabItem {
    private final int index;
    private final String title;
    private final Drawable normalIcon;
    private final Drawable selectedIcon;
    private final View tabView;
    private boolean largeStyle = false;
    private boolean leftAligned = false;

    public TabItem(int index, String title, Drawable normalIcon, Drawable selectedIcon, View tabView) {
        super();
        this.index = index;
        this.title = title;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.tabView = tabView;
        // Every tab starts with the normal background, which matches the unselected state that
        // updateSelection compares against.
        this.tabView.setBackgroundResource(R.drawable.tabbutton_normal);
    }

    public void updateSelection(boolean selected) {
        // The previous state is read before it is changed, so the background swap below can tell
        // whether anything changed.
        boolean oldSelected = tabView.isSelected();
        tabView.setSelected(selected);
        TextView text = (TextView) tabView.findViewById(R.id.bottom_txt);
        text.setSelected(selected);
        text.setText(title);
        
        // The large style uses one fixed color whatever the selection, and aligns left only when
        // leftAligned is set.
        if (largeStyle) {
            text.setTextColor(0xff449f00);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (leftAligned) {
                text.setGravity(Gravity.LEFT);
                text.setPadding(15, 0, 0, 0);
            }
        } else if (selected) {
            text.setTextColor(0xffe06f00);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            text.setTextColor(0xff666664);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        
        // Calling this again with the same state keeps the current background.
        if (oldSelected != selected) {
            if (selected) {
                tabView.setBackgroundResource(R.drawable.tabbutton_pressed);
            } else {
                tabView.setBackgroundResource(R.drawable.tabbutton_normal);
            }
        }
    }
    
    public void setUpdateTag(Context context, String tagName) {
        try {
            ImageView text = (ImageView) tabView.findViewById(R.id.bottom_tag_update);
            // A null or empty tag clears both the badge bitmap and its background.
            if (TextUtils.isEmpty(tagName)) {
            	text.setImageBitmap(null);
            	text.setBackgroundDrawable(null);
            } else {
    	        TextPaint textPaint = new TextPaint(); 
    	        textPaint.setAntiAlias(true); 
    	        textPaint.setColor(0xffffff);
    	        textPaint.setStyle(Paint.Style.FILL); 
    	        // This second call decides the paint color. Values are ARGB with full alpha.
    	        textPaint.setColor(0xffffffff); 
    	        textPaint.setTextSize(BitmapUtils.dpToPx(context, 12.0f)); 
    	        float textWidth = textPaint.measureText(tagName); 

    	        // The bitmap is the measured text width plus 5 px wide and 18 dp tall. The
    	        // baseline at 15 dp leaves room for descenders.
    	        Bitmap yellowBitmap = Bitmap.createBitmap((int) textWidth + 5, BitmapUtils.dpToPx(context, 18), Bitmap.Config.ARGB_8888); 
    	        Canvas displayCanvas = new Canvas(); 
    	        displayCanvas.setBitmap(yellowBitmap); 
    	        displayCanvas.drawText(tagName, BitmapUtils.dpToPx(context, 2.0f), BitmapUtils.dpToPx(context, 15.0f), textPaint);

    	        text.setImageBitmap(yellowBitmap);
    	        // The badge resource is drawn behind the text bitmap.
    	        text.setBackgroundResource(com.qihoo.gamecenter.R.drawable.update);
            }
        } catch (Throwable e) {

        }
    }
    

    public View getTabView() {
        return tabView;
    }
}
