/*
 * Click handler that sets the owning star group's rate to 4, whatever view was clicked.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class StarClickListener4 implements View.OnClickListener {

	final ClickableStarsGroup group;

	StarClickListener4(ClickableStarsGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.setRate(4);
	}
}
