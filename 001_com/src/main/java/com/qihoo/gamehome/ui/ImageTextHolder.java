/*
 * Pairs an image view with a text view that are filled, shown, hidden and laid out together.
 * measureText() measures the text at an exact size and records the vertical bounds that
 * layoutBoth() later applies, so it must be called first.
 */
package com.qihoo.gamehome.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextHolder {

	public ImageView imageView;
	public TextView textView;
	/**
	 * top and bottom hold the text's vertical edges; left and right hold the image's top and
	 * bottom edges, not horizontal ones.
	 */
	public int top;
	public int bottom;
	public int left;
	public int right;

	public Rect getPadding() {
		Rect rect = new Rect();
		rect.left = imageView.getPaddingLeft();
		rect.right = imageView.getPaddingRight();
		rect.top = imageView.getPaddingTop();
		rect.bottom = imageView.getPaddingBottom();
		return rect;
	}

	public void layoutBoth(int left, int right) {
		// Both views share the horizontal range passed in. Example: after measureText(100, 10, 60,
		// 20) and layoutBoth(0, 100), the image sits at y 10..60 and the text at y 10..30.
		imageView.layout(left, this.left, right, this.right);
		textView.layout(left, top, right, bottom);
	}

	public void measureText(int width, int top, int bottom, int height) {
		textView.measure(
			View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
		);
		this.left = top;
		this.right = bottom;
		this.top = top;
		this.bottom = top + height;
	}

	public void setContent(Bitmap bitmap, int resId, CharSequence text) {
		setImage(bitmap, resId);
		setText(text);
		show();
	}

	public void show() {
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}

	public void setImage(Bitmap bitmap, int resId) {
		// A null bitmap falls back to the drawable resource id.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(resId);
		}
	}

	public void setText(CharSequence text) {
		// setText is only called when the shown text differs, so repeated binds of the same text
		// do no redundant update.
		if (!textView.getText().equals(text)) {
			textView.setText(text);
		}
	}
}
