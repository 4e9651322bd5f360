/*
 * Shows a six-digit counter in which each digit column slides a tall strip of digit cells
 * vertically to reach its new value. Each column is a FlipGroup with a header view and two
 * FlipItem strips that can be stacked one below the other, so a roll past 9 continues into the
 * second strip. init binds them from the activity once and is called lazily from animateDigits.
 * animateDigits splits the value into digits, and animateColumn decides for each column whether to
 * move, how far and how fast. The slide helpers start a TranslateAnimation whose
 * NumberRollerListener snaps the strip to its end bounds; once every strip has settled, the
 * listener calls refresh, which lays all columns out again and replays the value without
 * animation.
 */
package com.qihoo.gamehome.ui.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.BitmapUtils;

import java.util.ArrayList;

public class NumberRoller {
	/**
	 * Index 0 is the units digit and index 5 the hundred-thousands digit, matching maxValue
	 * 999999.
	 */
	private int digitCount = 6;
	private int maxValue = 999999;
	private int slotCount = 2;
	/**
	 * Side of one digit cell in pixels, set in init; each strip is ten cells tall.
	 */
	private int digitWidth = 0;
	
	/**
	 * Set by the first animateDigits call; refresh does nothing before that.
	 */
	private boolean started = false;

	/**
	 * Time budget in milliseconds for one column's roll; animateColumn divides it by the number of
	 * steps to get a per-step time.
	 */
	private int moveDuration = 1000;

	private int stateNone = 0;
	private int stateOne = 1;
	private int stateTwo = 2;
	private int stateThree = 3;
	private int stateFour = 4;
	private int stateFive = 5;
	
	private int value = 0;
	
	private int[] digits = new int[digitCount];
	/**
	 * Whether each column's header is shown; initially only the units column is.
	 */
	private boolean[] digitEnabled = new boolean[digitCount];
	
	/**
	 * digitRects[i] is the cell for digit i inside a strip, with top at i*digitWidth; for a 24 px
	 * cell, digit 3 spans 72..96.
	 */
	private Rect[] digitRects = new Rect[10];
	
	private Context context = null;
	
	/**
	 * One FlipGroup per column, index 0 being units; package-visible so NumberRollerListener can
	 * scan it.
	 */
	ArrayList columns = new ArrayList();
	
	public NumberRoller(Context c) {
		super();
		this.context = c;
		
		for(int i = 0; i < digitCount; i++) {
			digitEnabled[i] = false;
			if(i == 0) {
				digitEnabled[i] = true;
			}
		}
	}
	
	private void clampValue() {
		if(value < 0) {
			value = 0;
		}
		
		if(value > maxValue) {
			value = maxValue;
		}
	}
	
