/*
 * Draws a pulsing focus frame, built from four edge bitmaps and two white bars, around drawRect,
 * and moves drawRect toward targetRect over animDuration. setFocusRect(Rect) and setTargetRect
 * record the current drawRect as srcRect and start a timed move stepped by animateRect.
 * setFocusRect(View) defers the lookup to the next onDraw, which reads the view's window position.
 * setDrawFromMiddle starts a separate reveal that widens the frame from the target's centre, and
 * resetFocus turns an unfinished reveal into a move. When no animation runs, onDraw advances the
 * alpha pulse and posts MSG_REDRAW every 40 ms; the edge bitmaps, bitmapPaint and paintAlpha are
 * static, so all instances share them.
 */
package com.yunos.view;

import sylanix.sdk.AppResources;
import sylanix.sdk.SwitchableLog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Date;

/**
 * Animated focus frame drawn around a target rectangle.
 *
 */
public class ViewFocusFrame extends View  {
	private static final int MSG_SHOW = 0;
	private static final int MSG_HIDE = 1;
	private static final int MSG_REDRAW = 2;
	private static final int MIN_ALPHA = 125;
	private static final String LOG_TAG = "ViewFocusFrame";
	/**
	 * setTargetRect or resetFocus in any instance restarts this shared pulse at MIN_ALPHA.
	 */
	private static int paintAlpha = MIN_ALPHA;
	private static final int MIDDLE_ANIM_DURATION = 600;
	public static final int DEFAULT_ANIM_TIME = 1000;
	/**
	 * Recomputed by updateRects from scaleX; at scale 1 they become 38 and 18.
	 */
	private static int shadowHeight  = 13;
	private static int borderWidth   = 12;
	private static Bitmap  upBitmap;
	private static Bitmap  downBitmap;
	private static Bitmap  leftBitmap;
	private static Bitmap  rightBitmap;
	private static Paint bitmapPaint = new Paint();
	/**
	 * drawRect is the frame drawn this pass, srcRect is where the current move began and
	 * targetRect is where it ends; drawRect starts empty at the origin, so the first move grows
	 * out of the top-left corner.
	 */
	private Rect drawRect = new Rect();
	private Rect srcRect  = new Rect();
	private Rect targetRect;
	private Rect viewRect;
	private Rect tmpRectA = new Rect();
	private Rect tmpRectB = new Rect();
	private Rect scratchRect = new Rect();
	private Rect highlightRect = new Rect();
	private int viewWidth  = 1920;
	private int viewHeight = 1080;
	private int[] location = new int[2];
	private long animDuration = 300;
	private long elapsed = 0;
	private long startTime;
	private boolean animOn = true;
	private boolean animating = false;
	private boolean visible = true;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float interpolatedFraction;
	private View focusView;

	private int offsetX = 0;
	private int offsetY = 0;


	private Paint shadowPaint = new Paint();
	/**
	 * Height of the top up-band from the last drawFocus, reused to size the bottom up-band.
	 */
	private int bandHeight = 0;
	private boolean drawFromMiddle = false;
	private int maxAlpha = 255;
	private boolean fadingIn = true;
	private boolean keepRedraw = true;

	/**
	 * Starts true, but onDraw acts on it only once setFocusRect(View) has supplied focusView.
	 */
	private boolean rectPending = true;
	private boolean finishPending = false;
	Bitmap spareBitmap;

	Paint paint = new Paint();

	private Bitmap topBitmap;
	private boolean showTopBitmap = false;
	int unusedCounter = 0;
	private int focusWidth;

	Interpolator interpolator = null;

