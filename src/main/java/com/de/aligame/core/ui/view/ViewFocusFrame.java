/*
 * Draws a pulsing focus frame: arrow bitmaps stretched along the top and bottom edges of drawRect,
 * short arrows at its corners and two thin white lines. setFocusRect(View) stores a target, and
 * the next onDraw reads its window position once and passes it to setFocusBounds, which sets
 * targetRect and restarts the clock. Two modes move drawRect toward targetRect: an opening that
 * widens from the centre over middleAnimDuration (animInProgress, true from construction), then a
 * slide from the previous frame over animTimeTotal (animating). Each onDraw steps whichever mode
 * is active, draws, advances the shared alpha and invalidates while either mode runs. Nothing is
 * drawn until setFocusVisible(true); focusPaint and fadeAlpha are static, so every instance shares
 * them.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.FocusFrameHandler;
import sylanix.sdk.ResourceUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

/**
 * 图片焦点动画类
 */
public class ViewFocusFrame extends View {

	private int focusWidth, animOffsetX, animOffsetY, arrowBandHeight, hitOffset, hitSize, hitPadding;
	private View focusTarget;
	private Rect targetRect, locationRect, drawRect, previousRect, topHitRect, bottomHitRect, drawBounds, lineRect;
	private Bitmap arrowUpBitmap, arrowDownBitmap, arrowLeftBitmap, arrowRightBitmap;
	private int screenWidth, screenHeight;
	private int[] locationBuf;

	/**
	 * Static and shared by all instances; updateRects overwrites arrowHeight and arrowOffset in
	 * every constructor, so 13 and 12 never reach onDraw.
	 */
	private static int fadeAlpha = 50, arrowHeight = 13, arrowOffset = 12;
	/**
	 * Times are wall-clock milliseconds from Date.getTime, so time spent hidden still counts
	 * toward an animation.
	 */
	private long animStartTime, currentDuration, animTimeTotal, animElapsed; // Animation
	private static Paint focusPaint = new Paint();
	/**
	 * focusRectDirty true means the current focusTarget's position has already been read.
	 */
	private boolean animOn, animating, focusRectDirty, focusVisible;
	private float scaleX, scaleY;
	private int maxAlpha, middleAnimDuration;
	private boolean alphaIncreasing, animInProgress;
	private Paint linePaint;
	private Handler handler;

