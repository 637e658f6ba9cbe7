package sylanix.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Interpolator;

import com.lanvonia.waketv.R;

import java.util.Date;

/**
 * Draws an animated focus frame made of corner bitmaps around a target rectangle or view.
 *
 * <p>The host view should forward its drawing to {@link #draw(Canvas)}.</p>
 */
public class FocusFrameDrawer {

	private static final int DIRECTION_UP = 0;
	private static final int DIRECTION_DOWN = 1;
	private static final int DIRECTION_LEFT = 2;
	// lowest alpha of the pulsing frame
	private static final int DEFAULT_ALPHA_STEP = 125;
	/**
	 * Static: every drawer shares this pulse value, so one drawer's pulse or reset affects all
	 * others.
	 */
	private static int mAlphaCurrent = 125;

	private static final int ANIM_DURATION = 600;  // duration of the opening animation
	private Rect mCurrentRect = new Rect();
	public static final int FADE_DURATION_MS = 1000;
	private View mTargetView;

	/** Notified when a move animation starts ({@link #onHide()}) and ends ({@link #onShow()}). */
	public interface Callback {
		void onShow();
		void onHide();
	}

	/**
	 * Motion animation in milliseconds
	 */
	private int mAnimDuration = 400;

	private Callback mCallback;

	/**
	 * When false, a move snaps straight to the target.
	 */
	private boolean mAnimating = true;
	private boolean mFadingIn = false;  // move animation in progress
	private boolean mVisible = true;
	private long mStartTime;
	private long mElapsed = 0;
	private Rect mStartRect = new Rect();  // starting frame state

	private float mInterpolatedProgress;  // 0..1 of progress through animation
	// temp rects
	private Rect mRectA = new Rect();
	private Rect mRectB = new Rect();
	private Rect mRectC = new Rect();
	private Rect mRectD = new Rect();

	private int mScreenWidth = 1920;
	private int mScreenHeight = 1080;

	private float mScaleX = 1.0f;
	private float mScaleY = 1.0f;
	private static int mCornerSizeV = 13;
	private static int mCornerSizeH = 12;
	private int mInnerAlphaMax = 6;
	private int mInnerAlphaMin = 6;
	/**
	 * Static and replaced by each new drawer, so all drawers draw with the last loaded bitmaps.
	 */
	private static Bitmap sCornerUp;
	private static Bitmap sCornerDown;
	private static Bitmap sCornerLeft;
	private static Bitmap sCornerRight;
	private Paint mShadowPaint = new Paint();
	private int mCornerHeight = 0; // height of the top border, reused for the bottom border
	Bitmap mBitmap;

	// stepped move animation
	private int mStep = 0;
	private int mMaxSteps = 45;
	private boolean mDirty = false;  // opening animation in progress
	private Rect mTargetRect;  // bounds of the target view
	private Rect mFrameRect;  // destination of the frame
	private int[] mLocation = new int[2];

	private int mMaxAlpha = 255;
	private boolean mAlphaUp = true;  // direction of the alpha pulse

	private boolean mPendingDismiss = false;
	private boolean mRunning = true;
	private boolean mNeedsLayout = true;  // target view location must be read on next draw
	private View mView = null;
	private int mFrameWidth;
	int mMode = 0;

	/**
	 * Static paint for the corner bitmaps; animateAlpha sets its alpha, so it is shared by every
	 * drawer too.
	 */
	private static Paint sPaint = new Paint();
	/**
	 * The paint of the white border lines. drawCorners resets its color and alpha on every pass,
	 * so changes to those are overwritten.
	 */
	public Paint getPaint() {
	    return mShadowPaint;
    }

	/**
	 * Create a new drawer for the <code>view</code>.
	 *
	 * @param view the view that uses the drawer to draw a focus frame
	 */
	public FocusFrameDrawer(View view) {
		mView = view;
		// Must run before any draw or setTarget call: updateRects creates mFrameRect and
		// mTargetRect, which those dereference.
		initBitmaps();
	}

	private void initBitmaps() {
		loadCornerBitmaps(mView.getResources(),
				R.drawable.alisdk_focus_up, R.drawable.alisdk_focus_down,
				R.drawable.alisdk_focus_left, R.drawable.alisdk_focus_right);
		ensureInterpolator();
		updateRects();
	}

