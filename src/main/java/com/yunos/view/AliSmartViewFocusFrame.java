/*
 * Draws an animated focus frame around whichever view holds focus in this view's window. Each
 * onDraw asks the root view for its focused view and hands it to updateFocus. On a focus change
 * updateFocus records where the frame and the view are; on later frames it eases currentRect from
 * previousRect toward targetRect, and chases the view when it moves on screen. onDraw then paints
 * edge bitmaps around currentRect with a blinking alpha. computeScroll keeps redrawing every 10 ms
 * until an idle timer expires, 5 seconds after the last focus change or key event; the bitmaps,
 * paint and alpha are static and shared by all instances.
 */
package com.yunos.view;

import sylanix.sdk.AppResources;
import sylanix.sdk.Easing;
import sylanix.sdk.SwitchableLog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.Date;

public class AliSmartViewFocusFrame extends View implements android.view.View.OnKeyListener{

	
	/**
	 * Overwritten in updateSizes from density; with density 1 they become 38 and 18, which set the
	 * heights of the edge pieces drawn in onDraw.
	 */
	private static int focusSize = 13, focusMargin = 12;
	
	/**
	 * Decoded by loadFocusBitmaps only while still null and shared by every instance; onDraw
	 * stretches each one into the rectangles it computes.
	 */
	private static Bitmap upBitmap;
	private static Bitmap downBitmap;
	private static Bitmap leftBitmap;
	private static Bitmap rightBitmap;
	
	/**
	 * currentRect is what gets drawn, previousRect is where the current move started and
	 * targetRect is where it ends, all in the coordinates updateFocus uses, relative to this view.
	 */
	private Rect currentRect = new Rect();	
	private Rect previousRect = new Rect(); 
	private Rect targetRect; 
	private Rect baseRect;
	
	private Rect screenRect = new Rect();
	private Rect initialTargetRect = new Rect();
	private Rect focusScreenRect = new Rect();
	private Rect lastScreenRect = new Rect();
	private Rect currentScreenRect = new Rect();
	
	private Rect headerSizeRect = new Rect();
	private Rect footerSizeRect = new Rect();
	private Rect drawRect = new Rect();
	private Rect shadowRect = new Rect();
	
	/**
	 * Used only to size the initial targetRect and baseRect in updateSizes.
	 */
	private int screenWidth = 1920;
	private int screenHeight = 1080;
	
	int centerX = screenWidth / 2;
	int centerY = screenHeight / 2;

	private int[] location = new int[2];

	/**
	 * defaultDuration is copied into currentDuration at each focus change and in resetState, so a
	 * new value applies from the next move on.
	 */
	private long defaultDuration = 600;
	private long elapsedTime = 0;
	private long startTime;
	private long currentDuration;
	
	/**
	 * MSG_SHOW and MSG_HIDE are handler message codes; MIN_ALPHA is the floor of the blink in
	 * updateBlinkAlpha.
	 */
	private static final int 
		MSG_SHOW = 0x0,
		MSG_HIDE = 0x1,
		MIN_ALPHA = 125
		;

	/**
	 * needsReset, set by resetState, makes onDraw snap currentRect to targetRect, but only while
	 * animOn is false.
	 */
	private boolean animOn = true, needsReset = false;

	/**
	 * Static, so the blinks of all instances share one alpha value, while each instance keeps its
	 * own alphaIncreasing direction.
	 */
	private static int currentAlpha = MIN_ALPHA;

	private static final String LOG_TAG = "AliSmartViewFocusFrame";

	public static final int MAX_DURATION = 1000;

	private boolean focusVisible = true;

	private Context context;
	private static Paint framePaint = new Paint();
	/**
	 * density and scale are never reassigned in this class and stay 1, so updateSizes and
	 * setRectBounds apply no scaling.
	 */
	private float density = 1f, scale = 1f;
	/**
	 * Both stay 0 in this class; onDraw adds or subtracts them on every edge rectangle.
	 */
	private int offsetTop = 0;
	private int offsetBottom = 0;
	private Paint shadowPaint = new Paint();
	/**
	 * Height of the top bar, measured in onDraw and reused to size the bottom bar.
	 */
	private int barHeight = 0;
	private boolean drawFromMiddle = false;

	private int maxAlpha = 255;
	private boolean alphaIncreasing = true;
	private boolean initialized = false;
	/**
	 * Set by idleRunnable; once true, computeScroll stops scheduling redraws.
	 */
	boolean idleExpired = false;
	boolean logEnabled = false;
	Interpolator interpolator = Easing.easeOutExpo;