	private AnimateListener animateListener;
	/**
	 * MSG_SHOW and MSG_HIDE come from setFocusVisibleDelayed and MSG_REDRAW from the idle pulse
	 * loop in onDraw; all are handled on the looper of the thread that built the view.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == MSG_SHOW){
				ViewFocusFrame.this.setFocusVisible(true);	
			}

			if(msg.what == MSG_HIDE){
				ViewFocusFrame.this.setFocusVisible(false);	
			}

			if(msg.what == MSG_REDRAW){
				invalidate();
			}
		}
	};

	public ViewFocusFrame(Context context) {
		super(context);
		initFocus();
	}

	public ViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFocus();
	}

	public ViewFocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFocus();
	}

	private void initFocus() {
		loadBitmaps(this.getContext().getResources(),
				AppResources.DrawableRes.alisdk_focus_up,
				AppResources.DrawableRes.alisdk_focus_down,
				AppResources.DrawableRes.alisdk_focus_left,
				AppResources.DrawableRes.alisdk_focus_right
				);

		updateRects();

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
	}

	/**
	 * Loads the four frame edge bitmaps from resources.
	 * 
	 * @param resources
	 * @param aUp
	 * @param aDown
	 * @param aLeft
	 * @param aRight
	 */
	public void loadBitmaps(Resources resources, int aUp, int aDown,
			int aLeft, int aRight) {
		upBitmap    = BitmapFactory.decodeResource(resources, aUp);
		downBitmap  = BitmapFactory.decodeResource(resources, aDown);
		leftBitmap  = BitmapFactory.decodeResource(resources, aLeft);
		rightBitmap = BitmapFactory.decodeResource(resources, aRight);
	}

	private void updateRects() {
		shadowHeight  = (int) (scaleX * 38.0f);
		borderWidth   = (int) (scaleX * 18.0f);
		// With the default 1920×1080 area and borderWidth 18, both rects start as (-18, -18, 1938,
		// 1098).
		targetRect = new Rect(-borderWidth, -borderWidth, viewWidth + borderWidth,
				viewHeight + borderWidth);
		viewRect = new Rect(-borderWidth, -borderWidth, viewWidth + borderWidth,
				viewHeight + borderWidth);
		invalidate();
	}

	/**
	 * Restarts the alpha pulse and turns a running draw-from-middle
	 * animation into a pending finish.
	 */
	public void resetFocus() {
		// An interrupted middle reveal becomes a move to the target, continued on later draws.
		if (drawFromMiddle) {
			finishPending = true;
			drawFromMiddle = false;
		}
		paintAlpha = MIN_ALPHA;
		fadingIn = true;
	}

	public void setDrawFromMiddle(boolean isDrawFromMiddle) {
		if (!isDrawFromMiddle && drawFromMiddle) {  // stopped: show the full frame
			drawFromMiddle = false;
			drawRect.set(targetRect);
			srcRect.set(drawRect);
			invalidate();
			return;
		}
		drawFromMiddle = isDrawFromMiddle;
		// Otherwise drawRect collapses to a zero-width column at the target's centre, even when
		// the argument is false: a target spanning 100–400 gives left and right 250. No invalidate
		// is issued, so the reveal begins on the next onDraw.
		int left = targetRect.left + (targetRect.right - targetRect.left)/2;
		int right = targetRect.right - (targetRect.right - targetRect.left)/2;
		drawRect.set(left, targetRect.top, right, targetRect.bottom);
		elapsed = 0;
		startTime = new Date().getTime();
	}

	public void animateFromMiddle() {

		elapsed = new Date().getTime() - startTime;
		double fraction = (double) elapsed / (double) MIDDLE_ANIM_DURATION;

		// determine if finished
		if (fraction >= 1.0) {
			drawFromMiddle = false;
			drawRect.set(targetRect);
			srcRect.set(drawRect);
			return;
		} else {
			focusWidth = targetRect.right - targetRect.left;
			// The width is 2·focusWidth·fraction around the centre: a width of 300 at fraction
			// 0.25 gives left +75 and right +225. Full width is reached near fraction 0.5, so the
			// early stop below usually ends the reveal well before the 1.0 check.
			int left = (int) (targetRect.left + (focusWidth/2.0f - focusWidth * fraction));
			int right = (int) (targetRect.left + (focusWidth/2.0f + focusWidth * fraction));

			// stop once the frame has nearly reached the full width
			if (right - left > focusWidth - 5) {
				drawFromMiddle = false;
				drawRect.set(targetRect);
				srcRect.set(drawRect);
				return;
			}

			drawRect.set(left, targetRect.top, right, targetRect.bottom);
		}

	}

