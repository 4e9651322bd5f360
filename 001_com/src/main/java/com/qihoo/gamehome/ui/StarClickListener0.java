/*
 * Click handler that sets the owning star group's rate to 0, whatever view was clicked.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class StarClickListener0 implements View.OnClickListener {

	final ClickableStarsGroup group;

	StarClickListener0(ClickableStarsGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.setRate(0);
	}
}