	/**
	 * Loads the border graphics.
	 *
	 * @param res the resources
	 * @param upid the drawable id for UP
	 * @param downid the drawable id for DOWN
	 * @param leftid the drawable id for LEFT
	 * @param rightid the drawable id for RIGHT
	 */
	public void loadCornerBitmaps(Resources res, int upid, int downid, int leftid, int rightid) {
		sCornerUp = BitmapFactory.decodeResource(res, upid);
		sCornerDown = BitmapFactory.decodeResource(res, downid);
		sCornerLeft = BitmapFactory.decodeResource(res, leftid);
		sCornerRight = BitmapFactory.decodeResource(res, rightid);
	}

	/**
	 * update the rects used by {@link #draw(Canvas)}
	 */
	private void updateRects() {
		// At scale 1: 38 and 18 px.
		mCornerSizeV = (int) (38 * mScaleX);
		mCornerSizeH = (int) (18 * mScaleX);

		// Initially the frame covers the whole 1920x1080 screen plus an 18 px margin: (-18, -18,
		// 1938, 1098).
		mFrameRect = new Rect(-mCornerSizeH, -mCornerSizeH, mScreenWidth + mCornerSizeH, mScreenHeight + mCornerSizeH);
		mTargetRect = new Rect(-mCornerSizeH, -mCornerSizeH, mScreenWidth + mCornerSizeH, mScreenHeight + mCornerSizeH);

		invalidateView();
	}

    /**
     * Reset the alpha pulse; a running opening animation is turned into a move animation.
     */
	public void reset() {
        if(mDirty) {
            mPendingDismiss = true;
            mDirty = false;
        }
        mAlphaCurrent = 125;
        mAlphaUp = true;
	}

	/**
	 * Initiate the frame opening animation
	 * @param tf true to start the opening animation, false to stop it
	 */
	public void setTargetRectVisible(boolean tf) {
		if(mDirty == tf) {  // already in the state requested - no change
			return;
		}
		mDirty = tf;
		if (!tf) {  // stopped: show the full frame
			mCurrentRect.set(mFrameRect);
			mStartRect.set(mCurrentRect);
			invalidateView();
			return;
		}

		// start from the horizontal center of the frame
		int left = mFrameRect.left + (mFrameRect.right - mFrameRect.left) / 2;
		int right = mFrameRect.right - (mFrameRect.right - mFrameRect.left) / 2;

		mCurrentRect.set(left, mFrameRect.top, right, mFrameRect.bottom);
		mElapsed = 0;
		// Wall-clock time, the same clock animateOpen reads.
		mStartTime = System.currentTimeMillis();
	}

	/**
	 * Grows the frame from its center to the full frame width.
	 */
	private void animateOpen() {
		// Each edge moves alpha*width out from the center, so the width is 2*alpha*width. A 1000
		// px frame at alpha 0.25 is 500 px wide, and it reaches full width at alpha 0.5, about 300
		// ms into the 600 ms.
		mElapsed = System.currentTimeMillis() - mStartTime;
		double alpha = mElapsed / ((double) ANIM_DURATION);

		if (alpha >= 1) { // snap the rect and exit
			mDirty = false;
			mCurrentRect.set(mFrameRect);
			mStartRect.set(mCurrentRect);
		} else {
			mFrameWidth = mFrameRect.right - mFrameRect.left;
			int left = (int) (mFrameRect.left + (((float) mFrameWidth) / 2 - ((float) mFrameWidth) * alpha));
			int right = (int) (mFrameRect.left + (((float) mFrameWidth) / 2 + alpha * ((float) mFrameWidth)));
			// Within 5 px of full width, snap to the frame and end the opening.
			if (right - left > mFrameWidth - 5) {
				mDirty = false;
				mCurrentRect.set(mFrameRect);
				mStartRect.set(mCurrentRect);
			} else {
				mCurrentRect.set(left, mFrameRect.top, right, mFrameRect.bottom);
			}
		}
	}