	/**
	 * Succeeds only on the first call; later calls see a non-empty list and return false, so
	 * animateDigits can call it every time. Groups are added even when their views are missing,
	 * and bindColumn then leaves those groups unbound.
	 */
	public boolean init() {
		
		if(this.context == null) {
			return false;
		}
		
		if(columns == null || columns.size() > 0) {
			return false;
		}
		
		Activity a = (Activity) this.context;
		if(a == null) {
			return false;
		}
		
		View glayout = a.findViewById(R.id.RN_LG);
		View sLayout = a.findViewById(R.id.RN_LS);
		View bLayout = a.findViewById(R.id.RN_LB);
		View qLayout = a.findViewById(R.id.RN_LQ);
		View wLayout = a.findViewById(R.id.RN_LW);
		View swLayout = a.findViewById(R.id.RN_LSW);
		
		View g1 = a.findViewById(R.id.RN_G_1);
		View s1 = a.findViewById(R.id.RN_S_1);
		View b1 = a.findViewById(R.id.RN_B_1);
		View q1 = a.findViewById(R.id.RN_Q_1);
		View w1 = a.findViewById(R.id.RN_W_1);
		View sw1 = a.findViewById(R.id.RN_SW_1);
		
		View g2 = a.findViewById(R.id.RN_G_2);
		View s2 = a.findViewById(R.id.RN_S_2);
		View b2 = a.findViewById(R.id.RN_B_2);
		View q2 = a.findViewById(R.id.RN_Q_2);
		View w2 = a.findViewById(R.id.RN_W_2);
		View sw2 = a.findViewById(R.id.RN_SW_2);
		
		digitWidth = BitmapUtils.dpToPx(this.context, 12.0F);
		
		// Builds the ten cell rectangles stacked top to bottom from digit 0 to digit 9.
		for(int i = 0; i < digitRects.length; i++) {
			Rect r = new Rect(0, 0, 0, 0);
			r.left = 0;
			r.right = digitWidth;
			r.top = digitWidth * i;
			r.bottom = r.top + digitWidth;
			digitRects[i] = r;
		}
		
		for(int i = 0; i < digitCount; i++) {
			FlipGroup c = new FlipGroup(this);
			columns.add(c);
		}
		
		this.bindColumn((FlipGroup) columns.get(0), glayout, g1, g2, 0);
		this.bindColumn((FlipGroup) columns.get(1), sLayout, s1, s2, 1);
		this.bindColumn((FlipGroup) columns.get(2), bLayout, b1, b2, 2);
		this.bindColumn((FlipGroup) columns.get(3), qLayout, q1, q2, 3);
		this.bindColumn((FlipGroup) columns.get(4), wLayout, w1, w2, 4);
		this.bindColumn((FlipGroup) columns.get(5), swLayout, sw1, sw2, 5);
		
		return true;
	}
	
	/**
	 * Strip t1 starts shown and t2 starts hidden, while their visible flags are set the other way
	 * round because resetSlot hides a settled view whose flag is true. If any view is missing, the
	 * group keeps null items and header, which resetColumn and animateColumn check.
	 */
	private void bindColumn(FlipGroup c, View l, View t1, View t2, int index) {
		if(t1 == null || t2 == null) {
			return;
		}
		if(index < 0 || index > 6) {
			return;
		}
		
		if(l == null) {
			return;
		}
		
		FlipItem i1 = new FlipItem(this);
		i1.view = t1;
		i1.visible = false;
		i1.view.setVisibility(View.VISIBLE);
		
		FlipItem i2 = new FlipItem(this);
		i2.view = t2;
		i2.visible = true;
		i2.view.setVisibility(View.INVISIBLE);
		
		c.header = l;
		c.items[0] = i1;
		c.items[1] = i2;
		
		c.header.setVisibility( digitEnabled[index] ? View.VISIBLE : View.GONE );
	}
	
	/**
	 * Lays every column back to its rest layout and replays the current value; with animated
	 * false, each strip jumps straight to its end bounds.
	 */
	public void refresh(boolean animated) {
		if(started) {
			for(int i = 0; i < columns.size(); i++) {
				this.resetColumn(i);
			}
			animateDigits(value, animated);
		}
	}
	
	/**
	 * Ends the strip with digit i's cell at the column top (top = -i*digitWidth) over the full
	 * moveDuration, and marks it hidden once settled. For i=4 and a 24 px cell, the end is
	 * -96..144.
	 */
	private void placeAbove(FlipItem item, int i, boolean enableAnim) {
		if(item == null) {
			return;
		}
		
		item.state = this.moveDuration;
		
		Rect r = digitRects[i];
		
		item.endBounds.left = item.startBounds.left;
		item.endBounds.right = item.startBounds.right;
		item.endBounds.top = -r.top;
		item.endBounds.bottom  = item.endBounds.top + (10 * digitWidth);
		
		item.visible = false;
		
		startSlide(item, item.startBounds, item.endBounds, enableAnim);
	}
	
