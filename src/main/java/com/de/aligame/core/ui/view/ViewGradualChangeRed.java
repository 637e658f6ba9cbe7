/*
 * Gives a focusable FrameLayout two full-size coloured layers: a gray one at 0.5 alpha under a red
 * one that starts transparent. Gaining focus fades the gray layer out and the red one in over 300
 * ms; losing focus reverses this. The animations keep their end state through setFillAfter, and
 * each starts from fixed alpha values, not from the layers' current state.
 */
package com.de.aligame.core.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewGradualChangeRed extends FrameLayout {

	private Context context;
	protected LinearLayout grayLayer, redLayer;
	// 动画持续时间
	private static long ANIM_DURATION = 300;
	// 灰色背景色
	private String GRAY_COLOR = "#202020";
	// 红色背景色
	private String RED_COLOR = "#d10000";
	// 灰色背景透明度
	private static float GRAY_ALPHA = 0.5f;
	// 红色背景透明度
	private static float RED_ALPHA = 0.8f;

	public ViewGradualChangeRed(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayers();
	}

	private void initLayers() {
		LayoutParams grayParam = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		grayLayer = new LinearLayout(this.context);
		grayLayer.setBackgroundColor(Color.parseColor(GRAY_COLOR));
		grayLayer.setAlpha(GRAY_ALPHA);
		addView(grayLayer, grayParam);
		LayoutParams redParam = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		redLayer = new LinearLayout(this.context);
		// The red layer gets its colour only when showRed or showGray runs.
		redLayer.setBackgroundColor(0x00000000);
		addView(redLayer, redParam);
		// Without being focusable the view would not get onFocusChanged, so it would never turn
		// red.
		setFocusable(true);
	}

	public void showRed() {
		// Fixed start values mean a focus change mid-fade jumps: showGray always starts red from
		// 0.8.
		AlphaAnimation redAnima = new AlphaAnimation(0.0f, RED_ALPHA);
		redAnima.setFillAfter(true);
		redAnima.setDuration(ANIM_DURATION);
		AlphaAnimation greyAnima = new AlphaAnimation(GRAY_ALPHA, 0.0f);
		greyAnima.setFillAfter(true);
		greyAnima.setDuration(ANIM_DURATION);
		grayLayer.startAnimation(greyAnima);
		redLayer.setBackgroundColor(Color.parseColor(RED_COLOR));
		redLayer.startAnimation(redAnima);
	}

	public void showGray() {
		AlphaAnimation redAnima = new AlphaAnimation(RED_ALPHA, 0.0f);
		redAnima.setFillAfter(true);
		redAnima.setDuration(ANIM_DURATION);
		AlphaAnimation greyAnima = new AlphaAnimation(0.0f, GRAY_ALPHA);
		greyAnima.setFillAfter(true);
		greyAnima.setDuration(ANIM_DURATION);
		grayLayer.setBackgroundColor(Color.parseColor(GRAY_COLOR));
		// Sets red again so that the fade-out is red even if focus is lost before showRed ever
		// ran.
		redLayer.setBackgroundColor(Color.parseColor(RED_COLOR));
		grayLayer.startAnimation(greyAnima);
		redLayer.startAnimation(redAnima);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			showRed();
		} else {
			showGray();
		}
	}

	/**
	 * Only later parseColor calls see the new colour; the gray layer's first colour was set in the
	 * constructor.
	 */
	public void setGrayColor(String color) {
		GRAY_COLOR = color;
	}

	public void setRedColor(String color) {
		RED_COLOR = color;
	}
}