	/**
	 * Runs the pending animations, draws the frame and schedules the next frame or
	 * the alpha pulse.
	 *
	 * @param canvas the canvas to draw on
	 */
	public void draw(Canvas canvas) {
		// A hidden frame draws nothing and schedules nothing, so the pulse stops until
		// setVisible(true) invalidates again.
		if(!mVisible) {
			return;
		}

        // The target view's window position is read on the draw pass. A move toward it then starts
        // from the current rect.
        if(mNeedsLayout && mTargetView != null) {
            mTargetView.getLocationInWindow(mLocation);
            mTargetRect.set(mLocation[0], mLocation[1], mLocation[0] + mTargetView.getWidth(), mLocation[1] + mTargetView.getHeight());
            setTargetRect(mTargetRect);
			mNeedsLayout = false;
        }

		// The opening animation takes precedence over a move.
		if(mDirty) {
			if (mAnimating) {
                animateOpen();
            } else { // no animation; just open to the full frame
                mDirty = false;
                mCurrentRect.set(mFrameRect);
                mStartRect.set(mCurrentRect);
            }
		} else if (mFadingIn){
            if (mAnimating) {
                animateMove();
            } else { // no animation; just position and set the rect
                mCurrentRect.set(mFrameRect);
                mStartRect.set(mCurrentRect);
                mFadingIn = false;
            }
        }

        // the opening frame must never get wider than the target frame
        if(mDirty && ((mCurrentRect.right - mCurrentRect.left) > (mFrameRect.right - mFrameRect.left))) {
            mDirty = false;
            mFadingIn = false;
            mCurrentRect.set(mFrameRect);
            mStartRect.set(mCurrentRect);
        }

		// A pending dismiss from reset() turns the opening into a move that later passes continue.
		if(mPendingDismiss) {
			if (mAnimating) {
				mFadingIn = true;
				animateMove();
			} else { // no animation; just position and set the rect
				mCurrentRect.set(mFrameRect);
				mStartRect.set(mCurrentRect);
				mFadingIn = false;
			}
			mPendingDismiss = false;
		}

        drawCorners(canvas);

		// Opening and moving redraw every frame. Otherwise the alpha pulse steps once and a redraw
		// is posted 40 ms later, and that draw posts the next one.
		if (mDirty) {
			invalidateView();
		} else if (mFadingIn) {
			invalidateView();
		} else if (mRunning) {
			// idle: pulse the frame alpha
			animateAlpha();
			mHandler.sendEmptyMessageDelayed(2, 40);
		}
	}



	/**
	 * Draws the top and bottom borders with their side pieces around the current rect.
	 *
	 * @param canvas the the canvas that is drawing the frame
	 */
	private void drawCorners(Canvas canvas) {
		// Apart from the corner sizes, every offset below is in fixed pixels and does not follow
		// mScaleX.
		final int shrink = 0;
		final int errorXshim = 0;

		mRectA.set(
			0, 
			0, 
			100,
			mCornerSizeV + mCornerSizeH
		);
		mRectB.set(0, 0, 100, mCornerSizeV + mCornerSizeH);

		// **************************************************************************
		// top border
		// **************************************************************************
		mRectC.set(
			mCurrentRect.left + shrink, 
			mCurrentRect.top - mCornerSizeV - mInnerAlphaMin + 8, 
			mCurrentRect.right - shrink, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin + 8
		);
		// A null source rect stretches the whole bitmap into mRectC.
		canvas.drawBitmap(sCornerUp, null, mRectC, sPaint);
		// Top border height, mCornerSizeV + mCornerSizeH (56 px at scale 1). The bottom border
		// reuses it, so the top must be drawn first.
		mCornerHeight = mRectC.bottom - mRectC.top;

		mRectC.set(
			mCurrentRect.left + shrink,
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin - 30, 
			mCurrentRect.right - shrink,
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin - 10
		);
		canvas.drawBitmap(sCornerDown, null, mRectC, sPaint);

		// white line along the top border
		mRectD.set(
			mCurrentRect.left + shrink + errorXshim, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin - 24, 
			mCurrentRect.right - shrink - errorXshim, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin - 20
		);
		// The color and alpha set here also apply to the bottom line, which is drawn later with
		// the same paint.
		mShadowPaint.setColor(0xFFFFFFFF);
		mShadowPaint.setAlpha(185);
		canvas.drawRect(mRectD, mShadowPaint);


		// ************************************************************************
		// top left and right pieces
 		// ************************************************************************
		mRectC.set(
			mCurrentRect.left + shrink - 30, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMax - 50, 
			mCurrentRect.left - shrink, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin
		);
		// Side pieces are 30 px wide and sit just outside the rect. At scale 1, with the inner
		// offsets of 6, they span from top-38 to top+12.
		canvas.drawBitmap(sCornerLeft, null, mRectC, sPaint);
		mRectC.set(
			mCurrentRect.right + shrink, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMax - 50, 
			mCurrentRect.right + 30, 
			mCurrentRect.top + mCornerSizeH - mInnerAlphaMin
		);
		canvas.drawBitmap(sCornerRight, null, mRectC, sPaint);


		// ********************************************************
		// bottom border
		// ********************************************************
		mRectC.set(
			mCurrentRect.left + shrink, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 5, 
			mCurrentRect.right - shrink,
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + mCornerHeight - 10
		);
		canvas.drawBitmap(sCornerUp, null, mRectC, sPaint);
		mRectC.set(
			mCurrentRect.left + shrink, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin - 3, 
			mCurrentRect.right - shrink, 
			mCurrentRect.bottom + mCornerSizeV + mInnerAlphaMin - 15
		);
		canvas.drawBitmap(sCornerDown, null, mRectC, sPaint);

		// white line along the bottom border
		mRectD.set(
			mCurrentRect.left + shrink + errorXshim, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 20, 
			mCurrentRect.right - shrink - errorXshim, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 24
		);
		canvas.drawRect(mRectD, mShadowPaint);

		// ************************************************************************
		// bottom left and right pieces
 		// ************************************************************************
		mRectC.set(
			mCurrentRect.left + shrink - 30, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 10, 
			mCurrentRect.left - shrink, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 42
		);
		canvas.drawBitmap(sCornerLeft, null, mRectC, sPaint);
		mRectC.set(
			mCurrentRect.right + shrink, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 10, 
			mCurrentRect.right + 30, 
			mCurrentRect.bottom - mCornerSizeH + mInnerAlphaMin + 42
		);
		canvas.drawBitmap(sCornerRight, null, mRectC, sPaint);

	}

