/*
 * Full-screen, focusable guide popup that shows a game count and closes through its button. The
 * constructor inflates the layout and wires the close listener. show() fills in the count and
 * centers the popup over the parent's window, and dismiss() closes it.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class UserGuidePopup {

    private PopupWindow popupWindow;
    private Button closeButton;
    private TextView countView;

    public UserGuidePopup(Context context){

        View view = LayoutInflater.from(context).inflate(R.layout.popup_wnd_user_guide, null);
        // The fourth argument makes the window focusable. Together with the background set below,
        // that lets the back key and outside touches close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        closeButton = (Button) view.findViewById(R.id.close_guide_btn);
        countView = (TextView)view.findViewById(R.id.gamecountstv);
        closeButton.setOnClickListener(new UserGuideCloseListener(this));
    }

    public void show(View parent, int gamesCount){

        // A null parent makes show() return without doing anything.
        if(popupWindow == null || parent == null || countView == null){
            return;
        }

        // The count is shown as plain digits, so 12 becomes the text 12.
        countView.setText(String.valueOf(gamesCount));

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss(){
        // The null check lets dismiss() be called at any time, even twice.
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