	protected void onDraw(Canvas canvas) {
		if(!visible){  
			return;
		}
		if(rectPending&&focusView!=null){
			// The view's window position is resolved first, so the new target is set before any
			// animation step this frame; setFocusRect then starts a move toward it.
			focusView.getLocationInWindow(location);
			viewRect.set(location[0], location[1], 
					location[0]+ focusView.getWidth(), location[1]+focusView.getHeight());
			setFocusRect(viewRect);
			rectPending = false;
		}

		if (drawFromMiddle) {
			if (animOn) {
				animateFromMiddle();
			} else {
				drawFromMiddle = false;
				drawRect.set(targetRect);
				srcRect.set(drawRect);
			}
		} else if (animating) {
			if (animOn){
				animateRect();
			} else {
				drawRect.set(targetRect);
				srcRect.set(drawRect);
				animating = false;
			}
		} 

		// the frame must not grow wider than the target while drawing from the middle
		if ((drawFromMiddle && (drawRect.right - drawRect.left > 
		(targetRect.right - targetRect.left)))) {
			drawFromMiddle = false;
			animating = false;
			drawRect.set(targetRect);
			srcRect.set(drawRect);
		}
		// Checked after the steps above, so a move started here runs animateRect against the
		// startTime last set by setDrawFromMiddle or setTargetRect.
		if (finishPending) {
			if (animOn) {
				animating = true;
				animateRect();
			} else {
				drawRect.set(targetRect);
				srcRect.set(drawRect);
				animating = false;
			}
			finishPending = false;
		}

		drawFocus(canvas);

		// While animating, the view invalidates at once on each frame; when idle the pulse
		// advances, and one delayed MSG_REDRAW, replacing any pending one, brings the next frame
		// in 40 ms.
		if (drawFromMiddle) {
			invalidate();
		} else if (animating) {
			invalidate();
		} else if (keepRedraw) {
			updateAlpha();
			focusHandler.removeMessages(MSG_REDRAW);
			focusHandler.sendEmptyMessageDelayed(MSG_REDRAW, 40);
		}
		super.onDraw(canvas);
	}

	public void setBitmap(Bitmap b){
		topBitmap = b;
	}

	public void setIsShowTopBitmap(boolean b) {
		showTopBitmap = b;
	}

