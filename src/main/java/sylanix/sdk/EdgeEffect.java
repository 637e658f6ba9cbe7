package sylanix.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Overscroll glow driven by a small state machine: onPull enters PULL and onAbsorb enters ABSORB.
 * onRelease or the end of an animation moves on through PULL_DECAY and RECEDE to IDLE. Each draw
 * interpolates the drawn values along a decelerating curve.
 */
public class EdgeEffect {

	private static final String TAG = "EdgeEffect";

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_ABSORB = 2;
	private static final int STATE_RECEDE = 3;
	private static final int STATE_PULL_DECAY = 4;

	private static final int PULL_DISTANCE_SCALE = 7;
	private static final int PULL_DISTANCE_MAX = 7;
	private static final float PULL_GROW_FACTOR = 1.1f;
	private static final int PULL_STEP = 8;

	private static final int ABSORB_VELOCITY_SCALE = 12;

	private static final int ABSORB_DURATION_MS = 1000;
	private static final int PULL_DURATION_MS = 167;
	private static final int RECEDE_DURATION_MS = 1000;

	private final int mEdgeHeight;
	private final int mGlowHeight;
	private final int mGlowWidth;
	private final int mMaxGlowHeight;
	private final int mDisplayThreshold;

	private static final float PULL_START_ALPHA = 1.0f;
	private static final float PULL_MIN_STRETCH = 0.5f;
	private static final float MAX_STRETCH = 4.0f;
	private static final float FULL_STRETCH = 1.0f;
	private static final float EDGE_FACTOR = 0.6f;

	private static final int MIN_VELOCITY = 100;
	private static final int MAX_VELOCITY = 10000;
	private static final float FINISH_THRESHOLD = 0.001f;
	/**
	 * Minimum width in dp; narrower effects are centered on a surface of this width.
	 */
	private static final int MIN_DISTANCE_PX = 300;

	// Edge alpha: start and target values of the running animation
	private float mGlowScaleStart2;
	private float mAlphaStart;
	// Edge scale: start and target values of the running animation
	private float mPullDistanceTarget;
	private float mGlowScaleTarget;
	// Glow alpha: start and target values of the running animation
	private float mAlphaTarget;
	private float mAlphaEnd;
	// Glow stretch: start and target values of the running animation
	private float mStretchStart, mStretchEnd;

	private float mTotalPull;

	// Current edge alpha
	private float mGlowScale;
	// Current edge scale
	private float mGlowScaleStart;
	// Current glow alpha
	private float mAlpha;
	// Current glow stretch
	private float mStretch;

	// ========================================
	// Position of the draw area
	// ========================================
	private int	mX;
	private int	mY;
	/**
	 * Current width/height
	 */
	private int mWidth;
	private int mHeight;

	private final Drawable mEdgeDrawable;
	private final Drawable mGlowDrawable;

	/**
	 * Animation timestamps
	 */
	private long mStartTime;
	private float mDuration;
	/**
	 * Current effect state
	 */
	private int mState = STATE_IDLE;
	/**
	 * Interpolator for animation.
	 */
	private final Interpolator mInterpolator;
	/**
	 * Cached bound rectangle.
	 */
	private final Rect mBounds = new Rect();

	/**
	 * Creates an edge effect using the framework's overscroll drawables.
	 *
	 * @param context Context used to provide resource information
	 */
	public EdgeEffect(Context context) 
	{
		Resources r = context.getResources();
		// framework overscroll edge and glow drawables
		mEdgeDrawable = r.getDrawable(17302582);
		mGlowDrawable = r.getDrawable(17302583);

		mEdgeHeight = mEdgeDrawable.getIntrinsicHeight();
		mGlowHeight = mGlowDrawable.getIntrinsicHeight();
		mGlowWidth = mGlowDrawable.getIntrinsicWidth();

		// Tallest glow draw() can produce, since draw clamps the stretch to MAX_STRETCH with the
		// same formula. With a 100x200 glow drawable this is min(100*4*0.5*0.6, 400) = 120 px. The
		// +0.5 rounds to the nearest pixel.
		mMaxGlowHeight = (int) (
			Math.min(
				mGlowHeight*MAX_STRETCH*((float)mGlowHeight)/((float)mGlowWidth)*EDGE_FACTOR, 
				mGlowHeight*MAX_STRETCH
			) + 0.5f
		);

		mInterpolator = new DecelerateInterpolator();

		final DisplayMetrics dm = r.getDisplayMetrics();
		// Threshold in pixels; at density 1.5 this is 450 px.
		mDisplayThreshold = (int) (MIN_DISTANCE_PX * dm.density + 0.5f);
	}

