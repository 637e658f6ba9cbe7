/*
 * Draws an animated focus frame around whichever view currently holds focus in the window. Each
 * onDraw finds the focused view through the root view and calls onFocusMoved, which either starts
 * a new run toward that view or moves the drawn rectangle (touchRegionScratch) from its start
 * (lastMFocusRect) toward its target (mFocusRect) with easing. onDraw then applies the
 * grow-from-middle, restart and reset modes and paints edge bitmaps and white lines around the
 * drawn rectangle with a pulsing alpha. Key events clear cursorReachedTargetPosition, so
 * computeScroll keeps asking for a new frame every 10 ms, and they push the 5 s auto-hide task
 * back. The bitmaps, the pulse paint, its alpha and the border sizes are static, so every instance
 * shares them.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.AutoHideTask;
import sylanix.sdk.CursorHandler;
import sylanix.sdk.Interpolators;
import sylanix.sdk.ResourceUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.taobao.api.internal.util.LogUtils;

import java.util.Date;

public class AliSmartViewFocusFrame extends View
  implements View.OnKeyListener
{
  public static final int DEFAULT_DELAYED_TIME = 1000;
  /**
   * Message codes that setFocusVisible(boolean, int) sends to the handler; they are distinct so
   * removeMessages can cancel a pending show and a pending hide separately.
   */
  private static int DEFAULT_WHAT_SHOW = 0;
  private static int DEFAULT_WHAT_HIDE = 1;
  /**
   * Static and overwritten by refreshSizes, so all instances share the last scaled values; at
   * scale 1 init turns 13 and 12 into 38 and 18.
   */
  private static int borderOuter = 13;
  private static int borderInner = 12;
  /**
   * Decoded once and shared by every instance; setViewFocusBitmap fills only the slots that are
   * still null.
   */
  private static Bitmap bitmapUp;
  private static Bitmap bitmapDown;
  private static Bitmap bitmapLeft;
  private static Bitmap bitmapRight;
  /**
   * Current alpha of the shared bitmapPaint; updatePulseAlpha moves it 3 steps per frame between
   * 125 and 255.
   */
  private static int pulseAlpha = 125;
  private static Paint bitmapPaint = new Paint();
  private Rect trackViewRect;
  /**
   * Length of the current run in ms; it is copied from animTimeTotal only when a run starts.
   */
  private long delayTime;
  /**
   * Wall-clock ms at which the current run started; animTime is measured from it.
   */
  private long animTimeOffset;
  private View targetView;
  private boolean isFocusMoving;
  /**
   * Time of the previous frame for the same focused view; onFocusMoved uses it for the per-frame
   * speed.
   */
  private long lastAnimationPlayTimestamp;
  private AnimateListener listener;
  private int pre_cursorDrawWidth;
  /**
   * Previous and current focused views; the left-neighbour test in onFocusMoved reads
   * lastTrackView.
   */
  View lastTrackView;
  View currentTrackView;
  /**
   * The focused view's screen movement over the last frame, scaled to a 50 ms step.
   */
  int animTimeOffsetX;
  int animTimeOffsetY;
  /**
   * Sum of the focused view's absolute screen travel on each axis since the focus changed; it is
   * compared with the eased expected distance.
   */
  int horizontalDistance;
  int verticalDistance;
  /**
   * Distance between the centers of the drawn rect and the new target, fixed at the focus change
   * and zeroed when the run ends.
   */
  int totalDistX;
  int totalDistY;
  /**
   * Start time for the progress ratio of the chase checks; the end of a run sets it to 0.
   */
  long sysTimeOffset0;
  int targetViewX;
  int targetViewY;
  /**
   * Target rectangle in this view's coordinates; it is null until refreshSizes creates it, so
   * refreshSizes must run before anything reads it.
   */
  private Rect mFocusRect;
  /**
   * Rectangle actually drawn on each frame.
   */
  private Rect touchRegionScratch = new Rect();
  /**
   * Start point of the current interpolation.
   */
  private Rect lastMFocusRect = new Rect();
  /**
   * Reused buffer that toScreenRect returns, so each call changes the object an earlier call gave
   * out.
   */
  private Rect trackViewRectScratch = new Rect();
  private Rect focusTargetRect = new Rect();
  /**
   * Screen bounds of the focused view on the previous frame; travel is measured against it.
   */
  private Rect lastViewRect = new Rect();
  private Rect initialViewRect = new Rect();
  private Rect cursorScreenRect = new Rect();
  private Rect borderBoundsRect = new Rect();
  private Rect backTouchRegionScratch = new Rect();
  private Rect rectScratch = new Rect();
  private Rect fakeLineRect = new Rect();
  /**
   * Fixed size values, not read from the display; middleX and middleY become 960 and 540 when the
   * object is built.
   */
  private int screenWidth = 1920;
  private int screenHeight = 1080;
  int middleX = this.screenWidth / 2;
  int middleY = this.screenHeight / 2;
  private int[] posTemp = new int[2];
  /**
   * Default length of a run in ms.
   */
  private long animTimeTotal = 600L;
  private long animTime = 0L;
  private boolean b_AnimOn = true;
  private boolean b_reStart = false;
  private boolean b_focusVisible = true;
  private float scaleWidth = 1.0F;
  private float scaleHeight = 1.0F;
  private int borderOffsetTop = 0;
  private int borderOffsetMid = 0;
  private Paint pSmartView = new Paint();

  private int bmp_border_height = 0;

  /**
   * While set and animation is on, onDraw grows the frame outward from the target's center.
   */
  private boolean b_drawFromMiddle = false;

  private int pulseAlphaMax = 255;
  private boolean pulseIncrease = true;

  /**
   * Set on the first visible draw, once the drawn and start rects have been synced to the target.
   */
  private boolean initViewRect = false;
  /**
   * While false, computeScroll asks for a new frame every 10 ms; onKey and dispatchKeyEvent set it
   * back to false.
   */
  public boolean cursorReachedTargetPosition = false;
  boolean hasReachedEndPosition = false;
  Interpolator cursorInterpolator = Interpolators.defaultInterpolator;
  /**
   * Posted 5 s after each focus change or key event; the pending copy is removed first, so only
   * the latest posting is live.
   */
  Runnable autoHideWatchFocusTaskRunnable = new AutoHideTask(this);
  private boolean b_reSetAnimation = false;
  private int drawFromMiddleDuration = 300;
  private Rect targetViewRect = new Rect();
  private Rect rootViewRect = new Rect();
  /**
   * While true on an axis, the target follows the focused view's current rect each frame; while
   * false, the target is held at the drawn rect's center on that axis.
   */
  boolean horizontalMovingCursor = true;

  boolean verticalMovingCursor = true;

  float m_Progress = 0.0F;

  /**
   * True from a focus change until its run ends; it makes onAnimateEnd fire only once per run.
   */
  boolean cursorMovingNow = false;
  /**
   * Delivers the delayed show and hide messages from setFocusVisible.
   */
  private Handler handler = new CursorHandler(this);
  private Context mContext;

  /**
   * Each constructor stores the context and runs init, so the bitmaps, mFocusRect and animation
   * state exist before the first draw.
   */
  public AliSmartViewFocusFrame(Context context) {
    super(context);
    this.mContext = context;
    init(context);
  }

  public AliSmartViewFocusFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
    init(context);
  }

  public AliSmartViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.mContext = context;
    init(context);
  }

  /**
   * Scales the design sizes 38 and 18 by scaleWidth and recreates mFocusRect and trackViewRect as
   * the assumed screen grown by borderInner on every side; at scale 1 that gives
   * (-18,-18,1938,1098).
   */
  private void refreshSizes()
  {
    borderOuter = (int)(this.scaleWidth * 38.0F);
    borderInner = (int)(this.scaleWidth * 18.0F);

    this.mFocusRect = new Rect(borderInner * -1 , borderInner * -1, this.screenWidth + borderInner, this.screenHeight + borderInner);
    this.trackViewRect = new Rect(borderInner * -1 , borderInner * -1, this.screenWidth + borderInner, this.screenHeight + borderInner);

    invalidate();
  }

  /**
   * refreshSizes must run before resetAnimation, because mFocusRect is null until refreshSizes
   * creates it. This runs from the constructor, before the view has a parent, so getRootView()
   * here is this view itself; onAttachedToWindow sets the key listener on the real root.
   */
  private void init(Context context)
  {
    // Loads the four edge bitmaps into the shared static slots; a later instance reuses any
    // already decoded.
    setViewFocusBitmap(this.mContext.getResources(),
            ResourceUtil.getDrawableId(context, "ali_de_bd_focus_up"),
            ResourceUtil.getDrawableId(context, "ali_de_bd_focus_down"),
            ResourceUtil.getDrawableId(context, "ali_de_bd_focus_left"),
            ResourceUtil.getDrawableId(context, "ali_de_bd_focus_right"));

    refreshSizes();
    resetAnimation();
    getRootView().setOnKeyListener(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Once attached, getRootView returns the window root, so key presses there reach onKey and
    // keep the redraw loop going.
    getRootView().setOnKeyListener(this);
  }

    private void log(String text) {
        LogUtils.d("AliSmartViewFocusFrame", text);
    }

  /**
   * The alpha reverses direction at each bound, e.g. 254 rises to 257, is clamped to 255 and then
   * starts falling. It is called once per onDraw, so the pulse speed follows the frame rate, and
   * since the alpha is static every instance moves it.
   */
  private void updatePulseAlpha()
  {
    int pulseAlphaMin = 125;
    if (this.pulseIncrease) {
      pulseAlpha += 3;
      if (pulseAlpha > this.pulseAlphaMax) {
        this.pulseIncrease = false;
        pulseAlpha = this.pulseAlphaMax;
      }
    }
    else
    {
      pulseAlpha -= 3;
      if (pulseAlpha < pulseAlphaMin) {
        this.pulseIncrease = true;
        pulseAlpha = pulseAlphaMin;
      }

    }

    bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    bitmapPaint.setAlpha(pulseAlpha);
  }

    /**
     * 重置动画
     */
    private void resetAnimation() {
      // Starts the pulse at its minimum, makes the drawn rect the start point, empties the target
      // and restarts the clock with the full run length. b_reStart lets onDraw snap to the target
      // if animation is off.
      pulseAlpha = 125;
      this.pulseIncrease = true;
      this.lastMFocusRect.set(this.touchRegionScratch);
      this.mFocusRect.set(0, 0, 0, 0);
      this.delayTime = this.animTimeTotal;
      this.animTime = 0L;
      this.animTimeOffset = new Date().getTime();
      this.b_reStart = true;
      if (this.listener != null) {
        this.listener.onAnimateStart();
      }

        invalidate();
    }

    /**
     * 焦点更改时重新开始光标动画，否则按帧推进光标位置
     */
    private void onFocusMoved(View view)
    {
      if (view == null) {
        return;
      }

      // A different focused view starts a new run: the drawn rect becomes the start, the view's
      // rect relative to this frame becomes the target, and the timers and distances are reset.
      if (view != this.targetView)
      {
        this.lastTrackView = this.currentTrackView;
        this.currentTrackView = view;

        this.targetView = view;

          //获取targetView相对于当前View的位置
        getViewRectRelativeToSelf(this.targetView, this.targetViewRect);

          //获取焦点View的屏幕位置
        this.lastViewRect = getScreenRect(view);
        this.initialViewRect.set(this.lastViewRect);

        // The result is trackViewRectScratch itself, so cursorScreenRect aliases it and later
        // toScreenRect calls change it.
        this.cursorScreenRect = toScreenRect(this.touchRegionScratch);
        this.lastMFocusRect.set(this.touchRegionScratch);

        this.mFocusRect.set(this.targetViewRect);
        this.focusTargetRect.set(this.mFocusRect);
        this.targetViewX = view.getLeft();
        this.targetViewY = view.getTop();

        this.animTime = 0L;
        this.animTimeOffset = new Date().getTime();
        this.delayTime = this.animTimeTotal;
        this.animTimeOffsetX = 0;
        this.animTimeOffsetY = 0;
        this.horizontalDistance = 0;
        this.verticalDistance = 0;

        // Center distances decide which axis is animated; e.g. old center x 200 and new center x
        // 500 give totalDistX 300, and an axis with distance 0 skips its branches below.
        int cursorCenterX = (this.mFocusRect.left + this.mFocusRect.right) / 2;
        int pre_cursorCenterX = (this.lastMFocusRect.left + this.lastMFocusRect.right) / 2;
        int cursorCenterY = (this.mFocusRect.top + this.mFocusRect.bottom) / 2;
        int pre_cursorCenterY = (this.lastMFocusRect.top + this.lastMFocusRect.bottom) / 2;

        this.totalDistX = Math.abs(cursorCenterX - pre_cursorCenterX);
        this.totalDistY = Math.abs(cursorCenterY - pre_cursorCenterY);

        // Clearing this restarts the 10 ms redraw loop, and the auto-hide task is moved to 5 s
        // from now.
        this.cursorReachedTargetPosition = false;
          //移除之前发送的延迟任务
        removeCallbacks(this.autoHideWatchFocusTaskRunnable);
          //添加一个新的延迟任务
        postDelayed(this.autoHideWatchFocusTaskRunnable, 5000L);

          log("focus changed");

        // The frame clock and the progress clock both start at the run's start time.
        this.lastAnimationPlayTimestamp = this.animTimeOffset;
        this.sysTimeOffset0 = this.animTimeOffset;

        this.m_Progress = 0.0F;

        // With both chase flags false, the target stays held on each moving axis until the view's
        // own motion shows it should be followed.
        this.verticalMovingCursor = false;
        this.horizontalMovingCursor = false;
        this.isFocusMoving = false;
        this.cursorMovingNow = true;

        return;
      }

      // Same view as last frame: advance the run. The progress ratio is counted from
      // sysTimeOffset0 and capped at 1; e.g. 300 ms into a 600 ms run gives 0.5 before easing.
      long timeNow = System.currentTimeMillis();

      long animFrameDuration = timeNow - this.lastAnimationPlayTimestamp;

      float animFrameRatio = (float)(timeNow - this.sysTimeOffset0) * 1.0F / (float)this.delayTime;

      if (animFrameRatio > 1.0F) {
        animFrameRatio = 1.0F;
      }

      Rect newViewRect = getScreenRect(view);
      getViewRectRelativeToSelf(view, this.targetViewRect);

      float animFrameRatioProg = this.cursorInterpolator.getInterpolation(animFrameRatio);
      int expectedDistX = (int)(animFrameRatioProg * this.totalDistX);
      int expectedDistY = (int)(animFrameRatioProg * this.totalDistY);

      // Scales this frame's travel to a 50 ms step, e.g. 20 px over 10 ms gives 100.
      this.animTimeOffsetX = ((int)(50.0F * (newViewRect.left - this.lastViewRect.left) / (float)animFrameDuration));
      this.animTimeOffsetY = ((int)(50.0F * (newViewRect.top - this.lastViewRect.top) / (float)animFrameDuration));


      int travelX = newViewRect.left - this.lastViewRect.left;
      int travelY = newViewRect.top - this.lastViewRect.top;

      if (travelX != 0) {
        log("ViewMovingDistanceX  = " + newViewRect.left + " - " + this.lastViewRect.left);
      }

      if (travelY != 0) {
        log("ViewMovingDistanceY  = " + newViewRect.top + " - " + this.lastViewRect.top);
      }

      this.lastAnimationPlayTimestamp = timeNow;

      // Travel is added as absolute values, so moving back and forth still counts toward the
      // accumulated distance.
      this.horizontalDistance += Math.abs(travelX);
      this.verticalDistance += Math.abs(travelY);

      // 左侧已无可获得焦点的View时，光标直接追随焦点
      if (this.horizontalMovingCursor
              || (view == null || findNextFocusLeft(view) != null)
              && (this.lastTrackView == null || findNextFocusLeft(this.lastTrackView) != null))
      {
        // Horizontal chase starts when the view had been moving and stopped on X, or when the
        // expected distance is past 5% of totalDistX and the view has covered less than it; e.g.
        // totalDistX 300 at eased progress 0.5 expects 150, so 100 px of travel starts chasing.
        if (this.isFocusMoving && this.totalDistX != 0 && travelX == 0) {
          log("changing chasingFocusX to true");
          this.horizontalMovingCursor = true;
          this.isFocusMoving = false;
        }
        else if (!this.horizontalMovingCursor && expectedDistX > this.totalDistX * 0.05D
                && this.horizontalDistance < expectedDistX) {
          log("changing chasingFocusX to true totalDistanceX  = " + this.totalDistX
                  + " focusViewAccmulateDistanceX = " + this.horizontalDistance
                  + " expectedDistanceX = " + expectedDistX);
          this.horizontalMovingCursor = true;
        }
      }
      else
      {
        // Reached when chase is off and findNextFocusLeft returns null for the current view, or
        // for a non-null previous view; the frame then follows the view directly.
        this.horizontalMovingCursor = true;
      }

      // Vertical chase starts when the view had been moving and shows no Y travel this frame, or
      // when the expected distance is over 35% of totalDistY and the view has covered under 95% of
      // it; e.g. totalDistY 200 expecting 100 starts chasing below 95 px.
      if (this.isFocusMoving && travelY == 0) {
        log("changing chasingFocusY to true");
        this.verticalMovingCursor = true;
        this.isFocusMoving = false;
      }
      else if (this.isFocusMoving && !this.verticalMovingCursor)
      {
        double expectedY = expectedDistY;
        if (expectedY > this.totalDistY * 0.35D && this.verticalDistance < expectedY * 0.95D) {
          log("changing chasingFocusY to true totalDistanceY  = " + this.totalDistY
                  + " focusViewAccmulateDistanceY = " + this.verticalDistance
                  + " expectedDistanceY = " + expectedDistY);
          this.verticalMovingCursor = true;
        }
      }

      if (this.totalDistY != 0) {
        log("totalDistanceY  = " + this.totalDistY);
      }

        // Only the first matching branch runs, and any run with a horizontal distance takes one of
        // the first two, so X decides before Y. Chasing on X points the target at the view's
        // current rect.
        if ((this.totalDistX != 0) && (this.horizontalMovingCursor))
        {
            this.lastViewRect.set(newViewRect);
            this.mFocusRect.set(this.targetViewRect);
            this.isFocusMoving = true;
            log("switch00: focused view is moving X direction Style chasingFocusX");
        }
      else if ((this.totalDistX != 0) && (!this.horizontalMovingCursor))
      {
            // Not chasing on X: the target keeps its width but is centered on the drawn rect's
            // center, so the frame holds still horizontally while the view moves; e.g. center 400
            // and width 200 give 300..500.
            this.isFocusMoving = true;

            getViewRectRelativeToSelf(getRootView(), this.rootViewRect);

            // 保持光标水平居中于当前绘制位置
            int cursorCenterX = (this.touchRegionScratch.left + this.touchRegionScratch.right) / 2;
            int i = this.mFocusRect.width();
            this.mFocusRect.set(cursorCenterX - i/2, this.mFocusRect.top, cursorCenterX + i/2, this.mFocusRect.bottom );
            this.lastViewRect.set(newViewRect);
            log("switch01:focused view is moving X direction !chasingFocusX");
        }else if ((this.isFocusMoving) && (this.totalDistX != 0))
        {
            this.lastMFocusRect.set(this.touchRegionScratch);
            this.mFocusRect.set(this.targetViewRect);
            this.isFocusMoving = false;
            this.lastViewRect.set(newViewRect);
            log("switch02:focusMoving && totalDistanceX != 0");
        }
        else if ((this.totalDistY != 0) && (this.verticalMovingCursor))
        {
            // Chasing on Y: the target follows the view's current rect.
            this.isFocusMoving = true;
            this.lastViewRect.set(newViewRect);
            this.mFocusRect.set(this.targetViewRect);
            log("switch03:chasingFocusY");
        }
        else if ((this.totalDistY != 0) && (!this.verticalMovingCursor)) {
            // Not chasing on Y: the target keeps its height but is centered vertically on the
            // drawn rect.
            this.isFocusMoving = true;

            getViewRectRelativeToSelf(getRootView(), this.rootViewRect);
            // 保持光标垂直居中于当前绘制位置
            int cursorCenterY = (this.touchRegionScratch.top + this.touchRegionScratch.bottom) / 2;

            int i = this.mFocusRect.height();
            this.mFocusRect.set(this.mFocusRect.left, cursorCenterY - i/2, this.mFocusRect.right, cursorCenterY + i/2 );
            this.lastViewRect.set(newViewRect);
            log("switch04:!chasingFocusY");
        }
        else if ((this.totalDistX == 0) && (this.totalDistY == 0)) {
            // No distance on either axis, as after a run has ended: only position and time are
            // updated, and both chase flags are cleared.
            this.lastViewRect.set(newViewRect);
            this.isFocusMoving = false;
            this.animTime = (new Date().getTime() - this.animTimeOffset);
            this.verticalMovingCursor = false;
            this.horizontalMovingCursor = false;
        }
        // Updated on every path, so the next frame's travel is measured from this frame.
        this.lastViewRect.set(newViewRect);

        this.animTime = (new Date().getTime() - this.animTimeOffset);

        // Elapsed time over run length, counted from the run start; at 600 ms of a 600 ms run it
        // reaches 1 and the run ends.
        double controlParam = (double) this.animTime / this.delayTime;

        // End of run: snap to the target and clear the distances. animTimeOffset is not reset, so
        // every later draw on the same view lands here again; onAnimateEnd is called only on the
        // first of them.
        if (controlParam >= 1.0D) {
            this.mFocusRect.set(this.targetViewRect);
            this.touchRegionScratch.set(this.mFocusRect);
            this.lastMFocusRect.set(this.touchRegionScratch);
            this.lastViewRect.set(newViewRect);
            this.animTimeOffsetY = 0;
            this.animTimeOffsetX = 0;
            this.horizontalDistance = 0;
            this.verticalDistance = 0;
            this.totalDistY = 0;
            this.totalDistX = 0;
            this.sysTimeOffset0 = 0L;

            if (this.listener != null && this.cursorMovingNow) {
                this.listener.onAnimateEnd();
            }

            this.isFocusMoving = false;
            this.verticalMovingCursor = false;
            this.horizontalMovingCursor = false;
            this.cursorMovingNow = false;
            return;
        }

        // Each edge moves the eased fraction of the way from the start rect to the target, with
        // the int cast truncating; e.g. left 100 to 400 at eased 0.5 gives 250.
        double controlParamProg = this.cursorInterpolator.getInterpolation((float) controlParam);

        this.pre_cursorDrawWidth = (this.mFocusRect.right - this.mFocusRect.left);

        int newLeft = (int)(controlParamProg * (this.mFocusRect.left - this.lastMFocusRect.left)) + this.lastMFocusRect.left;
        int newTop = (int)(controlParamProg * (this.mFocusRect.top - this.lastMFocusRect.top)) + this.lastMFocusRect.top;
        int newRight = (int)(controlParamProg * (this.mFocusRect.right - this.lastMFocusRect.right)) + this.lastMFocusRect.right;
        int newBottom = (int)(controlParamProg * (this.mFocusRect.bottom - this.lastMFocusRect.bottom)) + this.lastMFocusRect.bottom;

        this.touchRegionScratch.set(newLeft, newTop, newRight, newBottom);
    }

    /**
     * While the flag is false, this asks for another frame 10 ms later, which keeps onDraw, and so
     * the animation, running.
     */
    public void computeScroll()
    {
        if (!this.cursorReachedTargetPosition)
        {
            postInvalidateDelayed(10L);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        this.cursorReachedTargetPosition = false;
        removeCallbacks(this.autoHideWatchFocusTaskRunnable);
        postDelayed(this.autoHideWatchFocusTaskRunnable, 5000L);
        return super.dispatchKeyEvent(event);
    }

    public long getAnimTimeTotal()
    {
        return this.animTimeTotal;
    }

    /**
     * Shifts a rect from this view's coordinates by this view's screen position into the shared
     * scratch rect; on null input the scratch comes back unchanged, so callers must copy the
     * result if they keep it.
     */
    Rect toScreenRect(Rect rect)
    {
        if (rect != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int left = location[0] + rect.left;
            int top = location[1] + rect.top;
            this.trackViewRectScratch.set(left, top, rect.width() + left, rect.height() + top);
        }

        return this.trackViewRectScratch;
    }

    /**
     * Returns a new rect with the view's on-screen bounds; a null view gives an empty rect at the
     * origin.
     */
    Rect getScreenRect(View v)
    {
        Rect rLocationOnScreen = new Rect();
        if (v != null) {
            int[] iLocationOnScreen = new int[2];
            v.getLocationOnScreen(iLocationOnScreen);
            rLocationOnScreen.set(iLocationOnScreen[0], iLocationOnScreen[1], iLocationOnScreen[0] + v.getWidth(), iLocationOnScreen[1] + v.getHeight());
        }
        return rLocationOnScreen;
    }

    /**
     * Asks FocusFinder for the focusable view to the left within the root; any exception, such as
     * a root that is not a ViewGroup, returns the non-null root, so callers treat the view as
     * having a neighbour.
     */
    View findNextFocusLeft(View view)
    {
        try
        {
            return FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), view, View.FOCUS_LEFT);
        } catch (Exception e) {
            return getRootView();
        }
    }

    public boolean isAnimOn()
    {
        return this.b_AnimOn;
    }

    /**
     * Installed on the root view; it resets the same redraw and auto-hide state as
     * dispatchKeyEvent and returns false, so the key is still handled normally.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
      this.cursorReachedTargetPosition = false;

      removeCallbacks(autoHideWatchFocusTaskRunnable);
      postDelayed(this.autoHideWatchFocusTaskRunnable, 5000L);
      return false;
    }

    /**
     * Acts only while grow-from-middle is pending: it cancels that and flags onDraw, which snaps
     * the frame to its target if animation is off.
     */
    public void reSetAnimation()
    {
      if (this.b_drawFromMiddle)
      {
        this.b_reSetAnimation = true;
        this.b_drawFromMiddle = false;
      }
    }

    /**
     * b_reStart takes the same value; onDraw snaps only when b_reStart is true while b_AnimOn is
     * false.
     */
    public void setAnimOn(boolean animOn)
    {
      this.b_AnimOn = animOn;
      this.b_reStart = animOn;
      invalidate();
    }

    /**
     * Takes effect on the next run, because delayTime copies this value only when a run starts.
     */
    public void setAnimTimeTotal(long animTimeTotal)
    {
      this.animTimeTotal = animTimeTotal;
    }

    public void setAnimateEndListner(AnimateListener animateListener)
    {
      this.listener = animateListener;
    }

    /**
     * Collapses the drawn rect to a line at the target's horizontal center and restarts the clock,
     * whatever the flag; e.g. target 100..300 gives 200..200, and an odd width leaves 1 px.
     */
    public void setDrawFromMiddle(boolean flag)
    {
      this.b_drawFromMiddle = flag;

        int drawFromMidFocusWidth = ((this.mFocusRect.right - this.mFocusRect.left) / 2);

      this.touchRegionScratch.set(this.mFocusRect.left + drawFromMidFocusWidth,
                                  this.mFocusRect.top,
                                  this.mFocusRect.right - drawFromMidFocusWidth,
                                  this.mFocusRect.bottom);
      this.animTime = 0L;
      this.animTimeOffset = new Date().getTime();
    }

    /**
     * Sets target, start and drawn rect together, so the frame jumps without animating. The top
     * moves in 5 and the bottom 9, scaled by scaleHeight; e.g. (0,0,200,100) becomes (0,5,200,91)
     * at scale 1.
     */
    public void setFocusRect(int l, int t, int r, int b)
    {
        this.mFocusRect.set(
                (int)(l + this.scaleWidth * 0.0F),
                (int)(t + this.scaleHeight * 5.0F),
                (int)(r - this.scaleWidth * 0.0F),
                (int)(b - this.scaleHeight * 9.0F));

        this.lastMFocusRect.set(this.mFocusRect);
        this.touchRegionScratch.set(this.mFocusRect);
    }

    public void setFocusRect(Rect rectF)
    {
        setFocusRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }
  /**
   * Uses the view's screen position, while onFocusMoved uses the position relative to this frame,
   * so the two agree only when this view sits at the screen origin.
   */
  public void setFocusRect(View view) {
      if (null == view) {
          return;
      }
    int[] location = new int[2];
    Rect currentViewRect = new Rect(this.trackViewRectScratch);
    view.getLocationOnScreen(location);
      //view在屏幕中的坐标点
    currentViewRect.set(
            location[0],
            location[1],
            location[0] + view.getWidth(),
            location[1] + view.getHeight());

    setFocusRect(currentViewRect);
  }

    public void setFocusVisible(boolean visible)
    {
      this.b_focusVisible = visible;
      invalidate();
    }

    /**
     * A negative delay counts as zero, and both pending messages are removed, so only the latest
     * request takes effect.
     */
    public void setFocusVisible(boolean visible, int delay)
    {
      if (delay < 0)
        delay = 0;

      this.handler.removeMessages(DEFAULT_WHAT_SHOW);
      this.handler.removeMessages(DEFAULT_WHAT_HIDE);
      if (visible)
        this.handler.sendEmptyMessageDelayed(DEFAULT_WHAT_SHOW, delay);
      else
        this.handler.sendEmptyMessageDelayed(DEFAULT_WHAT_HIDE, delay);
    }

    /**
     * A slot is decoded only if it is still null, so for an edge already loaded the ids passed in
     * are ignored.
     */
    public void setViewFocusBitmap(Resources resources, int upId, int downId, int leftId, int rightId)
    {
      if (bitmapUp == null)
        bitmapUp = BitmapFactory.decodeResource(resources, upId);

      if (bitmapDown == null)
        bitmapDown = BitmapFactory.decodeResource(resources, downId);

      if (bitmapLeft == null)
        bitmapLeft = BitmapFactory.decodeResource(resources, leftId);

      if (bitmapRight == null)
        bitmapRight = BitmapFactory.decodeResource(resources, rightId);
    }

  /**
   * Called once per draw while growing from the middle; when time or width runs out it snaps to
   * the target, clears the flag and syncs the start rect.
   */
  public void startdrawFromMiddle() {

     this.animTime = (System.currentTimeMillis() - this.animTimeOffset);

     // Time ratio over the fixed 300 ms grow duration, counted from the clock start set by
     // setDrawFromMiddle.
     double controlParam = (double) this.animTime / this.drawFromMiddleDuration;

      if (controlParam >= 1.0D) {
          this.b_drawFromMiddle = false;
          this.touchRegionScratch.set(this.mFocusRect);
          this.lastMFocusRect.set(this.touchRegionScratch);
          return;
      }

      this.pre_cursorDrawWidth = (this.mFocusRect.right - this.mFocusRect.left);

      // 从中间向两侧展开
      int newLeft = (int)(this.mFocusRect.left + (this.pre_cursorDrawWidth / 2.0F - (float) this.pre_cursorDrawWidth * controlParam));
      int newRight = (int)(this.mFocusRect.left + (this.pre_cursorDrawWidth / 2.0F + controlParam * (float) this.pre_cursorDrawWidth));

      // Each edge moves by the full width times the ratio, so the rect is full width at ratio 0.5;
      // e.g. width 200 at ratio 0.25 spans left+50..left+150, and this check ends the grow at
      // about 146 ms.
      if (newRight - newLeft > this.pre_cursorDrawWidth - 5) {
          this.b_drawFromMiddle = false;
          this.touchRegionScratch.set(this.mFocusRect);
          this.lastMFocusRect.set(this.touchRegionScratch);
          return;
      }

      this.touchRegionScratch.set(newLeft, this.mFocusRect.top, newRight, this.mFocusRect.bottom);
  }

  /**
   * Each frame drives the whole animation: find focus, advance onFocusMoved, apply the mode
   * overrides, then draw. With no focused view it only asks for another frame.
   */
  protected void onDraw(Canvas canvas)
  {
      View focusView = getRootView().findFocus();

      if (focusView == null) {
          invalidate();
          return;
      }

      // Runs before the visibility check, so the animation state keeps advancing while the frame
      // is hidden.
      onFocusMoved(focusView);

      if (!this.b_focusVisible) {
        return;
      }

      // One-time sync on the first visible draw, so the frame appears on the target.
      if (!this.initViewRect) {
        this.touchRegionScratch.set(this.mFocusRect);
        this.lastMFocusRect.set(this.mFocusRect);
        this.initViewRect = true;
      }

      // Grow-from-middle comes first; with animation off, a pending restart snaps straight to the
      // target.
      if ((this.b_drawFromMiddle) && (this.b_AnimOn))
        startdrawFromMiddle();
      else if ((this.b_reStart) && (!this.b_AnimOn))
      {
        this.touchRegionScratch.set(this.mFocusRect);
        this.lastMFocusRect.set(this.touchRegionScratch);
        this.b_reStart = false;
      }

      // Stops growing if the drawn rect is already wider than the target.
      if ((this.b_drawFromMiddle) && (this.touchRegionScratch.right - this.touchRegionScratch.left > this.mFocusRect.right - this.mFocusRect.left))
      {
        this.b_drawFromMiddle = false;
        this.b_reStart = false;
        this.touchRegionScratch.set(this.mFocusRect);
        this.lastMFocusRect.set(this.touchRegionScratch);
      }

      // Handles a request from reSetAnimation; the flag is cleared whether or not a snap happened.
      if (this.b_reSetAnimation) {
        if (!this.b_AnimOn)  {
          this.touchRegionScratch.set(this.mFocusRect);
          this.lastMFocusRect.set(this.touchRegionScratch);
          this.b_reStart = false;
        }

        this.b_reSetAnimation = false;
      }
      this.borderBoundsRect.set(0, 0, 100, borderOuter + borderInner);

      this.backTouchRegionScratch.set(0, 0, 100, borderOuter + borderInner);
      //上边框
      this.rectScratch.set(this.touchRegionScratch.left + 0, this.touchRegionScratch.top - borderOuter - this.borderOffsetTop + 8, this.touchRegionScratch.right - 0, this.touchRegionScratch.top + borderInner - this.borderOffsetTop + 8);
      // The up bitmap is stretched to the drawn width in a band from borderOuter above the top to
      // borderInner below it, shifted 8 px down; at scale 1 the band is 56 px tall.
      canvas.drawBitmap(bitmapUp, null, this.rectScratch, bitmapPaint);

      // Kept for the bottom edge's up bitmap, which is drawn 15 px shorter than this height.
      this.bmp_border_height = (this.rectScratch.bottom - this.rectScratch.top);
      this.rectScratch.set(this.touchRegionScratch.left + 0, this.touchRegionScratch.top + borderInner - this.borderOffsetTop - 30, this.touchRegionScratch.right - 0, this.touchRegionScratch.top + borderInner - this.borderOffsetTop - 10);
      canvas.drawBitmap(bitmapDown, null, this.rectScratch, bitmapPaint);
      this.fakeLineRect.set(this.touchRegionScratch.left + 0, this.touchRegionScratch.top + borderInner - this.borderOffsetTop - 24, this.touchRegionScratch.right - 0, this.touchRegionScratch.top + borderInner - this.borderOffsetTop - 20);
      // Opaque white, then alpha 185, for the thin lines drawn between the up and down bitmaps.
      this.pSmartView.setColor(-1);
      this.pSmartView.setAlpha(185);
      canvas.drawRect(this.fakeLineRect, this.pSmartView);

      this.rectScratch.set(this.touchRegionScratch.left + 0 - 30, this.touchRegionScratch.top + borderInner - this.borderOffsetMid - 50, this.touchRegionScratch.left - 0, this.touchRegionScratch.top + borderInner - this.borderOffsetTop);
      // The side pieces are 30 px wide and sit just outside the drawn rect's left and right sides.
      canvas.drawBitmap(bitmapLeft, null, this.rectScratch, bitmapPaint);
      this.rectScratch.set(this.touchRegionScratch.right + 0, this.touchRegionScratch.top + borderInner - this.borderOffsetMid - 50, this.touchRegionScratch.right + 30, this.touchRegionScratch.top + borderInner - this.borderOffsetTop);
      canvas.drawBitmap(bitmapRight, null, this.rectScratch, bitmapPaint);
      //下边框
      this.rectScratch.set(this.touchRegionScratch.left + 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 5, this.touchRegionScratch.right - 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + this.bmp_border_height - 10);
      // The bottom edge reuses the same bitmaps with its own fixed offsets from the drawn bottom.
      canvas.drawBitmap(bitmapUp, null, this.rectScratch, bitmapPaint);
      this.rectScratch.set(this.touchRegionScratch.left + 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop - 3, this.touchRegionScratch.right - 0, this.touchRegionScratch.bottom + borderOuter + this.borderOffsetTop - 15);
      canvas.drawBitmap(bitmapDown, null, this.rectScratch, bitmapPaint);
      this.fakeLineRect.set(this.touchRegionScratch.left + 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 20, this.touchRegionScratch.right - 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 24);
      canvas.drawRect(this.fakeLineRect, this.pSmartView);
      this.rectScratch.set(this.touchRegionScratch.left + 0 - 30, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 10, this.touchRegionScratch.left - 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 42);
      canvas.drawBitmap(bitmapLeft, null, this.rectScratch, bitmapPaint);
      this.rectScratch.set(this.touchRegionScratch.right + 0, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 10, this.touchRegionScratch.right + 30, this.touchRegionScratch.bottom - borderInner + this.borderOffsetTop + 42);
      canvas.drawBitmap(bitmapRight, null, this.rectScratch, bitmapPaint);
      // Moves the shared alpha for the next frame; this frame's bitmaps were already drawn with
      // the old value.
      updatePulseAlpha();
      // Keeps frames coming while growing or while a restart is pending, apart from computeScroll.
      if ((this.b_drawFromMiddle) || (this.b_reStart))
        invalidate();
  }

  /**
   * Subtracts this view's window position from the other view's and uses measured size; e.g. this
   * at (0,50) and the view at (100,250) sized 200x80 gives (100,200,300,280).
   */
  public void getViewRectRelativeToSelf(View view, Rect rect) {
    int[] fromLocation = new int[2];
      //当前View的相对位置
    getLocationInWindow(fromLocation);
    int left = fromLocation[0];
    int top = fromLocation[1];
      //targetView的相对位置
    view.getLocationInWindow(fromLocation);
    int relativeLeft = fromLocation[0] - left;
    int relativeTop = fromLocation[1] - top;
      //相对于当前布局的坐标
    rect.set(relativeLeft, relativeTop, relativeLeft + view.getMeasuredWidth(), relativeTop + view.getMeasuredHeight());
  }

  /**
   * onAnimateEnd fires once when a run ends.
   */
  public static abstract interface AnimateListener
  {
    public abstract void onAnimateEnd();

    public abstract void onAnimateStart();
  }
}
