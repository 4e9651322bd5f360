/*
 * Mutable state for one coin, filled in by CoinAnimator.startFly and read by flyCoin, fadeCoin and
 * CoinFlyListener; its rectangles are in the parent's layout coordinates.
 */
package com.qihoo.gamehome.ui.animation;

import android.graphics.Rect;
import android.view.View;

public class CoinItem {
	final CoinAnimator owner;
	public View view = null;
	public Rect originRect = new Rect(0, 0, 0, 0);
	public Rect targetRect = new Rect(0, 0, 0, 0);
	//转动中
	public boolean rotating = false;
	//动画时长
	public int duration = 0;
	//转动的角度
	public float rotation = 0;
	public Rect exitRect = new Rect(0, 0, 0, 0);
	public boolean animating = false;
	public boolean visible = false;
	
	public CoinItem(CoinAnimator o) {
		super();
		this.owner = o;
	}
}