	private void animateAlpha() {

		// Bounces between 125 and mMaxAlpha in steps of 6, clamping at each end. Going from 125 to
		// 255 takes 22 steps, about 0.9 s at one step per 40 ms.
		if (mAlphaUp) {
			mAlphaCurrent += 6;
			if (mAlphaCurrent > mMaxAlpha) {
				mAlphaUp = false;  // now go down
				mAlphaCurrent = mMaxAlpha;
			}
		} else {
			mAlphaCurrent -= 6;
			if (mAlphaCurrent < DEFAULT_ALPHA_STEP) {
				mAlphaUp = true;  // now go up
				mAlphaCurrent = DEFAULT_ALPHA_STEP;
			}
		}


		sPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Only the bitmaps use sPaint; the white lines keep their fixed alpha of 185.
		sPaint.setAlpha(mAlphaCurrent);

	}

    // interpolator of the move animation
	Interpolator mInterpolator = null;
	/**
	 * Sets the interpolator of the move animation.
	 *
	 * @param interpolator
	 * the interpolator.
	 */
	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * @return the interpolator.*/
	public Interpolator getInterpolator() {
		return mInterpolator;
	}

	/** Set the mInterpolator if it is currently unset. */
	protected void ensureInterpolator() {
		if (mInterpolator == null) {
			mInterpolator = Interpolators.DECELERATE;
		}
	}

	/**
	 * Moves the frame from its start rect to the target frame over the animation duration.
	 */
	private void animateMove() {
			// mStartTime comes from setTargetBounds, or from setTargetRectVisible when a dismiss
			// follows an opening.
			mElapsed = System.currentTimeMillis() - mStartTime;
			float alpha = ((float) mElapsed) / (float) mAnimDuration;  // fraction of the duration

			// onShow is called once when the move completes; each move began with onHide from
			// startFade.
			if (alpha >= 1) { // snap the rect and exit
				mFadingIn = false;
				mCurrentRect.set(mFrameRect);
				mStartRect.set(mCurrentRect);
				if (mCallback != null) {
					mCallback.onShow();
				}
			} else {
				if (mInterpolator != null) {
					mInterpolatedProgress = mInterpolator.getInterpolation(alpha);
				} else {
					mInterpolatedProgress = alpha;
				}
				mFrameWidth = mFrameRect.right - mFrameRect.left;

				// Offsets from the start rect are truncated toward zero: start left 100, target
				// 300, progress 0.5 gives left 200.
				int left = (int) (mInterpolatedProgress * (float)(mFrameRect.left - mStartRect.left));
				int top = (int) (mInterpolatedProgress * (float)(mFrameRect.top - mStartRect.top));
				int right = (int) (mInterpolatedProgress * (float)(mFrameRect.right - mStartRect.right));
				int bottom = (int) (mInterpolatedProgress * (float)(mFrameRect.bottom - mStartRect.bottom));

				mCurrentRect.set(mStartRect.left + left, mStartRect.top + top, mStartRect.right + right, mStartRect.bottom + bottom);
			}
	}

	private void stepMove() {
		if (mStep == 0) { // fresh start of the animation
			mCurrentRect.set(mStartRect);
		}

		if ((mStep >= mMaxSteps)) {
			mFadingIn = false;
			mCurrentRect.set(mFrameRect);
			mStartRect.set(mCurrentRect);
			if(mCallback != null) {
				mCallback.onShow();
			}
		} else {
			// current fraction of total steps
			float step = (float) mStep / (float) mMaxSteps;
			float alpha = mInterpolator.getInterpolation(step);
			// slide from old position to new position in scaled increments
			mCurrentRect.left = (int) (mCurrentRect.left + (mFrameRect.left - mCurrentRect.left) * alpha);
			mCurrentRect.right = (int) (mCurrentRect.right + (mFrameRect.right - mCurrentRect.right) * alpha);
			mCurrentRect.top = (int) (mCurrentRect.top + (mFrameRect.top - mCurrentRect.top) * alpha);
			mCurrentRect.bottom = (int) (mCurrentRect.bottom + (mFrameRect.bottom - mCurrentRect.bottom) * alpha);
			mStep++;
		}
	}