	public ViewFocusFrame(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public ViewFocusFrame(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		drawRect = new Rect();
		previousRect = new Rect();
		topHitRect = new Rect();
		bottomHitRect = new Rect();
		drawBounds = new Rect();
		lineRect = new Rect();
		// A fixed 1920x1080 screen, used only to size the initial target and location rectangles.
		screenWidth = 1920;
		screenHeight = 1080;
		locationBuf = new int[2];
		animTimeTotal = 300; // 300 ms
		animElapsed = 0; // Reset animation elapsed time
		animOn = true; // Animate when advancing to next item
		maxAlpha = 255;
		alphaIncreasing = true;
		animating = false;
		focusVisible = false;
		middleAnimDuration = 1200;
		animInProgress = true;
		scaleX = 1;
		scaleY = 1;
		animOffsetY = 0;
		animOffsetX = 0;

		linePaint = new Paint();
		hitOffset = 0;
		hitSize = 0;
		hitPadding = 0;
		arrowBandHeight = 0;
		handler = new FocusFrameHandler(this);
		loadBitmaps(context);
	}

	private void loadBitmaps(Context context) {
		arrowUpBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(context, "ali_de_bd_focus_up"));
		arrowDownBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(context, "ali_de_bd_focus_down"));
		arrowLeftBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(context, "ali_de_bd_focus_left"));
		arrowRightBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(context, "ali_de_bd_focus_right"));
		updateRects();
	}

	/**
	 * With scaleX 1, arrowHeight is 38 and arrowOffset 18, so both rects start at (-18, -18, 1938,
	 * 1098); they must exist before setFocusBounds calls targetRect.set.
	 */
	private void updateRects() {
		arrowHeight = (int) (38.f * scaleX);
		arrowOffset = (int) (18.f * scaleX);
		targetRect = new Rect(-arrowOffset, -arrowOffset, screenWidth + arrowOffset, screenHeight + arrowOffset);
		locationRect = new Rect(-arrowOffset, -arrowOffset, screenWidth + arrowOffset, screenHeight + arrowOffset);
		invalidate();
	}

	/**
	 * Moves alpha in a triangle wave between 50 and maxAlpha in steps of 3 per call: 254 becomes
	 * 257, clamps to 255 and turns down. fadeAlpha is static, so each instance's draws move the
	 * same pulse.
	 */
	private void updateAlpha() {
		if (alphaIncreasing) {
			fadeAlpha += 3;
			if (fadeAlpha > maxAlpha) {
				alphaIncreasing = false;
				fadeAlpha = maxAlpha;
			}
		} else {
			fadeAlpha -= 3;
			if (fadeAlpha < 50) {
				alphaIncreasing = true;
				fadeAlpha = 50;
			}
		}
		focusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		focusPaint.setAlpha(fadeAlpha);
	}

	/**
	 * Each edge moves linearly from previousRect to targetRect: previous left 100, target left
	 * 300, 150 of 300 ms gone gives fraction 0.5 and left 200. At fraction 1 or more it snaps to
	 * the target and makes that the new start.
	 */
	private void animateFocusRect() {
		animElapsed = new Date().getTime() - animStartTime;
		double elapsedFraction = (double) animElapsed / currentDuration;
		if (elapsedFraction >= 1.0) {
			animating = false;
			drawRect.set(targetRect);
			previousRect.set(drawRect);
			return;
		}
		// Animation in progress
		focusWidth = targetRect.right - targetRect.left;
		int leftOffset = (int) ((targetRect.left - previousRect.left) * elapsedFraction);
		int topOffset = (int) ((targetRect.top - previousRect.top) * elapsedFraction);
		int rightOffset = (int) ((targetRect.right - previousRect.right) * elapsedFraction);
		int bottomOffset = (int) ((targetRect.bottom - previousRect.bottom) * elapsedFraction);
		drawRect.set(previousRect.left + leftOffset, previousRect.top + topOffset, previousRect.right + rightOffset, previousRect.bottom + bottomOffset);
	}

	private void startAnim() {
		animating = true;
		invalidate();
	}

	/**
	 * Grows a band centred on the target, 2*w*progress wide. For w 200 over 1200 ms, at 300 ms
	 * progress is 0.25, so left is target.left+50 and right target.left+150. It ends when the
	 * width passes w-5 (about 585 ms here) or progress reaches 1.
	 */
	public void animateFromMiddle() {
		animElapsed = new Date().getTime() - animStartTime;
		double progress = (double) animElapsed / middleAnimDuration;
		if (progress >= 1.0) {
			animInProgress = false;
			drawRect.set(targetRect);
			previousRect.set(drawRect);
			return;
		}
		focusWidth = targetRect.right - targetRect.left;
		int left = (int) ((targetRect.left + (focusWidth / 2.f - (float) focusWidth * progress)));
		int right = (int) ((targetRect.left + (focusWidth / 2.f + progress * (float) focusWidth)));
		if (right - left > focusWidth - 5) {
			animInProgress = false;
			drawRect.set(targetRect);
			previousRect.set(drawRect);
			return;
		}
		drawRect.set(left, targetRect.top, right, targetRect.bottom);
	}

	/**
	 * Left and right are kept; top moves down 5*scaleY and bottom up 9*scaleY, so
	 * (100,200,300,260) becomes (100,205,300,251). The current drawRect becomes the slide's start.
	 */
	public void setFocusBounds(int left, int top, int right, int bottom) {
		previousRect.set(drawRect);
		targetRect.set((int) (left + 0 * scaleX), (int) (top + 5 * scaleY), (int) (right - 0 * scaleX), (int) (bottom - 9 * scaleY));
		currentDuration = animTimeTotal;
		animElapsed = 0;
		animStartTime = new Date().getTime();
		startAnim();
	}

	@Override
	public void computeScroll() {
		invalidate();
	}

	public long getAnimTimeTotal() {
		return animTimeTotal;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!focusVisible) {
			return;
		}
		// The target's position is read once per setFocusRect(View); later movement of that view
		// is not followed until it is set again.
		if (!focusRectDirty && focusTarget != null) {
			focusTarget.getLocationInWindow(locationBuf);
			locationRect.set(locationBuf[0], locationBuf[1], locationBuf[0] + focusTarget.getWidth(), locationBuf[1] + focusTarget.getHeight());
			setFocusRect(locationRect);
			focusRectDirty = true;
		}
		// The opening takes precedence; setFocusBounds also sets animating, and the slide runs
		// only after the opening has finished.
		if (animInProgress) {
			if (animOn) {
				animateFromMiddle();
			} else {
				animInProgress = false;
				drawRect.set(targetRect);
				previousRect.set(drawRect);
			}
		} else if (animating) {
			if (animOn) {
				animateFocusRect();
			} else {
				drawRect.set(targetRect);
				previousRect.set(drawRect);
				animating = false;
			}
		}

		// If the opening band is already wider than the target, both modes stop and the frame
		// snaps to the target.
		if (animInProgress && (drawRect.right - drawRect.left) > (targetRect.right - targetRect.left)) {
			animInProgress = false;
			animating = false;
			drawRect.set(targetRect);
			previousRect.set(drawRect);
		}

		topHitRect.set(0, 0, 100, arrowHeight + arrowOffset);
		bottomHitRect.set(0, 0, 100, arrowHeight + arrowOffset);
		// Draw up arrow
		drawBounds.set(drawRect.left + 0, drawRect.top - arrowHeight - animOffsetY + 8, drawRect.right - 0, drawRect.top + arrowOffset - animOffsetY + 8);
		canvas.drawBitmap(arrowUpBitmap, null, drawBounds, focusPaint);
		arrowBandHeight = drawBounds.bottom - drawBounds.top;
		// Down arrow from top-12 to top+8.
		drawBounds.set(drawRect.left + 0, drawRect.top + arrowOffset - animOffsetY - 30, drawRect.right - 0, drawRect.top + arrowOffset - animOffsetY - 10);
		canvas.drawBitmap(arrowDownBitmap, null, drawBounds, focusPaint);

		// A 4 px line from top-6 to top-2, drawn at alpha 185.
		lineRect.set(drawRect.left + 0, drawRect.top + arrowOffset - animOffsetY - 24, drawRect.right - 0, drawRect.top + arrowOffset - animOffsetY - 20);

		linePaint.setColor(Color.WHITE);
		linePaint.setAlpha(185);
		canvas.drawRect(lineRect, linePaint);

		// Draw left arrow
		drawBounds.set(drawRect.left + 0 - 30, drawRect.top + arrowOffset - animOffsetX - 50, drawRect.left - 0, drawRect.top + arrowOffset - animOffsetY);
		canvas.drawBitmap(arrowLeftBitmap, null, drawBounds, focusPaint);
		// Draw right arrow
		drawBounds.set(drawRect.right + 0, drawRect.top + arrowOffset - animOffsetX - 50, drawRect.right + 30, drawRect.top + arrowOffset - animOffsetY);
		canvas.drawBitmap(arrowRightBitmap, null, drawBounds, focusPaint);
		// Draw bottom edge
		drawBounds.set(drawRect.left + 0, drawRect.bottom - arrowOffset + animOffsetY + 5, drawRect.right - 0, drawRect.bottom - arrowOffset + animOffsetY + arrowBandHeight - 10);
		canvas.drawBitmap(arrowUpBitmap, null, drawBounds, focusPaint);

		// Down arrow from bottom-21 to bottom+23.
		drawBounds.set(drawRect.left + 0, drawRect.bottom - arrowOffset + animOffsetY - 3, drawRect.right - 0, drawRect.bottom + arrowHeight + animOffsetY - 15);
		canvas.drawBitmap(arrowDownBitmap, null, drawBounds, focusPaint);

		// Second 4 px line, from bottom+2 to bottom+6.
		lineRect.set(drawRect.left + 0, drawRect.bottom - arrowOffset + animOffsetY + 20, drawRect.right - 0, drawRect.bottom - arrowOffset + animOffsetY + 24);

		canvas.drawRect(lineRect, linePaint);
		// Draw left arrow
		drawBounds.set(drawRect.left + 0 - 30, drawRect.bottom - arrowOffset + animOffsetY + 10, drawRect.left - 0, drawRect.bottom - arrowOffset + animOffsetY + 42);
		canvas.drawBitmap(arrowLeftBitmap, null, drawBounds, focusPaint);
		// Draw right arrow
		drawBounds.set(drawRect.right + 0, drawRect.bottom - arrowOffset + animOffsetY + 10, drawRect.right + 30, drawRect.bottom - arrowOffset + animOffsetY + 42);
		canvas.drawBitmap(arrowRightBitmap, null, drawBounds, focusPaint);
		// Alpha is stepped after drawing, so each change shows on the next frame.
		updateAlpha();
		if (animInProgress || animating) {
			invalidate();
		}
		super.onDraw(canvas);
	}

	public void setAnimOn(boolean animate) {
		animOn = animate;
	}

	/**
	 * Applies only to slides started later, because setFocusBounds copies this into
	 * currentDuration.
	 */
	public void setAnimTimeTotal(long duration) {
		animTimeTotal = duration;
	}

	/**
	 * Collapses drawRect to zero width at the target centre and restarts the clock. False during a
	 * running opening shows the full frame instead.
	 */
	public void setDrawFromMiddle(boolean animFull) {
		if (!animFull && animInProgress) {  // stopped: show the full frame
			animInProgress = false;
			drawRect.set(targetRect);
			previousRect.set(drawRect);
			invalidate();
			return;
		}
		// Integer halving leaves one pixel for odd widths: left 0, width 201 gives left 100 and
		// right 101. This path does not invalidate; the next draw picks it up.
		animInProgress = animFull;
		int left = targetRect.left + (targetRect.right - targetRect.left) / 2;
		int right = targetRect.right - (targetRect.right - targetRect.left) / 2;
		drawRect.set(left, targetRect.top, right, targetRect.bottom);
		animElapsed = 0;
		animStartTime = new Date().getTime();
	}

	public void setFocusRect(Rect rect) {
		setFocusBounds(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setFocusRect(View view) {
		// Clearing the flag makes the next onDraw read the view's position; with a null view that
		// read is skipped and the old target stays.
		focusRectDirty = false;
		focusTarget = view == null ? null : view;
	}

	public void setFocusVisible(boolean visible) {
		// While false, onDraw returns at once, yet animation clocks keep running, so a slide may
		// already be done when the frame is shown again.
		focusVisible = visible;
		invalidate();
	}

}
