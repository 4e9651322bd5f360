/*
 * Panel that offers two picture sources, taking a photo or picking an image. After inflation it
 * binds its child views. show stores an ImageActions listener and fades the panel in. A click on
 * either option calls the matching listener method, if a listener is set, and then hides the
 * panel. Clicks on the panel itself go to a separate LocalPictureGetterClickListener.
 */
package com.qihoo.gamehome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.c.imagepick.ImageActions;

public class LocalPictureGetterView extends LinearLayout implements View.OnClickListener{

	private View takePhotoView;
	private View selectPicView;
	private android.widget.TextView titleView;
	private ImageActions pictureListener;

	public LocalPictureGetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public LocalPictureGetterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalPictureGetterView(Context context) {
		super(context);
	}
	
	/**
	 * Children exist only once inflation finishes, so binding happens here; calling setTitle
	 * before this point finds titleView still unset.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		setupClickListener();
	}

	private void bindViews() {
		takePhotoView = findViewById(R.id.take_photo);
		selectPicView = findViewById(R.id.select_pic);
		titleView=(android.widget.TextView)findViewById(R.id.title_tv);
		takePhotoView.setOnClickListener(this);
		selectPicView.setOnClickListener(this);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	private void setupClickListener(){
		setOnClickListener(new LocalPictureGetterClickListener(this));
	}
	
	/**
	 * The listener stays stored after hide and is replaced on the next show.
	 */
	public void show(ImageActions listener){
		pictureListener = listener;
		setVisibility(VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
		startAnimation(animation);
	}
	
	public void hide(){
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			onTakePhoto();
			break;
		case R.id.select_pic:
			onSelectPic();
			break;
		default:
			break;
		}
	}

	/**
	 * The panel hides even when no listener is set, and the same holds for picking an image.
	 */
	private void onTakePhoto() {
		if(pictureListener!=null){
			pictureListener.takePhoto();
		}
		hide();
		
	}

	private void onSelectPic() {
		if(pictureListener!=null){
			pictureListener.pickImage();
		}
		hide();
	}
}
