/*
 * A full-size black overlay that dims whatever sits beneath it: each constructor calls setupMask,
 * which makes the view fill its parent, paints it black and fades it to MASK_ALPHA.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AliViewMask extends FrameLayout {

	final static public float MASK_ALPHA      = 0.2f;
	final static public float CLEAR_ALPHA     = 0.0f;

	public AliViewMask(Context context) {
		super(context);

		setupMask();
	}

	public AliViewMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupMask();
	}

	public AliViewMask(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupMask();
	}


	/**
	 * setup masking
	 *
	 */
	private void setupMask(){
		FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(maskLayoutParams);
		this.setBackgroundColor(Color.parseColor("#000000"));
		// View alpha scales the whole view, so at 0.2 the black covers one fifth, and the overlay
		// never takes key focus itself.
		this.setAlpha(MASK_ALPHA);
		this.setFocusable(false);
	}

}