	/**
	 * Ends the strip entirely above the column (bottom 0), taking cells travelled times s
	 * milliseconds, and keeps it shown once settled. Starting at top 0 with 24 px cells, the end
	 * top is -240, which is ten cells, so s=100 gives 1000 ms.
	 */
	private void rollIn(FlipItem item, int s, boolean enableAnim) {
		if(item == null) {
			return;
		}
		item.endBounds.left = item.startBounds.left;
		item.endBounds.right = item.startBounds.right;
		
		item.endBounds.bottom  = 0;
		item.endBounds.top = item.endBounds.bottom - (10 * digitWidth);
		
		if(digitWidth != 0) {
			item.state = ((item.startBounds.top - item.endBounds.top) /digitWidth) * s;
		}else {
			item.state = 0;
		}
		
		item.visible = true;
		
		startSlide(item, item.startBounds, item.endBounds, enableAnim);
	}
	
	/**
	 * Same end bounds and timing as placeAbove, but digits outside 0..9 are ignored.
	 */
	private void placeAtSlot(FlipItem item, int i, boolean enableAnim) {
		if(item == null || i < 0 || i >= 10) {
			return;
		}
		
		item.state = this.moveDuration;
		
		Rect r = digitRects[i];
		
		item.endBounds.left = item.startBounds.left;
		item.endBounds.right = item.startBounds.right;
		item.endBounds.top = -r.top;
		item.endBounds.bottom  = item.endBounds.top + (10 * digitWidth);
		
		item.visible = false;
		
		startSlide(item, item.startBounds, item.endBounds, enableAnim);
	}

	/**
	 * Only the change in the bottom edge is animated; the view keeps its layout until resetSlot
	 * places it at endBounds. enabled=false marks the strip as busy until then, and without
	 * animation it settles at once.
	 */
	private void startSlide(FlipItem item, Rect startBounds, Rect endBounds, boolean enableAnim) {
		if(item == null) {
			return;
		}
		
		item.enabled = false;
		
		if(enableAnim) {
			TranslateAnimation move = new TranslateAnimation(0,0,0, (float)(endBounds.bottom - startBounds.bottom));
			move.setInterpolator(new DecelerateInterpolator()); 
			move.setDuration(item.state);
			move.setAnimationListener( new NumberRollerListener(this, item) );
			item.view.startAnimation(move);
		}else {
			this.resetSlot(item);
		}
	}
		
	/**
	 * Ignored when v equals the stored value; otherwise the value is clamped to 0..maxValue before
	 * the digits animate.
	 */
	public void setValue(int v) {
		if(v != this.value) {
			this.value = v;
			this.clampValue();
			animateDigits(this.value, true);
		}
	}
	
	/**
	 * Stores v without clamping and animates even when the value is unchanged.
	 */
	public void setValueAnimated(int v, boolean animated) {
		this.value = v;
		animateDigits(this.value, animated);
	}
	
	public int getValue(){
		return this.value;
	}
	
	/**
	 * Snaps any strip still mid-slide to its end bounds before new slides start.
	 */
	private void resetSlots() {
		for(int i = 0 ;i < columns.size(); i++) {
			FlipGroup c = (FlipGroup) columns.get(i);
			if(c != null) {
				this.resetSlot(c.items[0]);
				this.resetSlot(c.items[1]);
			}
		}
	}
	
