/*
 * Drop-down menu of six fixed entries, shown below a lazily inflated anchor view. Call order
 * matters: buildMenu creates the item views and popup window, and getAnchorView creates the anchor
 * and its badge icon. show needs both, because it drops the window below the anchor and moves the
 * badge icon into the download row. Selecting an item reports its label resource id to the
 * listener and closes the menu half a second later; on dismissal the badge moves back into the
 * anchor.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.report.ReportStub;

public class PopupMenu {

	private ListView menuList;
	private Context context;
	private PopupWindow popupWindow;
	private Handler handler = new Handler();
	private OnMenuItemSelectedListener listener;
	private View anchorView;
	private UpdateIconImageView iconImage;
	private ViewGroup downloadIconContainer;
	ViewGroup anchorIconContainer;
	/**
	 * String resource ids, parallel to icons and itemViews. Entry 4 switches between the login and
	 * user-manager labels.
	 */
	int[] labels = new int[] { R.string.main_menu_settings, R.string.main_menu_download_manager,
			R.string.main_menu_unreg_game, R.string.main_menu_feedback, R.string.main_menu_user_login,
			R.string.main_menu_exit };

	private int[] icons = new int[] { R.drawable.main_menu_settings_icon, R.drawable.main_menu_download_manager_icon,
			R.drawable.main_menu_unreg_game_icon, R.drawable.main_menu_feedback_icon,
			R.drawable.user_center_account_icon, R.drawable.main_menu_exit_icon };

	/**
	 * Filled by buildMenu; MenuAdapter returns these views directly.
	 */
	View itemViews[] = new View[labels.length];
	private int pendingLabel;
	/**
	 * Position of the login or user-manager entry in labels, icons and itemViews.
	 */
	private final int userItemIndex = 4;

	public PopupMenu(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Must run after buildMenu, because it reads itemViews. It updates both the visible text and
	 * labels, so item clicks report the new id.
	 */
	public void updateUserItem(boolean logedin) {
		TextView tv = (TextView) itemViews[userItemIndex].findViewById(R.id.text);
		if (logedin) {
			tv.setText(R.string.main_menu_user_manager);
			labels[userItemIndex] = R.string.main_menu_user_manager;
		} else {
			tv.setText(R.string.main_menu_user_login);
			labels[userItemIndex] = R.string.main_menu_user_login;
		}
	}

	public void buildMenu() {
		if (pendingLabel == R.string.main_menu_user_manager)
			labels[userItemIndex] = pendingLabel;
		menuList = new ListView(context);
		menuList.setDivider(null);
		// Only the download-manager row keeps its icon container visible, and that container is
		// remembered as the target for the badge icon.
		for (int i = 0; i < labels.length; i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.menu_item, menuList, false);
			ImageView imageView = (ImageView) v.findViewById(R.id.icon);
			TextView tv = (TextView) v.findViewById(R.id.text);
			ViewGroup iconContainer = (ViewGroup) v.findViewById(R.id.icon_container);
			if (labels[i] == R.string.main_menu_download_manager) {
				downloadIconContainer = iconContainer;
				downloadIconContainer.setVisibility(View.VISIBLE);
			} else
				iconContainer.setVisibility(View.GONE);
			imageView.setBackgroundResource(icons[i]);
			tv.setText(labels[i]);
			// The last row hides its divider.
			if (i == labels.length - 1)
				v.findViewById(R.id.divider).setVisibility(View.GONE);
			itemViews[i] = v;

		}
		menuList.setAdapter(new MenuAdapter(this));
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		menuList.setOnKeyListener(new MenuKeyListener(this));
		// Focusable popup with a fixed width taken from resources and a height that wraps the
		// list.
		popupWindow = new PopupWindow(menuList, context.getResources().getDimensionPixelSize(R.dimen.popup_menu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOnDismissListener(new MenuDismissListener(this));
		Drawable bg = context.getResources().getDrawable(R.drawable.popmenu_bg);
		popupWindow.setBackgroundDrawable(bg);
	}

	/**
	 * Moves iconImage from its current parent into container, and returns early when it has no
	 * parent or is already there. Requires getAnchorView to have created iconImage.
	 */
	protected void attachIconTo(ViewGroup container) {
		if (iconImage.getParent() == null || iconImage.getParent() == container)
			return;
		((ViewGroup) iconImage.getParent()).removeView(iconImage);
		container.addView(iconImage);
		container.requestLayout();
	}

	public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}

	final void selectItem(int label) {
		if (listener != null)
			listener.onItemSelected(label);
		// The listener runs first; the popup then closes 500 ms later through
		// DismissPopupRunnable.
		handler.postDelayed(new DismissPopupRunnable(this), 500);
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Does nothing before buildMenu. After showing, it moves the badge icon into the download row
	 * and sets the more report flag to false.
	 */
	public void show() {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(getAnchorView());
			attachIconTo(downloadIconContainer);
			ReportStub.setFlag(context, "more", false);
		}
	}

	public View getAnchorView() {
		// Created only once: the anchor's icon container is tagged anchor, and clicking the anchor
		// opens the menu.
		if (anchorView == null) {
			anchorView = LayoutInflater.from(context).inflate(R.layout.menu_anchor, null);
			anchorIconContainer = (ViewGroup) anchorView.findViewById(R.id.icon_container);
			anchorIconContainer.setTag("anchor");
			iconImage = (UpdateIconImageView) anchorView.findViewById(R.id.icon);
			anchorView.setOnClickListener(new AnchorClickListener(this));
		}

		return anchorView;
	}

	/**
	 * Ignored until getAnchorView has created the icon.
	 */
	public void setBadgeNumber(int num) {
		if (iconImage != null)
			iconImage.setNumberImage(num);
	}

}
