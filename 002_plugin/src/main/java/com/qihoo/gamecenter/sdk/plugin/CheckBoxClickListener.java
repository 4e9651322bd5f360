/*
 * Chains two click handlers so one click on a CustomCheckBox reaches both the box's own handler
 * and an outer one.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {

	final CustomCheckBox checkBox;
	/**
	 * May be null; onClick then runs only the check box's own handler.
	 */
	final View.OnClickListener listener;
	
	public CheckBoxClickListener(CustomCheckBox checkBox, View.OnClickListener listener) {
		this.checkBox = checkBox;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View view) {
		
		// 先执行复选框自身的点击逻辑
		CustomCheckBox.getClickListener(checkBox).onClick(view);
		
		// 再调用外部传入的监听器
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