	/**
	 * Set the size of this edge effect in pixels.
	 *
	 * @param width Effect width in pixels
	 * @param height Effect height in pixels
	 */
	public void setSize(int width, int height) 
	{
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Set the position of this edge effect in pixels, used by {@link #getBounds(boolean)}.
	 *
	 * @param x Effect left position in pixels
	 * @param y Effect top position in pixels
	 */
	void setPosition(int x, int y) 
	{
		mX = x;
		mY = y;
	}

	/**
	 * Reports if this EdgeEffect's animation is finished. If this method
	 * returns false after a call to {@link #draw(Canvas)} the host widget
	 * should schedule another drawing pass to continue the animation.
	 * @return true if animation has finished, false if drawing should continue.
	 */
	public boolean isFinished() 
	{
		return (mState == STATE_IDLE);
	}

	/**
	 * Immediately finish the current animation.
	 * After this call {@link #isFinished()} will return true.
	 */
	public void finish() 
	{
		mState = STATE_IDLE;
	}

	/**
	 * A view should call this when content is pulled away from an edge by the user.
	 * This will update the state of the current visual effect and its associated animation.
	 * The host view should always {@link android.view.View#invalidate()} after this
	 * and draw the results accordingly.
	 *
	 * @param deltaDistance Change in distance since the last call. Values may be 0 (no change) to
	 *                      1.f (full length of the view) or negative values to express change back
	 *                      toward the edge reached to initiate the effect.
	 */
	public void onPull(float deltaDistance) 
	{
		final long now = AnimationUtils.currentAnimationTimeMillis();
		// While the decay is still running the pull is dropped entirely, so its delta is not added
		// to mTotalPull either.
		if (
			mState == STATE_PULL_DECAY
			&& (
				(now - mStartTime) 
				< mDuration
			)
		)
		{
			// ignore pulls while the pull decay animation is still running
			return;
		}
		// A new pull starts the stretch from full length; consecutive pulls keep accumulating.
		if (mState != STATE_PULL) 
		{
			mStretch = FULL_STRETCH;
		}
		mState = STATE_PULL;
		mStartTime = now;
		mDuration = PULL_DURATION_MS;
		// Signed running total; only onRelease resets it.
		mTotalPull += deltaDistance;
		final float dist = Math.abs(mTotalPull);
		// Edge alpha stays within 0.6..1 however short the pull.
		mGlowScale = Math.max(
			EDGE_FACTOR, 
			Math.min(dist, FULL_STRETCH)
		);
		mGlowScaleStart2 = mGlowScale;

		// A total pull of 0.1 gives min(0.7, 1) = 0.7; anything below about 0.07 is held at 0.5.
		mPullDistanceTarget = Math.max(
			PULL_MIN_STRETCH, Math.min(dist*PULL_DISTANCE_SCALE, FULL_STRETCH)
		);
		mGlowScaleStart = mPullDistanceTarget;
		// Glow alpha only grows during a pull, by 1.1 times each delta, capped at 1.
		mAlphaTarget = Math.min(
			FULL_STRETCH, 
			(mAlpha+Math.abs(deltaDistance)*PULL_GROW_FACTOR)
		);
		mAlpha = mAlphaTarget;
		
		float m = Math.abs(deltaDistance);
		if(
			deltaDistance > 0f
			&& 
			mTotalPull < 0f
		)
		{
			// pulling back toward the edge shrinks the glow
			m = -m;
		}
		// Pulled exactly back to the edge: the stretch restarts from zero instead of its previous
		// value.
		if(mTotalPull == 0f)
		{
			mStretch = 0f;
		}
		// Stretch stays within 0..4; a stretch of 1 plus a delta of 0.1 gives 1 + 0.1*7 = 1.7.
		float endstretch =  Math.min(
			MAX_STRETCH,
			Math.max(0f, 
				mStretch 
				+ m*PULL_DISTANCE_SCALE
			)
		);
		mStretch = endstretch;
		mStretchStart = endstretch;

		// the pull state holds the current values as targets
		mAlphaStart = mGlowScale;
		mGlowScaleTarget = mGlowScaleStart;
		mAlphaEnd = mAlpha;
		mStretchEnd = mStretch;
	}

	/**
	 * Call when the object is released after being pulled.
	 * This will begin the "decay" phase of the effect. After calling this method
	 * the host view should {@link android.view.View#invalidate()} and thereby draw the results accordingly.
	 */
	public void onRelease() 
	{
		// Reset even when no pull is active, so the next pull starts from zero.
		mTotalPull = 0f;
		if (mState != STATE_PULL && mState != STATE_PULL_DECAY) 
		{
			return;
		}

		// Fades every value from its current level to zero over 1000 ms.
		mState = STATE_RECEDE;
		mGlowScaleStart2 = mGlowScale;
		mPullDistanceTarget = mGlowScaleStart;
		mAlphaTarget = mAlpha;
		mStretchStart = mStretch;

		mAlphaStart = 0f;
		mGlowScaleTarget = 0f;
		mAlphaEnd = 0f;
		mStretchEnd = 0f;
		
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mDuration = RECEDE_DURATION_MS;
	}

	/**
	 * Call when the effect absorbs an impact at the given velocity.
	 *
	 * @param velocity Velocity at impact in pixels per second.
	 */
	public void onAbsorb(int velocity) 
	{
		mState = STATE_ABSORB;
		// Velocity is clamped to 100..10000 regardless of sign.
		velocity = Math.min(
			Math.max(MIN_VELOCITY, Math.abs(velocity)), 
			MAX_VELOCITY
		);

		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		// Duration in ms: 2.15 at the minimum velocity, 200.15 at the maximum.
		mDuration = 0.15f + (velocity * 0.02f);
		/**
		 * Starting values
		 */
		mGlowScaleStart2 = 0f;
		mPullDistanceTarget = mGlowScaleStart2;
		mGlowScaleStart = mPullDistanceTarget;
		mStretchStart = 0f;
		mAlphaTarget = 0.3f;

		/**
		 * Target values
		 */
		mAlphaStart = Math.max(0, Math.min(velocity * PULL_STEP, 1));
		mGlowScaleTarget = Math.max(PULL_MIN_STRETCH, Math.min(velocity * PULL_STEP, FULL_STRETCH));

		// velocity/100 is integer division: 1000 gives 10*1000*0.00015+0.025 = 1.525, and 150
		// gives 0.0475. The result is capped at 1.75.
		mStretchEnd = Math.min(
				velocity / 100 * velocity * 0.00015f + 0.025f, 
				1.75f
		);
		// Never below the 0.3 starting alpha: 1000 gives 0.12, raised to 0.3; 10000 gives 1.2,
		// capped at 1.
		mAlphaEnd = Math.max(mAlphaTarget, Math.min(velocity * ABSORB_VELOCITY_SCALE * 0.00001f, FULL_STRETCH));
	}

	/**
	 * Draw into the provided canvas.
	 *
	 * @param canvas Canvas to draw into
	 * @return true if drawing should continue beyond this frame to continue the animation
	 */
	public boolean draw(Canvas canvas) 
	{
		// Advance the animation first so this frame draws current values.
		update();

		mGlowDrawable.setAlpha((int) 
			(255 * (Math.max(0, Math.min(mAlpha, 1)))));
		// Same formula as mMaxGlowHeight with the current stretch; at stretch 1 with a 100x200
		// glow drawable, 30 px.
		final int height = (int) Math.min(
			mGlowHeight*mStretch 
			*((float)mGlowHeight)/((float)mGlowWidth) 
			*EDGE_FACTOR, 
			mGlowHeight*MAX_STRETCH
		);
		if(mWidth < mDisplayThreshold)
		{
			// center the glow on a surface of the minimum width
			int borderwidth = (mWidth-mDisplayThreshold)/2;
			mGlowDrawable.setBounds(
				borderwidth, 
				0, 
				mWidth-borderwidth, 
				height
			);
		} else
		{
			mGlowDrawable.setBounds(
				0, 
				0, 
				mWidth, 
				height
			);
		}
		mGlowDrawable.draw(canvas);

		mEdgeDrawable.setAlpha((int)
			(
				255 * (Math.max(0, Math.min(mGlowScale, 1)))
			)
		);
		// Truncated, so it reaches 0 slightly before the scale itself does.
		final int edgeHeight = (int) (mEdgeHeight * mGlowScaleStart);
		if(mWidth < mDisplayThreshold)
		{
			int borderwidth =( mWidth-mDisplayThreshold)/2;
			mEdgeDrawable.setBounds(
				borderwidth, 
				0, 
				mWidth-borderwidth, 
				edgeHeight
			);
		} else
		{
			mEdgeDrawable.setBounds(
				0, 
				0, 
				mWidth, 
				edgeHeight
			);
		}
		mEdgeDrawable.draw(canvas);
		
		// A receding effect ends as soon as both heights truncate to 0, which can happen before
		// its 1000 ms are up.
		if (
			mState == STATE_RECEDE 
			&& height == 0 
			&& edgeHeight == 0
		)
		{
			mState = STATE_IDLE;
		}
	
		return (mState != STATE_IDLE);
	}

	/**
	 * Returns the bounds of the effect at its current position.
	 *
	 * @param top true to place the bounds above the position
	 * @return the cached bounds rectangle
	 */
	public Rect getBounds(boolean top) 
	{
		mBounds.set(
			0, 
			0, 
			mWidth, 
			mMaxGlowHeight
		);
		// With top true the rect ends at mY instead of starting there.
		mBounds.offset(mX, mY-((top) ? mMaxGlowHeight : 0));
		return mBounds;
	}


	/**
	 * Advances the running animation and moves to the next state once it completes.
	 */
	private void update() 
	{
		final long time = AnimationUtils.currentAnimationTimeMillis();
		// Progress is capped at 1 but not clamped below 0.
		final float f = Math.min(
			(time - mStartTime) / mDuration, 1.f
		);
		final float mTranslateY = mInterpolator.getInterpolation(f);

		// Each drawn value moves from one field to another. mGlowScale goes from mGlowScaleStart2
		// to mAlphaStart, and mGlowScaleStart from mPullDistanceTarget to mGlowScaleTarget. mAlpha
		// goes from mAlphaTarget to mAlphaEnd, and mStretch from mStretchStart to mStretchEnd.
		mGlowScale = mGlowScaleStart2 
			+ (mAlphaStart - mGlowScaleStart2) 
				* mTranslateY;
		mGlowScaleStart = mPullDistanceTarget 
			+ (mGlowScaleTarget - mPullDistanceTarget) 
				* mTranslateY;
		mAlpha = mAlphaTarget + (mAlphaEnd - mAlphaTarget) * mTranslateY;
		mStretch = mStretchStart + (mStretchEnd - mStretchStart) * mTranslateY;

		// Progress of 0.999 already counts as complete.
		if (f >= 0.999f) 
		{
			switch(mState)
			{
				case STATE_PULL:
					// A held pull decays from its current values to zero over ABSORB_DURATION_MS
					// (1000 ms).
					mState = STATE_PULL_DECAY;
					mStartTime = AnimationUtils.currentAnimationTimeMillis();
					mDuration = ABSORB_DURATION_MS;

					mGlowScaleStart2 = mGlowScale;
					mPullDistanceTarget = mGlowScaleStart;
					mAlphaTarget = mAlpha;
					mStretchStart = mStretch;
					
					mAlphaStart = 0f;
					mGlowScaleTarget = 0f;
					mAlphaEnd = 0f;
					mStretchEnd = 0f;
					break;
				case STATE_ABSORB:
					// After the impact peak, recede to zero over 1000 ms.
					mState = STATE_RECEDE;
					mStartTime = AnimationUtils.currentAnimationTimeMillis();
					mDuration = RECEDE_DURATION_MS;
					mGlowScaleStart2 = mGlowScale;
					mPullDistanceTarget = mGlowScaleStart;
					mAlphaTarget = mAlpha;
					mStretchStart = mStretch;
					
					mAlphaStart = 0f;
					mGlowScaleTarget = 0f;
					mAlphaEnd = 0f;
					mStretchEnd = 0f;
					break;
				case STATE_RECEDE:
					mState = STATE_IDLE;
					break;
				case STATE_PULL_DECAY:
					// the edge recedes faster the more the glow is stretched
					float s = 0f;
					if(mStretchEnd != 0f)
					{
						s = (1f
							 / (mStretchEnd*mStretchEnd));
					} else
					{
						s = Float.MAX_VALUE;
					}
					mGlowScaleStart = mPullDistanceTarget
						+ (mGlowScaleTarget - mPullDistanceTarget) 
						* mTranslateY*s;
					
					mState = STATE_RECEDE;
					break;
				default:
					break;
			}

		}
	}
}