	/**
 	* Draws the edge bitmaps and highlight bars around drawRect.
 	*
 	* @param canvas
 	*/
	private void drawFocus(Canvas canvas){

		//up bitmap
		tmpRectA.set(0, 0, 100, shadowHeight + borderWidth);
		tmpRectB.set(0, 0, 100, shadowHeight + borderWidth);
		// Every piece is placed from drawRect's edges, so moving drawRect moves the whole frame;
		// shadowHeight and borderWidth scale with scaleX, while the literal pixel offsets do not.
		scratchRect.set(drawRect.left + 0, drawRect.top - shadowHeight - offsetX + 8,
				drawRect.right - 0, drawRect.top + borderWidth - offsetX + 8);
		canvas.drawBitmap(upBitmap, null, scratchRect, bitmapPaint);
		// Recorded here because the bottom up-band is sized from it, so the top band must be drawn
		// first.
		bandHeight = scratchRect.bottom - scratchRect.top;

		//down bitmap


		scratchRect.set(drawRect.left + 0, drawRect.top +
				borderWidth - offsetX - 30,
				drawRect.right - 0, drawRect.top +
				borderWidth - offsetX - 10);
		canvas.drawBitmap(downBitmap, null, scratchRect, bitmapPaint);

		//灰色的横条，显示使用
		highlightRect.set(drawRect.left + 0, drawRect.top +
				borderWidth - offsetX - 24,
				drawRect.right - 0, drawRect.top +
				borderWidth - offsetX - 20);
		// The white bars use shadowPaint at a fixed alpha of 185, so they do not pulse; the
		// bitmaps use bitmapPaint, whose alpha updateAlpha drives.
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setAlpha(185);
		canvas.drawRect(highlightRect, shadowPaint);

		//left and right bitmaps
		scratchRect.set(drawRect.left + 0 - 30,drawRect.top + borderWidth - offsetY - 50,
				drawRect.left - 0, drawRect.top + borderWidth - offsetX );
		canvas.drawBitmap(leftBitmap, null,scratchRect,bitmapPaint);

		scratchRect.set(drawRect.right + 0, drawRect.top + borderWidth - offsetY - 50,
				drawRect.right + 30,drawRect.top + borderWidth - offsetX );
		canvas.drawBitmap(rightBitmap, null,scratchRect,bitmapPaint);

		//bottom bitmap	
		scratchRect.set(drawRect.left + 0,
				drawRect.bottom - borderWidth + offsetX + 5,
				drawRect.right - 0,
				drawRect.bottom - borderWidth + offsetX + bandHeight - 10);
		// The bottom edge reuses upBitmap and then downBitmap, in the same order as the top edge.
		canvas.drawBitmap(upBitmap, null, scratchRect, bitmapPaint);

		scratchRect.set(drawRect.left + 0, drawRect.bottom -
				borderWidth + offsetX - 3,
				drawRect.right - 0, drawRect.bottom + shadowHeight +
				offsetX - 15);
		canvas.drawBitmap(downBitmap, null, scratchRect, bitmapPaint);

		highlightRect.set(drawRect.left + 0, drawRect.bottom -
				borderWidth + offsetX + 20,
				drawRect.right - 0, drawRect.bottom -
				borderWidth + offsetX + 24);
		canvas.drawRect(highlightRect, shadowPaint);

		//left and right bitmaps
		scratchRect.set(drawRect.left + 0 - 30, drawRect.bottom -
				borderWidth + offsetX + 10,
				drawRect.left - 0, drawRect.bottom -
				borderWidth + offsetX + 42);
		canvas.drawBitmap(leftBitmap, null,scratchRect,bitmapPaint);

		scratchRect.set(drawRect.right + 0, drawRect.bottom -
				borderWidth + offsetX + 10,
				drawRect.right + 30,drawRect.bottom -
				borderWidth + offsetX + 42);
		canvas.drawBitmap(rightBitmap, null,scratchRect,bitmapPaint);
	}


	/**
	 * Bounces paintAlpha between MIN_ALPHA and maxAlpha in steps of 6: going from 125 to 255 takes
	 * 22 idle frames, about 0.9 s at the 40 ms redraw spacing.
	 */
	private void updateAlpha() {
		if (fadingIn) {
			paintAlpha += 6;
			if (paintAlpha > maxAlpha){
				fadingIn = false;
				paintAlpha = maxAlpha;
			}
		} else {
			paintAlpha -= 6;
			if (paintAlpha < MIN_ALPHA) {
				fadingIn = true;
				paintAlpha = MIN_ALPHA;
			}
		}
		bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bitmapPaint.setAlpha(paintAlpha);
	}