	/**
	 * Moves the frame to the given rectangle.
	 * @param rect the target rectangle that should be framed
	 */
	public void setTargetRect(Rect rect) {
		setTargetBounds(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * Moves the frame to the given bounds, starting a move animation from the current rect.
	 * @param left the target left location
	 * @param top the target top location
	 * @param right the target right location
	 * @param bottom the target bottom location
	 */
	public void setTargetBounds(int left, int top, int right, int bottom) {
		// restart the alpha pulse from the lowest value
		mAlphaCurrent = DEFAULT_ALPHA_STEP;
		mAlphaUp = true;

		// The move starts from wherever the frame is now, including partway through a previous
		// move.
		mStartRect.set(mCurrentRect);

		// The frame sits 5*mScaleY below the top and 9*mScaleY above the bottom of the target. At
		// scale 1, (100, 200, 500, 400) becomes (100, 205, 500, 391).
		mFrameRect.set((int) (left + mScaleX * 0),
				(int) (top + mScaleY * 5),
				(int) (right - mScaleX * 0),
				(int) (bottom - mScaleY * 9));
		mElapsed = 0;
		// Same clock as System.currentTimeMillis(), which animateMove reads.
		mStartTime = new Date().getTime();
		mStep = 0;

		startFade();

	}

	/**
	 * Set a new target view; its location is read on the next draw.
	 *
	 * @param view the view to outline
	 */
    public void setTargetView(View view) {
		// A null view is ignored and the previous target is kept.
		if(view == null) {
			return;
		}

        mNeedsLayout = true;
        mTargetView = view;
    }

	private void startFade() {
		mFadingIn = true;
		if (mCallback != null) {
			mCallback.onHide();
		}
		invalidateView();
	}

	/**
	 * Retrieve the duration of the move animation
	 *
	 * @return the duration in ms
	 */
	public long getDuration() {
		return mAnimDuration;
	}

	/**
	 * Set the duration of the move animation
	 *
	 * @param animDuration the duration in ms
	 */
	public void setDuration(int animDuration) {
		mAnimDuration = animDuration;
	}

	/**
	 * Returns true if the animations run
	 *
	 * @return true if the frame is animating
	 */
	public boolean isAnimating() {
		return mAnimating;
	}

	/**
	 * Enables or disables the movement animations
	 *
	 * @param val enable or disable the animation logic
	 */
	public void setAnimating(boolean val) {
		mAnimating = val;
	}

	/**
	 * Shows or hides the focus frame.
	 *
	 * @param visible true to show the frame, false to hide it
	 */
	public void setVisible(boolean visible) {
		// Hiding also stops the pulse, since draw returns early; showing restarts it through this
		// invalidate.
		mVisible = visible;
		invalidateView();
	}

	/**
	 * Schedule the frame visibility to change after a specified number of ms.
	 *
	 * @param visible
	 * the visibility state
	 * @param delay
	 * number of ms from present to delay.
	 */
	public void scheduleVisibility(boolean visible, int delay) {
		// Negative delays run as soon as possible. Earlier scheduled messages are not removed, so
		// pending show and hide requests all apply in delay order.
		if (delay < 0) {
			delay = 0;
		}

		if (visible) {
			mHandler.sendEmptyMessageDelayed(0, delay);  // show the frame
		} else {
			mHandler.sendEmptyMessageDelayed(1, delay);  // hide the frame
		}
	}

	/**
	 * Set the callback to receive notification of move animation events.
	 *
	 * @param callback
	 * the callback to receive messages about state changes
	 */
	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * The no-argument Handler uses the looper of the constructing thread, so the drawer must be
	 * created on the thread that owns the host view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0)  // 0 is "show the frame"
				setVisible(true);
			if (msg.what == 1)  // 1 is "hide the frame"
				setVisible(false);
			// Message 2 is the delayed redraw that drives the alpha pulse.
			if (msg.what == 2)
				invalidateView();
		}
	};

	/**
	 * Invalidates the host view, if any.
	 */
	public void invalidateView() {
		if (mView != null) {
			mView.invalidate();
		}
	}
}
