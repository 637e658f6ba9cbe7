/*
 * Shows an image under a black veil: setupViews stacks a full-size ImageView for the picture and a
 * second black ImageView above it, both sharing one MATCH_PARENT params object. The image setters
 * reach only the lower view. The Lifecycle callbacks toggle the veil, clearing it in onStart and
 * restoring MASK_ALPHA in onStop.
 */
package com.yunos.view;

import sylanix.sdk.Lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Image with a translucent black mask drawn over it.
 */
public class AliViewMasking extends FrameLayout implements Lifecycle{
	
	final static private float MASK_ALPHA      = 0.2f;
	final static private float CLEAR_ALPHA     = 0.0f;
	
	private ImageView imageView, maskView;
	
	private Context context;

	public AliViewMasking(Context context) {
		super(context);
		this.context = context;
		setupViews();
	}

	public AliViewMasking(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupViews();
	}

	public AliViewMasking(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupViews();
	}


	/**
	 * setup masking
	 *
	 */
	private void setupViews(){
		FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		// Both children are built from the stored context, so every constructor must set
		// this.context before it calls setupViews.
		this.imageView = new ImageView(this.context);
		this.addView(imageView, maskLayoutParams);
		
		this.maskView = new ImageView(this.context);
		this.maskView.setBackgroundColor(Color.parseColor("#000000"));
		// Added second, so it draws on top of the image; alpha is set on this child only, which
		// leaves the picture at full opacity.
		this.addView(maskView, maskLayoutParams);
		this.maskView.setAlpha(MASK_ALPHA);
	}
	
	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
	
	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
	
	public void setImageBitmap(Bitmap bm) {
		imageView.setImageBitmap(bm);
	}

	@Override
	public void onStart() {
		this.maskView.setAlpha(CLEAR_ALPHA);
	}
	
	@Override
	public void onStop() {
		this.maskView.setAlpha(MASK_ALPHA);
	}
	
}
