/*
 * Inverts a CustomCheckBox's checked state on each click, reading the current state through the
 * static CustomCheckBox.isCheckedOf and writing the opposite back with setChecked.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

/**
 * 点击时切换复选框选中状态的监听器
 */
public final class CheckBoxToggleListener implements View.OnClickListener {

	/**
	 * 被切换的复选框
	 */
	final CustomCheckBox checkBox;
	
	
	
	/**
	 * 构造个点击监听器
	 * @param checkBox 被切换的复选框
	 */
	public CheckBoxToggleListener(CustomCheckBox checkBox) {
		this.checkBox = checkBox;
	}
	
	
	
	/**
	 * 点击时被调用，翻转复选框的选中状态
	 * @param view 被点击的<tt>View</tt>对象
	 */
	@Override
    public final void onClick(View view) {
		boolean b = CustomCheckBox.isCheckedOf(checkBox);
		checkBox.setChecked(!b, false);// 把复选框设成相反的选中状态
    }
}
