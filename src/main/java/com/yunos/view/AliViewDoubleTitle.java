/*
 * Shows a title and a subtitle stacked in one frame and animates them between an active look and a
 * dimmed look. The constructors build both text views and four 300 ms animator sets once. onStart
 * and showSubTitle slide the title up, shift its background color, and slide and fade the subtitle
 * in; onStop and hideSubTitle undo parts of that. The lifecycle calls also switch the text between
 * marquee scrolling and end ellipsis.
 */
package com.yunos.view;

import sylanix.sdk.Lifecycle;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AliViewDoubleTitle extends FrameLayout implements Lifecycle{
	
	private static final String TAG = "AliViewDoubleTitle";

	private Context context;
	/**
	 * Used both as the title's top margin and as its slide distance, so sliding up by 30 brings
	 * the title to the frame's top edge.
	 */
	private static final int titleMargin = 30;
	
	private AliScrollTextView titleView;
	private AliScrollTextView subTitleView;
	private boolean firstShow = true;
	private static final long animDuration = 300;
	private static final float defaultScale = 1.0f;
	/**
	 * ARGB values that the title background moves between in the show and hide animations.
	 */
	private int startColor = 0x80202020;
	private int endColor = 0xcdd10000;
	private AnimatorSet showAnimator = new AnimatorSet();
	private AnimatorSet hideAnimator = new AnimatorSet();
	private AnimatorSet showSubAnimator = new AnimatorSet();
	private AnimatorSet hideSubAnimator = new AnimatorSet();
	public AliViewDoubleTitle(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AliViewDoubleTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public AliViewDoubleTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	/**
	 * Field initializers run before the constructor body, so this is already 1 when initViews
	 * scales sizes and padding by it.
	 */
	int scaleFactor = 1;
	/**
	 * Both children sit at the top of the frame; the subtitle's 52 px top padding puts its text
	 * below the title's. The subtitle starts invisible, and both views start at half alpha, the
	 * dimmed state.
	 */
	private void initViews(){
		LayoutParams layoutParames = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParames.width = LayoutParams.MATCH_PARENT;
		layoutParames.height = 120*scaleFactor;
		layoutParames.setMargins(0, titleMargin, 0, 0);
		titleView = new AliScrollTextView(context);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		// setTextSize with a bare float uses scaled pixels, while the padding and height values
		// are raw pixels.
		titleView.setTextSize(22*scaleFactor);
		titleView.setPadding(20*scaleFactor, 10*scaleFactor, 0, 0);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setBackgroundColor(startColor);
		this.addView(titleView,layoutParames);
		
		
		LayoutParams layoutParame2 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParame2.width = LayoutParams.MATCH_PARENT;
		subTitleView = new AliScrollTextView(context);
		subTitleView.setTextColor(Color.parseColor("#ffffff"));
		subTitleView.setTextSize(14*scaleFactor);
		subTitleView.setPadding(20*scaleFactor, 52*scaleFactor, 0, 0);
		subTitleView.setVisibility(View.INVISIBLE);
		subTitleView.setSingleLine(true);
		subTitleView.setEllipsize(TextUtils.TruncateAt.END);
		this.addView(subTitleView,layoutParame2);
		titleView.setAlpha(0.5f);
		subTitleView.setAlpha(0.5f);
		initAnimators();
	}
	
	/**
	 * Built once and restarted on each call. The show set and the show-subtitle set animate the
	 * same properties, and the hide-subtitle set only slides the title back, leaving its
	 * background color where the last animation left it.
	 */
	void initAnimators() {
		//showAnimator
		ObjectAnimator headerTitleAnimator = ObjectAnimator.ofFloat(
				titleView,
				"translationY",
				0f,
				-titleMargin);
		ObjectAnimator headerTitleColorChange = new ObjectAnimator();
		PropertyValuesHolder colorvalues = PropertyValuesHolder.ofInt("backgroundColor",
				startColor,endColor);
		headerTitleColorChange.setValues(colorvalues);
		headerTitleColorChange.setEvaluator(new ArgbEvaluator());
		headerTitleColorChange.setTarget(titleView);
		ObjectAnimator headerSubTitleAnimator = ObjectAnimator.ofFloat(
				subTitleView,
				"translationY",
				titleMargin,
				0);
		// The subtitle fades from 0 to 1 while it slides up 30 px into place.
		ObjectAnimator hideAlphaAnim = ObjectAnimator.ofFloat(subTitleView, "alpha", 0f, 1f);
		showAnimator.playTogether(headerTitleAnimator, headerTitleColorChange, headerSubTitleAnimator,hideAlphaAnim);
		showAnimator.setDuration(animDuration);
		//hideAnimator
		ObjectAnimator hideTitleAnimator = ObjectAnimator.ofFloat(
				titleView,
				"translationY",
				-titleMargin,
				0f);
		ObjectAnimator hideTitleColorChange = new ObjectAnimator();
		PropertyValuesHolder hideTitleValues = PropertyValuesHolder.ofInt("backgroundColor", 
				endColor ,startColor);
		hideTitleColorChange.setValues(hideTitleValues);
		hideTitleColorChange.setEvaluator(new ArgbEvaluator());
		hideTitleColorChange.setTarget(titleView);
		ObjectAnimator hideSubTitleAnimator = ObjectAnimator.ofFloat(
				subTitleView,
				"translationY",
				0,
				titleMargin);
		ObjectAnimator hideSubTitleAlphaAnim = ObjectAnimator.ofFloat(subTitleView, "alpha", 1f, 0f);
		hideAnimator.playTogether(hideTitleAnimator, hideTitleColorChange, hideSubTitleAnimator,hideSubTitleAlphaAnim);
		hideAnimator.setDuration(animDuration);
		//showSubTitle
		ObjectAnimator showSubTitleAnimator = ObjectAnimator.ofFloat(
				titleView,
				"translationY",
				0f,
				-titleMargin);
		ObjectAnimator showSubTitleColorChange = new ObjectAnimator();
		PropertyValuesHolder showSubTitleColorValues = PropertyValuesHolder.ofInt("backgroundColor", 
				startColor,endColor);
		showSubTitleColorChange.setValues(showSubTitleColorValues);
		showSubTitleColorChange.setEvaluator(new ArgbEvaluator());
		showSubTitleColorChange.setTarget(titleView);
		ObjectAnimator showSubTitlesubTitleAnimator = ObjectAnimator.ofFloat(
				subTitleView,
				"translationY",
				titleMargin,
				0);
		ObjectAnimator showSubTitleAlphaAnim = ObjectAnimator.ofFloat(subTitleView, "alpha", 0f, 1f);
		showSubAnimator.playTogether(showSubTitleAnimator, showSubTitleColorChange, showSubTitlesubTitleAnimator,showSubTitleAlphaAnim);
		showSubAnimator.setDuration(animDuration);
		//hideSubTitle
		ObjectAnimator hideSubTitleTitleAnimator = ObjectAnimator.ofFloat(
				titleView,
				"translationY",
				-titleMargin,
				0f);
		hideSubAnimator.playTogether(hideSubTitleTitleAnimator);
		hideSubAnimator.setDuration(animDuration);
	}
	/**
	 * start marquee..
	 * */
	@Override
	public void onStart() {
		titleView.setSingleLine();
		// A repeat limit of -1 keeps the marquee scrolling without end.
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		subTitleView.setSingleLine();
		subTitleView.setMarqueeRepeatLimit(-1);
		subTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The first start after construction or after resetFirstShow uses showSubAnimator; later
		// starts use showAnimator.
		if(firstShow)
		{
			showSubTitle();
			firstShow = false;
		}
		else
		{
			subTitleView.setVisibility(View.VISIBLE);
			showAnimator.start();
			// The title takes alpha 1 at once, while the running alpha animation keeps driving the
			// subtitle's alpha from 0 up to 1.
			titleView.setAlpha(1.0f);
			subTitleView.setAlpha(1.0f);
		}
	}
	/**
	 * stop marquee..
	 * */
	@Override
	public void onStop() {
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		subTitleView.setEllipsize(TextUtils.TruncateAt.END);
		// hideAnimator fades the subtitle from 1 to 0, so its frames overwrite the 0.5 set below
		// and the subtitle ends transparent, while the title stays at 0.5.
		hideAnimator.start();
		titleView.setAlpha(0.5f);
		subTitleView.setAlpha(0.5f);
	}
	/**
	 * set title text..
	 * */
	public void setTitleValue(String text) {
		titleView.setText(text);
	}
	/**
	 * set sub title text..
	 * */
	public void setSubTitleValue(String text) {
		// A null text hides the subtitle with GONE and keeps its old text; showSubTitle or onStart
		// makes it visible again.
		if(text==null)
		{
			subTitleView.setVisibility(GONE);
			return ;
		}
		subTitleView.setText(text);
	}
	/**
	 * show sub text...
	 * */
	public void showSubTitle() {
		subTitleView.setVisibility(View.VISIBLE);
		showSubAnimator.start();
		titleView.setAlpha(1.0f);
		subTitleView.setAlpha(1.0f);
	}
	/**
	 * hide sub text...
	 * */
	public void hideSubTitle(){
		// The subtitle disappears at once with no fade, and only the title slides back down.
		subTitleView.setVisibility(View.INVISIBLE);
		titleView.setAlpha(0.5f);
		subTitleView.setAlpha(0.5f);
		hideSubAnimator.start();
		
	}
	/**
	 * reset to show first...
	 * */
	public void resetFirstShow() {
		// The next onStart takes the first-show path again.
		firstShow = true;
	}
	/**
	 * set title textSize
	 * */
	public void setTextSize(float textSize){
		titleView.setTextSize(textSize);
	}
	/**
	 * set subTitle textSize
	 * */
	public void setSubTitleTextSize(float textSize){
		subTitleView.setTextSize(textSize);
	}
	/**
	 * get title textSize
	 * */
	public float getTextSize(){
		// TextView reports its size in pixels, so this need not equal the scaled-pixel value
		// passed to setTextSize.
		return titleView.getTextSize();
	}
	/**
	 * get subTitle textSize
	 * */
	public float getSubTitleTextSize(){
		return subTitleView.getTextSize();
	}
	/**
	 * get subTitle text
	 * */
	public CharSequence getSubTitleText(){
		return subTitleView.getText();
	}
}