	/**
	 * Runs once per slide: enabled doubles as a settled flag, so a later call returns early. The
	 * view is laid at endBounds and shown only when its visible flag is false.
	 */
	void resetSlot(FlipItem item) {
		if(item == null) {
			return;
		}
		
		if(item.view == null) {
			return;
		}
		
		if(item.enabled) {
			return;
		}
		
		item.enabled = true;
		item.view.clearAnimation();
		item.view.layout(item.endBounds.left, item.endBounds.top, item.endBounds.right, item.endBounds.bottom);
		item.view.setVisibility( item.visible ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * Puts strip 0 at cells 0..10 and strip 1 directly below it, shows only the first, zeroes the
	 * counters and reapplies the header visibility. For a 24 px cell, this gives 0..240 and
	 * 240..480. Returns false when the columns are not initialised or a strip is missing.
	 */
	private boolean resetColumn(int i) {
		
		boolean asynAnim = false;
		
			if(i < 0 || i > 6) {
			return false;
		}
		
		if(columns.size() <= 0) {
			return false;
		}
		
		if(columns.size() < digitCount) {
			return false;
		}
			
		FlipGroup c = (FlipGroup) columns.get(i);
		if(c != null) {
			FlipItem i1 = c.items[0];
			FlipItem i2 = c.items[1];
			
			
			if(i1 == null || i1.view == null) {
				return false;
			}
			if(i2 == null || i2.view == null) {
				return false;
			}
			
			c.columnCount = 0;
			c.rowCount = 0;
			c.pendingCount = 0;
			c.selectedIndex = 0;
			
			Rect r1 = new Rect(0, 0, 0, 0);
			r1.left = 0;
			r1.right = digitWidth;
			r1.top = 0;
			r1.bottom = digitWidth * 10;
			
			i1.view.layout(r1.left, r1.top, r1.right, r1.bottom);
			i1.view.setVisibility(View.VISIBLE);
			
			Rect r2 = new Rect(0, 0, 0, 0);
			r2.left = 0;
			r2.right = digitWidth;
			r2.top = r1.bottom;
			r2.bottom = r2.top + (digitWidth * 10);
			
			i2.view.layout(r2.left, r2.top, r2.right, r2.bottom);
			i2.view.setVisibility(View.INVISIBLE);
			
			c.header.setVisibility( this.digitEnabled[i] ? View.VISIBLE : View.GONE );
			
			asynAnim = true;
		}
		
		return asynAnim;
	}
	
	private void animateDigits(int d, boolean enableAnim){
		
		this.init();
		
		this.resetSlots();
		
		started = true;
		
		// Splits the value into decimal digits from the top; 40213 gives digits[5..0] =
		// 0,4,0,2,1,3.
		digits[5] = d/100000;
		d = d % 100000;
		
		digits[4] = d/10000;
		d = d % 10000;
		
		digits[3] = d/1000;
		d = d % 1000;
		
		digits[2] = d/100;
		d = d % 100;
		
		digits[1] = d/10;
		digits[0] = d % 10;
		
		//all columns after the lead column will be on regardless of particular digit being zero:
		boolean on = digits[5] != 0;
		int lastResult = animateColumn(digits[5], 5, true, on, enableAnim);
		// zeroHigh stays true only while every higher column was hidden (2) or unchanged (0). Once
		// a column moves, each lower column rolls even when its digit is the same; going from 19
		// to 29, the units take a full ten-step turn.
		boolean zeroHigh = lastResult == 0 || lastResult == 2;
		on = (on) ? on : (digits[4] != 0);
		
		lastResult = animateColumn(digits[4], 4, zeroHigh, on, enableAnim);
		zeroHigh = (zeroHigh) ? (lastResult == 0 || lastResult == 2) : false;
		on = (on) ? on : (digits[3] != 0);
		
		lastResult = animateColumn(digits[3], 3, zeroHigh, on, enableAnim);
		zeroHigh = (zeroHigh) ? (lastResult == 0 || lastResult == 2) : false;
		on = (on) ? on : (digits[2] != 0);
		
		lastResult = animateColumn(digits[2], 2, zeroHigh, on, enableAnim);
		zeroHigh = (zeroHigh) ? (lastResult == 0 || lastResult == 2) : false;
		on = (on) ? on : (digits[1] != 0);
		
		lastResult = animateColumn(digits[1], 1, zeroHigh, on, enableAnim);
		zeroHigh = (zeroHigh) ? (lastResult == 0 || lastResult == 2) : false;
		
		lastResult = animateColumn(digits[0], 0, zeroHigh, true, enableAnim);
	}
	
	/**
	 * Returns -1 for a bad index or missing views, 2 when the column is hidden, 0 when it is
	 * skipped as unchanged and 1 when a roll starts. columnCount takes the previous digit and
	 * rowCount the new one; diff counts forward steps on the wheel (7 to 2 is 10+2-7=5, the same
	 * digit is 10), and selectedIndex becomes the per-step time, 1000/5=200 ms.
	 */
	private int animateColumn(int v, int index, boolean zeroHigh, boolean visible, boolean animated) {
		
		if(index < 0 || index >= this.digitCount) {
			return -1;
		}
		if(index >= columns.size()) {
			return -1;
		}
		
		digitEnabled[index] = visible;
		
		if(!visible) {
			// A hidden column goes back to its rest layout, so the digit it remembers becomes 0.
			this.resetColumn(index);
			return 2;
		}
		
		FlipGroup c = (FlipGroup) columns.get(index);
		
		if(c == null || c.header == null) {
			return -1;
		}
		
		c.header.setVisibility(View.VISIBLE);
		
		if(zeroHigh) {
			if(c.rowCount == v) {
				return 0;
			}
		}
		
		FlipItem f1 = c.items[0];
		FlipItem f2 = c.items[1];
		
		if(f1 == null || f1.view == null) {
			return -1;
		}
		if(f2 == null || f2.view == null) {
			return -1;
		}
		
		c.columnCount = c.rowCount;
		c.rowCount = v;
		
		int diff = 0;
		if(c.columnCount == c.rowCount) {
			diff = 10;
		}else if(c.columnCount > c.rowCount) {
			diff = 10 + c.rowCount - c.columnCount;
		}else if(c.columnCount < c.rowCount) {
			diff = c.rowCount - c.columnCount;
		}
		
		c.selectedIndex = this.moveDuration;
		
		c.selectedIndex /= diff;
		
		// pendingCount 1 means the lower strip led the last wrap, so items 0 and 1 swap and that
		// strip now moves first.
		if(c.pendingCount > 0 && c.pendingCount < 2) {
			FlipItem temp = c.items[0];
			c.items[0] = c.items[c.pendingCount];
			c.items[c.pendingCount] = temp;
		}
		
		f1 = c.items[0];
		f2 = c.items[1];
		
		f1.startBounds.left = f1.view.getLeft();
		f1.startBounds.top = f1.view.getTop();
		f1.startBounds.right = f1.view.getRight();
		f1.startBounds.bottom = f1.view.getBottom();
		
		// f2 is laid directly below f1's current position, so the two strips form one continuous
		// column of twenty cells.
		f2.startBounds.left = f1.view.getLeft();
		f2.startBounds.top = f1.view.getBottom();
		f2.startBounds.right = f1.view.getRight();
		f2.startBounds.bottom = f2.startBounds.top +  10 * digitWidth;
		
		f2.view.layout(f2.startBounds.left, f2.startBounds.top, f2.startBounds.right, f2.startBounds.bottom);
		
		f1.view.setVisibility(View.VISIBLE);
		f2.view.setVisibility(View.VISIBLE);
		
		// A higher digit needs only f1 to slide to its cell. A wrap or a full turn rolls f1 off
		// the top while f2 slides up to the new digit, and pendingCount records that f2 now leads.
		if(c.rowCount == c.columnCount) {
			rollIn(f1, c.selectedIndex, animated);
			placeAbove(f2,c.rowCount, animated);
			c.pendingCount = 1;
		}else if(c.rowCount > c.columnCount) {
			placeAtSlot(f1, c.rowCount, animated);
			c.pendingCount = 0;
			f2.visible = true;
		}else if(c.rowCount < c.columnCount) {
			rollIn(f1, c.selectedIndex, animated);
			placeAbove(f2, c.rowCount, animated);
			c.pendingCount = 1;
		}
		
		return 1;
	}
}