	/**
	 * Posted with a 5000 ms delay by updateFocus, onKey and dispatchKeyEvent; each of them first
	 * removes any pending copy, so only the latest restart counts.
	 */
	Runnable idleRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			idleExpired = true;
			
		};
	};
	/**
	 * pendingReset is set by finishDrawFromMiddle and consumed by the next onDraw;
	 * fromMiddleDuration is the time base in ms of the expand-from-middle step.
	 */
	private boolean pendingReset = false;
	private int fromMiddleDuration = 300;

	/**
	 * focusRect holds the focused view's rect relative to this view, refreshed by updateFocus.
	 */
	private Rect focusRect = new Rect();
	private Rect rootRect = new Rect();
	
	public AliSmartViewFocusFrame(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The key listener set here lands on this view itself, because getRootView returns this view
	 * while it has no parent; onAttachedToWindow sets it again on the real root. No listener can
	 * be registered yet, so resetState fires no onReset during construction.
	 */
	private void init() {
		
		loadFocusBitmaps(context.getResources(),
				AppResources.DrawableRes.alisdk_focus_up,
				AppResources.DrawableRes.alisdk_focus_down,
				AppResources.DrawableRes.alisdk_focus_left,
				AppResources.DrawableRes.alisdk_focus_right
				);
		
		// updateSizes first gives targetRect a screen-sized rect, which resetState then clears to
		// all zeros.
		updateSizes();

		resetState();

		getRootView().setOnKeyListener(this);
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getRootView().setOnKeyListener(this);
	}
	
	/**
	 * A bitmap is decoded only while its static slot is null, so later calls keep the images
	 * already loaded, even if they pass other resource ids.
	 */
	public void loadFocusBitmaps(Resources res, int upId, int downId, int leftId, int rightId) {
		
		if(upBitmap == null) {
			upBitmap = BitmapFactory.decodeResource(res,
					upId);
		}
		
		if(downBitmap == null) {
			downBitmap = BitmapFactory.decodeResource(res,
					downId);
		}
		
		if(leftBitmap == null) {
			leftBitmap = BitmapFactory.decodeResource(res,
					leftId);
		}
		
		if(rightBitmap == null) {
			rightBitmap = BitmapFactory.decodeResource(res,
					rightId);
		}
		
	}
	
	/**
	 * Example with density 1: focusSize 38 and focusMargin 18, so targetRect spans -18,-18 to
	 * 1938,1098, a margin beyond the 1920 by 1080 screen.
	 */
	private void updateSizes() {
		
		focusSize = (int) (38 * density);
		focusMargin = (int) (18 * density);

		targetRect = new Rect(-focusMargin, -focusMargin, screenWidth + focusMargin, screenHeight + focusMargin);
		baseRect = new Rect(-focusMargin, -focusMargin, screenWidth+ focusMargin, screenHeight + focusMargin);
		
		invalidate();
		
	}

	/**
	 * Acts only while the expand mode is on; with animation off, the pending reset makes the next
	 * onDraw snap the frame to targetRect.
	 */
	public void finishDrawFromMiddle() {
		if(drawFromMiddle) {
			pendingReset = true;
			drawFromMiddle = false;
		}
	}

	/**
	 * Collapses currentRect to a zero-width strip at targetRect's horizontal center (one pixel
	 * wide for an odd width) and restarts the clock that stepFromMiddleAnimation reads.
	 */
	public void setDrawFromMiddle(boolean drawFromMiddle) {
		this.drawFromMiddle = drawFromMiddle;
		int left = targetRect.left + (targetRect.right - targetRect.left) / 2;
		int right = targetRect.right - (targetRect.right - targetRect.left) / 2;
		currentRect.set(left, targetRect.top, right, targetRect.bottom);
		elapsedTime = 0;
		startTime = (new Date()).getTime();
	}
	
	/**
	 * The width grows as twice the target width times the time progress, around the target's
	 * center, so full width comes near half of fromMiddleDuration. Example: target width 200 and
	 * 140 ms elapsed give progress 0.467 and a width of about 187; at 150 ms the width reaches 200
	 * and the strip snaps to targetRect.
	 */
	public void stepFromMiddleAnimation() {
		
		elapsedTime = System.currentTimeMillis() - startTime;

		double timeProgress = (double)elapsedTime / (double)fromMiddleDuration;

		if(timeProgress >= 1.0) {
			drawFromMiddle = false;
			currentRect.set(targetRect);
			previousRect.set(currentRect);
			return;
		}
		targetWidth = targetRect.right - targetRect.left;

		int left = (int) (targetRect.left + ((float)targetWidth / 2f - (float)targetWidth * timeProgress));
		int right = (int) (targetRect.left + ((float)targetWidth / 2f + (float)targetWidth * timeProgress));
		
		// Once the strip is within 5 px of full width it snaps and the mode ends; previousRect is
		// set too, so the next move starts from there.
		if(right - left > targetWidth - 5) {
			drawFromMiddle = false;
			currentRect.set(targetRect);
			previousRect.set(currentRect);
			return;
		}
		
		currentRect.set(left, targetRect.top, right, targetRect.bottom);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// While nothing holds focus, nothing is drawn and redraws keep being requested until
		// something gains focus.
		View currentFocus = getRootView().findFocus();
		if(currentFocus == null){
			invalidate();
			return;
		}
		// Tracking runs even while the frame is hidden, so showing it again resumes at the current
		// position.
		updateFocus(currentFocus);
		if (!focusVisible) {
			return;
		}

		// The first visible draw places the frame directly on its target, with no motion from the
		// initial empty rect.
		if(!initialized) {
			currentRect.set(targetRect);
			previousRect.set(targetRect);
			initialized = true;
		}
		
		// The expand step runs only with animation on; with it off, a pending needsReset snaps the
		// frame instead.
		if(drawFromMiddle && animOn) {
			stepFromMiddleAnimation();
		} else if(needsReset && !animOn) {
			currentRect.set(targetRect);
			previousRect.set(currentRect);
			needsReset = false;
		}
		
		// Ends the mode if the strip has somehow grown wider than the target.
		if(drawFromMiddle) {
			if(currentRect.right - currentRect.left > targetRect.right - targetRect.left) {
				drawFromMiddle = false;
				needsReset = false;
				currentRect.set(targetRect);
				previousRect.set(currentRect);
			}
		}
		
		// With animation on the flag is just cleared and the frame keeps its current rect.
		if(pendingReset) {
			if(!animOn) {
				currentRect.set(targetRect);
				previousRect.set(currentRect);
			}
			pendingReset = false;
		}
		
		headerSizeRect.set(0, 0, 100, focusSize + focusMargin);
		footerSizeRect.set(0, 0, 100, focusSize + focusMargin);

		// Top bar: with density 1 and no offsets it runs from 30 px above currentRect.top to 26 px
		// below it, and its height, focusSize plus focusMargin, becomes barHeight.
		drawRect.set(
				currentRect.left,
				currentRect.top - (focusSize) - offsetTop + 8,
				currentRect.right, 
				currentRect.top + (focusMargin) - offsetTop + 8
				);
		canvas.drawBitmap(upBitmap, null, drawRect, framePaint);
		barHeight = drawRect.bottom - drawRect.top;

		// Second top layer, drawn over the first, from 12 px above the top edge to 8 px below it
		// with density 1.
		drawRect.set(
				currentRect.left,
				currentRect.top + (focusMargin) - offsetTop - 30, 
				currentRect.right, 
				currentRect.top + (focusMargin) - offsetTop - 10
				);
		canvas.drawBitmap(downBitmap, null, drawRect, framePaint);

		// A 4 px white line at alpha 185, from 6 to 2 px above the top edge with density 1.
		shadowRect.set(
				currentRect.left,
				currentRect.top + (focusMargin) - offsetTop - 24, 
				currentRect.right, 
				currentRect.top + (focusMargin) - offsetTop - 20
				);
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setAlpha(185);
		canvas.drawRect(shadowRect, shadowPaint);

		// Corner pieces 30 px wide sit just outside the left and right edges, from 32 px above the
		// top edge to 18 px below it with density 1.
		drawRect.set(
				currentRect.left - 30,
				currentRect.top + (focusMargin) - offsetBottom - 50, 
				currentRect.left,
				currentRect.top + (focusMargin) - offsetTop
				);
		canvas.drawBitmap(leftBitmap, null, drawRect, framePaint);

		drawRect.set(
				currentRect.right,
				currentRect.top + (focusMargin) - offsetBottom - 50, 
				currentRect.right + 30,
				currentRect.top + (focusMargin) - offsetTop
				);
		canvas.drawBitmap(rightBitmap, null, drawRect, framePaint);

		// The bottom bar reuses the top bitmaps, from 13 px above currentRect.bottom to barHeight
		// minus 28 below it, which is 28 px below with density 1.
		drawRect.set(
				currentRect.left,
				currentRect.bottom - (focusMargin) + offsetTop + 5,
				currentRect.right, 
				currentRect.bottom - (focusMargin) + offsetTop + barHeight - 10
				);
		canvas.drawBitmap(upBitmap, null, drawRect, framePaint);

		// Second bottom layer, from 21 px above the bottom edge to 23 px below it with density 1.
		drawRect.set(
				currentRect.left,
				currentRect.bottom - (focusMargin) + offsetTop - 3,
				currentRect.right, 
				currentRect.bottom + (focusSize) + offsetTop - 15
				);
		canvas.drawBitmap(downBitmap, null, drawRect, framePaint);

		// shadowPaint still holds white at alpha 185 from the top line; this line sits 2 to 6 px
		// below the bottom edge.
		shadowRect.set(
				currentRect.left,
				currentRect.bottom - (focusMargin) + offsetTop + 20,
				currentRect.right, 
				currentRect.bottom - (focusMargin) + offsetTop + 24
				);
		canvas.drawRect(shadowRect, shadowPaint);

		// Lower corner pieces, from 8 px above the bottom edge to 24 px below it with density 1.
		drawRect.set(
				currentRect.left - 30,
				currentRect.bottom - (focusMargin) + offsetTop + 10, 
				currentRect.left, 
				currentRect.bottom - (focusMargin) + offsetTop + 42
				);
		canvas.drawBitmap(leftBitmap, null, drawRect, framePaint);

		drawRect.set(
				currentRect.right,
				currentRect.bottom - (focusMargin) + offsetTop + 10, 
				currentRect.right + 30, 
				currentRect.bottom - (focusMargin) + offsetTop + 42
				);
		canvas.drawBitmap(rightBitmap, null, drawRect, framePaint);
		
		// The new alpha only shows on the next draw, since every bitmap here has already been
		// painted with framePaint.
		updateBlinkAlpha();

		// These redraws keep the expand animation and a pending snap going, apart from the
		// computeScroll loop.
		if(drawFromMiddle) {
			invalidate();
		} else if(needsReset) {
			invalidate();
		}
	}
	
	/**
	 * Moves the shared alpha by 3 per call between MIN_ALPHA and maxAlpha, clamping and reversing
	 * at each end; from 125 it takes 44 calls to reach 255 and 44 more to come back.
	 */
	private void updateBlinkAlpha() {
		
		if(alphaIncreasing) {
			currentAlpha = currentAlpha + 3;
			if(currentAlpha > maxAlpha) {
				alphaIncreasing = false;
				currentAlpha = maxAlpha;
			}
		} else {
			currentAlpha = currentAlpha - 3;
			if(currentAlpha < MIN_ALPHA) {
				alphaIncreasing = true;
				currentAlpha = MIN_ALPHA;
			}
		}
		framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		framePaint.setAlpha(currentAlpha);
		
	}

	/**
	 * Both locations come from getLocationInWindow, so their difference is the child's offset
	 * inside this view; the size uses the measured dimensions, not the laid-out ones.
	 */
	public void getRelativeRect(View child, Rect rect) {
		
		int xOffset = 0;
		int yOffset = 0;
		
		int[] parentLoc = new int[2];
		getLocationInWindow(parentLoc);

		int[] thisLoc = new int[2];
		
		child.getLocationInWindow(thisLoc);
		
		xOffset = thisLoc[0] - parentLoc[0];
		yOffset = thisLoc[1] - parentLoc[1];
		
		rect.set(xOffset, yOffset, child.getMeasuredWidth() + xOffset, child.getMeasuredHeight() + yOffset);

	}

	private void logDebug(String message) {
		
		if(logEnabled) {
			SwitchableLog.debug(LOG_TAG, message);
		}
		
	}

	/**
	 * Returns a new rect in screen coordinates with the view's laid-out size; a null view gives an
	 * empty rect at the origin.
	 */
	Rect getScreenRect(View view) {
		Rect rect = new Rect();
		
		if(view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0]+view.getWidth(), location[1]+view.getHeight());
		}
		
		return rect;
	}

	/**
	 * Writes into and returns the shared screenRect field, so each call overwrites what earlier
	 * callers got back; a null rect returns the previous contents unchanged.
	 */
	Rect toScreenRect(Rect rect) {
		
		if(rect != null) {
			int[] location = new int[2];

			// Get self's screen coordinate
			this.getLocationOnScreen(location);
			screenRect.left = location[0] + rect.left;
			screenRect.top = location[1] + rect.top;
			screenRect.right = screenRect.left + rect.width();
			screenRect.bottom = screenRect.top + rect.height();
		}
		
		return screenRect;
	}
	
	/**
	 * A null result means FocusFinder found nothing focusable to the left, which updateFocus reads
	 * as a view in the leftmost column. Any exception, such as a root that is not a ViewGroup,
	 * returns the root view, which counts as having a left neighbour.
	 */
	View findLeftFocusView(View curFocus) {
		
		View leftFocusView = null;
		
		try {
			leftFocusView = FocusFinder.getInstance().findNextFocus((ViewGroup)getRootView(), curFocus, View.FOCUS_LEFT);
		} catch (Exception e) {
			leftFocusView = getRootView();
		}

		return leftFocusView;
	}
	
	Bitmap frameBitmap;
	View currentFocusView;
	View previousFocusView;
	/**
	 * State for one move: the totals are center-to-center distances fixed at the focus change, the
	 * accumulated values add up how far the focused view itself has moved on screen since then,
	 * and the chasing flags decide per axis whether the frame follows the view's live position.
	 */
	int moveSpeedX, moveSpeedY;
	int accumulatedDistanceX, accumulatedDistanceY;
	int totalDistanceX, totalDistanceY;
	int extraOffset;
	private long lastUpdateTime;
	long lastStartTime;
	int lastLeft, lastTop;
	boolean chasingX = true, chasingY = true;
	float progress = 0;
	private View lastFocusedView;
	private AnimateEndListener animateEndListener;
	boolean animating = false;
	
	/**
	 * Called from every onDraw. A new focus starts a move from wherever the frame is now; the same
	 * focus on later frames advances that move, adjusts targetRect when the view itself moves on
	 * screen, for example while its list scrolls, and eases currentRect between previousRect and
	 * targetRect.
	 */
	private void updateFocus(View newFocus) {
		
		if(newFocus == null) {
			return;
		}

		if(newFocus != lastFocusedView) {
			
			// update focus status

			previousFocusView = currentFocusView;
			// The move starts from the frame's current rect, not from the old view's rect, so an
			// interrupted move continues smoothly.
			lastFocusedView = newFocus;
			currentFocusView = newFocus;
			
			getRelativeRect(newFocus, focusRect);
			
			focusScreenRect = getScreenRect(newFocus);
			lastScreenRect.set(focusScreenRect);
			currentScreenRect = toScreenRect(currentRect);
			
			previousRect.set(currentRect);
			targetRect.set(focusRect);
			initialTargetRect.set(targetRect);
			lastLeft = newFocus.getLeft();
			lastTop = newFocus.getTop();
			elapsedTime = 0;
			startTime = (new Date()).getTime();
			currentDuration = defaultDuration;
			moveSpeedX = 0;
			moveSpeedY = 0;
			accumulatedDistanceX = 0;
			accumulatedDistanceY = 0;
			
			// Example: a frame centered at x 100 moving to a view centered at x 400 gives
			// totalDistanceX 300; these totals scale the expected distances on later frames.
			int targetX = (targetRect.left + targetRect.right) / 2;
			int prevX = (previousRect.left + previousRect.right) / 2;
			int targetY = (targetRect.top + targetRect.bottom) / 2;
			int prevY = (previousRect.top + previousRect.bottom) / 2;

			totalDistanceX = Math.abs(targetX - prevX);
			totalDistanceY = Math.abs(targetY - prevY);
			idleExpired = false;
			removeCallbacks(idleRunnable);
			postDelayed(idleRunnable, 5000);
			SwitchableLog.debug(AliSmartViewFocusFrame.class,
					"focus changed");
			lastUpdateTime = startTime;
			lastStartTime = startTime;
			progress = 0;
			// Both chase flags start off; later frames decide per axis whether to follow the view.
			chasingX = false;
			chasingY = false;
			isMoving = false;
			animating = true;
		} else {
			
			//evaluate the speed based on time elapsed
			long currentTime = System.currentTimeMillis();
			// Time since the previous frame, used only to turn this frame's screen movement into a
			// speed.
			long elapsedTimeSinceLast = currentTime - lastUpdateTime;
			
			/*
			 * This progress reflects the progress of a simulated motion state
			 */
			float motionProgress = (currentTime - lastStartTime) * 1f / currentDuration;
			// Clamped so the expected distance never exceeds the total.
			motionProgress = motionProgress > 1? 1: motionProgress;
			
			Rect curFocusScreenRect = getScreenRect(newFocus);
			getRelativeRect(newFocus, focusRect);
			float easedProgress = interpolator.getInterpolation(motionProgress);
			// Expected distances show how far an eased frame would have travelled on each axis by
			// now; the chase tests compare them with how far the view itself has moved.
			int expectedDistanceX = (int) (easedProgress * totalDistanceX);
			int expectedDistanceY = (int) (easedProgress * totalDistanceY);
			// how much the new focus view moved since last draw
			moveSpeedX =  (int) (50 * (float)(curFocusScreenRect.left - focusScreenRect.left) / elapsedTimeSinceLast);
			moveSpeedY =  (int) (50 * (float)(curFocusScreenRect.top - focusScreenRect.top) / elapsedTimeSinceLast);
			
			// Screen movement of the focused view since the position recorded on the last frame;
			// nonzero while its container scrolls.
			int xDistance = curFocusScreenRect.left - focusScreenRect.left;
			int yDistance = curFocusScreenRect.top - focusScreenRect.top;

			if(xDistance != 0) {
				logDebug(
						"ViewMovingDistanceX  = "
						+ curFocusScreenRect.left + " - " + focusScreenRect.left);
			}

			if(yDistance != 0) {
				logDebug(
						"ViewMovingDistanceY  = "
						+ curFocusScreenRect.top + " - " + focusScreenRect.top);
			}
			
			lastUpdateTime = currentTime;

			accumulatedDistanceX += Math.abs(xDistance);
			accumulatedDistanceY += Math.abs(yDistance);

			// X chase starts when the new or the previous focus has nothing focusable to its left,
			// when a moving view has stopped horizontally, or when the eased frame has covered
			// more than 5% of the total while the view has moved less. Example: total 300 and
			// eased progress 0.4 give 120, above 15; a view that has scrolled 50 px makes the
			// frame chase.
			if((chasingX == false)&&
					(((newFocus != null) &&
					(findLeftFocusView(newFocus) == null)) ||
							((previousFocusView != null) &&
							(findLeftFocusView(previousFocusView) == null)))){

				logDebug("curFocus.getLeftFocusView() == null, changing chasingFocusX to true");
				chasingX = true;
				
			}else if(isMoving && (totalDistanceX != 0) && (xDistance == 0)) {
	
				logDebug("changing chasingFocusX to true");
				chasingX = true;
				isMoving = false;
				
			} else if(chasingX == false && (expectedDistanceX > totalDistanceX * 0.05)
					&& accumulatedDistanceX < expectedDistanceX) {

				// catch the newFocus in x coordinate
				
				
				logDebug("changing chasingFocusX to true "
						+ "totalDistanceX  = " + totalDistanceX
						+ " focusViewAccmulateDistanceX = " + accumulatedDistanceX
						+ " expectedDistanceX = " + expectedDistanceX);
				
				chasingX = true;

			}
			
			
			// y coordination
			if(isMoving && (yDistance == 0)) {

				// A view that was moving and did not move vertically this frame makes the frame
				// chase along Y and ends the moving state.
				logDebug("changing chasingFocusY to true");
				chasingY = true;
				isMoving = false;
			} else if(isMoving && !chasingY && (expectedDistanceY > totalDistanceY * 0.35)
					&& accumulatedDistanceY < expectedDistanceY * 0.95) {

				// Reached when the view is moving, the expected distance is past 35% of
				// totalDistanceY and the view has covered less than 95% of it. Example: total 200
				// and expected 100 pass the 70 threshold; a view that moved 60 px is below 95, so
				// the chase starts.
				logDebug("changing chasingFocusY to true "
						+ "totalDistanceY  = " + totalDistanceY
						+ " focusViewAccmulateDistanceY = " + accumulatedDistanceY
						+ " expectedDistanceY = " + expectedDistanceY);
				
				chasingY = true;

			}
			
			if(totalDistanceY != 0) {
				logDebug("totalDistanceY  = " + totalDistanceY);
			}

			// One target policy is picked per frame: any horizontal distance takes precedence, and
			// the vertical cases are reached only when totalDistanceX is 0.
			if ((totalDistanceX != 0)&&(chasingX == true)) {
				
				// keep current focus size, catch up the newFocus
				
				focusScreenRect.set(curFocusScreenRect);
				// Chasing: the target follows the view's live rect, so the frame tracks a
				// scrolling view.
				targetRect.set(focusRect);
				isMoving = true;
				logDebug("switch00: focused view is moving X direction Style chasingFocusX");
				
			} else if((totalDistanceX != 0)&&(chasingX == false)) {

				// stayed in middle of the x-axis, just change width
				
				isMoving = true;

				getRelativeRect(getRootView(), rootRect);
				// Not chasing: the target keeps its width but is recentered on the frame's current
				// horizontal center, so the frame only changes width while the view scrolls toward
				// it. Example: a frame from 100 to 300 and target width 160 give a target from 120
				// to 280.
				int centerX = (currentRect.left + currentRect.right) / 2;

				targetRect.set(
						centerX - targetRect.width() / 2, targetRect.top,
						centerX + targetRect.width() / 2, targetRect.bottom
						);

				focusScreenRect.set(curFocusScreenRect);
				logDebug("switch01:focused view is moving X direction !chasingFocusX");
				
			} else if (isMoving && (totalDistanceX != 0)) {

				// newFocus is staying newFocus in x-axis
				previousRect.set(currentRect);
				targetRect.set(focusRect);
				isMoving = false;
				focusScreenRect.set(curFocusScreenRect);
				logDebug("switch02:focusMoving && totalDistanceX != 0");
				
			} else if ((totalDistanceY != 0)&&(chasingY == true)) {

				// newFocus is moving along y-axis
				isMoving = true;
				focusScreenRect.set(curFocusScreenRect);
				targetRect.set(focusRect);
				logDebug("switch03:chasingFocusY");
				
			}else if ((totalDistanceY != 0)&&(chasingY == false)) {

				// newFocus is moving along y-axis

				isMoving = true;

				getRelativeRect(getRootView(), rootRect);

				// The vertical form of the same case: the target keeps its height but is
				// recentered on the frame's current vertical center.
				int centerY = (currentRect.top + currentRect.bottom) / 2;
				
				targetRect.set(targetRect.left,
						centerY - targetRect.height() / 2,
						targetRect.right, centerY
						+ targetRect.height() / 2);

				focusScreenRect.set(curFocusScreenRect);
				logDebug("switch04:!chasingFocusY");

			} else if ((totalDistanceX == 0) && (totalDistanceY == 0)) {

				// focus not moving

				focusScreenRect.set(curFocusScreenRect);
				// Neither axis has any distance, so the chase state is cleared and only the view's
				// position is recorded.
				isMoving = false;
				elapsedTime = (new Date()).getTime() - startTime;
				chasingY = false;
				chasingX = false;
				
			}
			
			// Recorded every frame, so the next frame's xDistance and yDistance cover only that
			// frame's movement.
			focusScreenRect.set(curFocusScreenRect);
			elapsedTime = (new Date()).getTime() - startTime;
			// Progress is measured from the focus change and decides when the move ends.
			double timeProgress = (double)elapsedTime / (double)currentDuration;
			
			// At the end the frame snaps to the view and the counters clear. The listener runs
			// once per run, before returning. lastStartTime = 0 makes later motionProgress clamp
			// to 1.
			if(timeProgress >= 1.0) {
				/*
				 * over end of movement
				 */
				
				targetRect.set(focusRect);
				currentRect.set(targetRect);
				previousRect.set(currentRect);
				focusScreenRect.set(curFocusScreenRect);
				
				moveSpeedX = 0;
				moveSpeedY = 0;
				accumulatedDistanceX = 0;
				accumulatedDistanceY = 0;
				totalDistanceX = 0;
				totalDistanceY = 0;
				lastStartTime = 0;
				if(animateEndListener != null && animating) {
					animateEndListener.onAnimationEnd();
				}
				isMoving = false;
				chasingX = false;
				chasingY = false;
				logDebug("pp>1:ENDING");
				animating = false;
				return;
			}

			double easedTimeProgress = interpolator.getInterpolation((float) timeProgress);
			targetWidth = targetRect.right - targetRect.left;

			// Each edge moves by the eased fraction of its own gap, so position and size change
			// together. Example: previousRect.left 100, targetRect.left 400 and eased progress 0.5
			// give a left edge of 250.
			int deltaLeft = (int) (easedTimeProgress * (targetRect.left - previousRect.left));
			int deltaTop = (int) (easedTimeProgress * (targetRect.top - previousRect.top));
			int deltaRight = (int) (easedTimeProgress * (targetRect.right - previousRect.right));
			int deltaBottom = (int) (easedTimeProgress * (targetRect.bottom - previousRect.bottom));
			
			int newLeft = previousRect.left + deltaLeft;
			int newRight = previousRect.right + deltaRight;

			currentRect.set(
					newLeft,
					previousRect.top + deltaTop,
					newRight,
					previousRect.bottom + deltaBottom
					);

		}
		

	}
	
	private int targetWidth;
	
	private boolean isMoving = false;
	
	/**
	 * Move this view's focus point to specified rect.
	 * @param rect, which should be the rect of new focus view.
	 */
	public void setFocusRect(Rect rect) {
		
		setRectBounds(rect.left, rect.top, rect.right, rect.bottom);
		
	}

	/**
	 * Insets the top by 5 and the bottom by 9 times scale, leaves left and right as given and sets
	 * all three rects alike, so the frame jumps there without motion. Example: bounds 0,0,200,100
	 * become 0,5,200,91.
	 */
	public void setRectBounds(int left, int top, int right, int bottom) {
		
		targetRect.set(
				(int)(left + 0 * density),
				(int)(top + 5 * scale),
				(int)(right - 0 * density),
				(int)(bottom - 9 * scale)
				);
		previousRect.set(targetRect);
		currentRect.set(targetRect);
		
	}
	
	/**
	 * Passes screen coordinates from getLocationOnScreen, while onDraw's tracking works relative
	 * to this view, so the two agree only when this view sits at the screen origin.
	 */
	public void setFocusRect(View view) {
		
		if(view != null) {
			int[] location = new int[2];
			Rect rect = new Rect(screenRect);
			view.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0]+view.getWidth(), location[1]+view.getHeight());
			//Update frame to draw
			setFocusRect(rect);
		}

	}

	/**
	 * The draw pass calls this, so each draw schedules another one about 10 ms later; this loop
	 * drives both the motion and the blink, and it pauses while idleExpired is true until a later
	 * draw finds the flag cleared.
	 */
	@Override
	public void computeScroll() {
		if(!idleExpired) {
			postInvalidateDelayed(10);	
		}
	}
	
	/**
	 * Clears targetRect to zeros and sets needsReset, so with animation off the next draw
	 * collapses the frame to an empty rect; previousRect keeps the current frame as the start of
	 * the next move.
	 */
	private void resetState() {
		
		currentAlpha = MIN_ALPHA;
		
		alphaIncreasing = true;

		previousRect.set(currentRect);
		targetRect.set(0, 0, 0, 0);

		currentDuration = defaultDuration;
		elapsedTime = 0;
		startTime = (new Date()).getTime();

		needsReset = true;
		
		if(animateEndListener != null) {
			animateEndListener.onReset();
		}

		invalidate();
	}

	public long getAnimTimeTotal() {
		return defaultDuration;
	}

	/**
	 * Sets the total time of the animation
	 */
	public void setAnimTimeTotal(long duration) {
		// Takes effect at the next focus change or reset, when it is copied into currentDuration.
		this.defaultDuration = duration;
	}

	public boolean isAnimOn() {
		return animOn;
	}

	/**
	 * Turn on/off animation.
	 */
	public void setAnimOn(boolean animated) {
		this.animOn = animated;
	}


	/**
	 * Turn on/off focus frame.
	 */
	public void setFocusVisible(boolean visibility) {
		this.focusVisible = visibility;

		invalidate();
	}

	/**
	 * Negative delays become 0. A request still queued is dropped, so the latest one wins.
	 */
	public void setFocusVisibleDelayed(boolean visibility, int delay) {
		if(delay < 0) delay = 0;
		handler.removeMessages(MSG_SHOW);
		handler.removeMessages(MSG_HIDE);
		if(visibility) {
			handler.sendEmptyMessageDelayed(MSG_SHOW, delay);
		} else {
			handler.sendEmptyMessageDelayed(MSG_HIDE, delay);
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == MSG_SHOW) {
				setFocusVisible(true);
			}
			if(msg.what == MSG_HIDE) {
				setFocusVisible(false);
			}
		}
	};

	/**
	 * Only restarts the idle timer; returning false leaves the key to other handlers.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		idleExpired = false;
		removeCallbacks(idleRunnable);
		postDelayed(idleRunnable, 5000);
		
		return false;
	}
	
	/**
	 * Same idle restart for keys dispatched through this view, followed by normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		idleExpired = false;
		removeCallbacks(idleRunnable);
		postDelayed(idleRunnable, 5000);
		
		return super.dispatchKeyEvent(event);
	}

	public void setAnimateEndListner(
			AnimateEndListener listener) {
		animateEndListener = listener ;
	};
	
	/**
	 * onAnimationEnd fires from updateFocus when a move completes while animating is set, once per
	 * move; onReset fires from resetState.
	 */
	public interface AnimateEndListener {
		void onAnimationEnd() ;
		void onReset();
	}
	
}