	public void setInterpolator(Interpolator aInterpolator) {
		interpolator = aInterpolator;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	protected void ensureInterpolator() {
		if (interpolator == null) {
			interpolator = new AccelerateDecelerateInterpolator();
		}
	}

	private void animateRect() {

		elapsed = new Date().getTime() - startTime;
		float fraction = elapsed / ((float) animDuration);

		// determine if finished
		if (fraction >= 1.0f) {
			animating = false;
			drawRect.set(targetRect);
			srcRect.set(drawRect);

			// The end listener fires only from this branch; the snaps onDraw makes when animOn is
			// false do not call it.
			if(animateListener != null){
				animateListener.onAnimationEnd();
			}
			return;
		} else {
			if (interpolator != null) {
				interpolatedFraction = interpolator.getInterpolation(fraction);
			} else {
				interpolatedFraction = fraction;
			}
			focusWidth = targetRect.right - targetRect.left;
			// Each edge moves on its own from srcRect toward targetRect: with srcRect.left 100, a
			// target left of 300 and interpolatedFraction 0.5, the left edge is 200.
			int leftDiff = (int) (interpolatedFraction *
					(targetRect.left - srcRect.left));
			int topDiff = (int) (interpolatedFraction *
					(targetRect.top - srcRect.top));

			int rightDiff = (int) (interpolatedFraction *
					(targetRect.right - srcRect.right));
			int bottomDiff = (int) (interpolatedFraction *
					(targetRect.bottom - srcRect.bottom));

			drawRect.set(srcRect.left+leftDiff, srcRect.top + topDiff,
					srcRect.right + rightDiff, srcRect.bottom + bottomDiff);
		}

	}

	private void logRects() {
		SwitchableLog.error(LOG_TAG, "srcRect.left  == " +srcRect.left + " srcRect. right == " +  srcRect.right);
		SwitchableLog.error(LOG_TAG, "desRect.left  == " + targetRect.left + " desRect. right == " + targetRect.right);
		SwitchableLog.error(LOG_TAG, "drawRect.left  == " + drawRect.left + " drawRect. right == " + drawRect.right);
	}

	public void setFocusRect(Rect rect) {
		setTargetRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setTargetRect(int left, int top, int right, int bottom) {
		paintAlpha = MIN_ALPHA;
		fadingIn = true;
		// The move starts from wherever the frame is drawn now, so retargeting mid-move continues
		// from the current position instead of jumping back.
		srcRect.set(drawRect);

		// The target is inset by 5·scaleY at the top and 9·scaleY at the bottom: (100, 200, 400,
		// 300) becomes (100, 205, 400, 291).
		targetRect.set((int) (left + scaleX * 0),
				(int) (top + scaleY * 5),
				(int) (right - scaleX * 0),
				(int) (bottom - scaleY * 9));
		elapsed = 0;
		startTime = new Date().getTime();
		startAnim();
	}

	public void setFocusRect(View v) {
		if(v!=null){
			// Only records the view, and a null view is ignored; its window position is read and
			// applied on the next onDraw.
			rectPending = true;
			focusView = v; 
		}

	}

	/**
	 * 开始动作
	 */
	private void startAnim() {
		// startAnim does not reset startTime, so callers must set it first.
		animating = true;
		if(animateListener != null){
			animateListener.onAnimationStart();
		}

		invalidate();
	}

	public long getAnimTimeTotal() {
		return animDuration;
	}

	public void setAnimTimeTotal(long mAnimTimeTotal) {
		this.animDuration = mAnimTimeTotal;
	}

	public boolean getAnimOn() {
		return animOn;
	}

	/**
	 * With animation off, onDraw snaps straight to the target instead of stepping toward it.
	 */
	public void setAnimOn(boolean mAnimOn) {
		animOn = mAnimOn;
	}
	/**
	 * Hiding makes onDraw return early, which also halts the idle redraw loop until visible is set
	 * true again.
	 */
	public void setFocusVisible(boolean isShow){
		this.visible = isShow;
		invalidate();
	}

	public void setFocusVisibleDelayed(boolean isShow,int delay){
		// Negative delays count as 0, and both pending messages are cleared, so only the latest
		// show or hide request takes effect.
		if(delay < 0){
			delay = 0;
		}
		focusHandler.removeMessages(MSG_SHOW);
		focusHandler.removeMessages(MSG_HIDE);
		if(isShow){
			focusHandler.sendEmptyMessageDelayed(MSG_SHOW, delay);
		}else{
			focusHandler.sendEmptyMessageDelayed(MSG_HIDE, delay);
		}

	}

	public void setAnimateEndListner(AnimateListener l){
		animateListener = l;
	}

	public interface AnimateListener{
		public void onAnimationEnd();
		public void onAnimationStart();
	}

}
