/*
 * Animates a wipe between two bitmaps: the incoming one is revealed from the top as its band grows
 * downward, while the outgoing one fills the shrinking band below it with fadePaint, whose alpha
 * drops each frame. startSwitch stores the pair and resetAndStart restarts the clock; onDraw then
 * calls updateAnimation and invalidates until the elapsed fraction reaches 1. For slideshows,
 * setBitmapList fills bitmapList and restarts a Timer whose 5 s ticks post MSG_SWITCH to
 * switchHandler, which switches from the current item to the next and tells the SwitchListener.
 */
package com.yunos.view;

import sylanix.sdk.BitmapLoader;
import sylanix.sdk.SwitchableLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AliViewSwitcher extends View {
	/**
	 * This belongs to the instance, as do paintAlpha and bitmapPaint, so alpha set by one switcher
	 * applies to that switcher only.
	 */
	private Paint fadePaint = new Paint();
	/**
	 * Alpha for fadePaint, lowered by 3 each animation frame and held at MIN_ALPHA; a finished or
	 * empty switch sets it back to MAX_ALPHA without touching the paint.
	 */
	private int paintAlpha = 125;
	private static final int FLAG_NONE = 0x00000000;
	protected static final int MSG_SWITCH = 0;
	protected static final int MSG_OTHER = 1;
	private static final String LOG_TAG = "AliViewSwitcher";
	private static final int MAX_ALPHA = 255;                        //图片透明度变化的最大值
	private static final int MIN_ALPHA = 125;                        //图片透明度变化的最小值
	private Bitmap fromBitmap, toBitmap;
	private Rect fromDstRect = new Rect();
	private Rect toDstRect = new Rect();
	private Rect fromSrcRect = new Rect();
	private Rect toSrcRect = new Rect();
	/**
	 * Pixel size used for every source and destination rect; resetAndStart replaces it with the
	 * view size unless setImageWidth or setImageHeight pinned it.
	 */
	private int imageWidth = 1920;
	private int imageHeight = 1080;
	private Bitmap fromImage, toImage;
	private long startTime;
	private int duration = 1000;
	private long elapsed = 0;
	private boolean animating = false;
	private float interpolatedFraction;
	private boolean drawEnabled = true;
	private boolean fadeBackDone = true;
	private boolean firstDraw = true;
	private boolean sizeFixed = false;
	private int lastWidth;
	private Paint bitmapPaint = new Paint();
	int unusedCounter = 0;
	Timer timer;
	TimerTask timerTask;
	
	private Context context;
	private Interpolator interpolator = null;
	private int currentIndex = 0;
	ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private SwitchListener switchListener;
	/**
	 * Timer ticks arrive on the timer's own thread; this Handler, made while the view is
	 * constructed, replays them on that thread's looper, where startSwitch and invalidate run.
	 */
	private Handler switchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == AliViewSwitcher.MSG_SWITCH) {
				// At the last item, wrap around: with size 3 the steps are 0→1, 1→2, then 2→0. A
				// tick that arrives while the list is empty is skipped. With one item it switches
				// that item onto itself.
				if (bitmapList.isEmpty()) {
					return;
				}
				if (currentIndex > bitmapList.size() - 2) {
					currentIndex = 0;
					AliViewSwitcher.this.startSwitch(
							bitmapList.get(bitmapList.size()-1),
							bitmapList.get(currentIndex));
					if(switchListener != null){
						switchListener.onIndexChanged(0);
					}
				} else {
					AliViewSwitcher.this.startSwitch(
							bitmapList.get(currentIndex),
							bitmapList.get(currentIndex + 1));
					if(switchListener != null){
						switchListener.onIndexChanged(currentIndex+1);
					}
					// Advanced after the listener call, so inside onIndexChanged getCurrentIndex
					// still returns the old index.
					currentIndex++;
				}

			}
			if (msg.what == AliViewSwitcher.MSG_OTHER) {

			}
		}
	};

	public AliViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadImages();
	}

	public AliViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadImages();
	}

	public AliViewSwitcher(Context context) {
		super(context);
		this.context = context;
		loadImages();
	}

	/**
	 * Loads two images so the first draw has a picture; fromImage and toImage keep them, and
	 * setCurrentBitmaps replaces both pairs.
	 */
	private void loadImages() {
		fromImage = BitmapLoader.loadBitmap("image/a_gamec_bg.png");
		toImage = BitmapLoader.loadBitmap("image/a_guanmo.png");
		fromBitmap = fromImage;
		toBitmap = toImage;
	}

	protected void onDraw(Canvas canvas) {
		if (!drawEnabled)
			return;
		// The first draw only stretches fromBitmap over the whole view (src null) and returns
		// before any animation step.
		if (fromBitmap != null && firstDraw) {
			fromDstRect.left = 0;
			fromDstRect.top = 0;
			fromDstRect.right = this.getWidth();
			fromDstRect.bottom = this.getHeight();
			canvas.drawBitmap(fromBitmap,
					null,
					fromDstRect,
					fadePaint);
			firstDraw = false;
			return;
		}
		if (animating) {
			updateAnimation();
		}

		// A missing or recycled target stops the animation and moves the rects to the end state;
		// nothing is drawn this frame.
		if (toBitmap == null || toBitmap.isRecycled()) {
			animating = false;
			fromDstRect.set(0, imageHeight, imageWidth, imageHeight);
			toDstRect.set(0, 0, imageWidth, imageHeight);
			paintAlpha = MAX_ALPHA;
			return;
		}

		drawSwitch(canvas);

		if (animating) {
			invalidate();
		}
		super.onDraw(canvas);
	}

	private void drawSwitch(Canvas canvas) {

		// The source rects mirror the destination bands: toBitmap from its top down to the moving
		// edge, fromBitmap from that edge to the bottom, so the two parts meet without overlap.
		toSrcRect.set(0, 0, imageWidth, toDstRect.bottom); // 从左到右，从上到下
		fromSrcRect.set(0, fromDstRect.top,imageWidth, imageHeight);

		if (fromBitmap != null && !fromBitmap.isRecycled()) {
			canvas.drawBitmap(fromBitmap, fromSrcRect, fromDstRect, fadePaint);//绘制浅色图片
		}

		if (toBitmap != null && !toBitmap.isRecycled()) {
			canvas.drawBitmap(toBitmap, toSrcRect, toDstRect, bitmapPaint);//绘制放大图片
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	protected void ensureInterpolator() {
		if (interpolator == null) {
			interpolator = new AccelerateDecelerateInterpolator();
		}
	}

	private void updateAnimation() {

		elapsed = new Date().getTime() - startTime;
		float fraction = elapsed / ((float) duration);

		// 0 <= interpolatedFraction <= 1
		if (fraction >= 1.0f) { // finished moving
			animating = false;
			fromDstRect.set(0, imageHeight, imageWidth, imageHeight);
			toDstRect.set(0, 0, imageWidth, imageHeight); // end state
			paintAlpha = MAX_ALPHA;
			return;
		}

		if (interpolator != null) {
			interpolatedFraction = interpolator.getInterpolation(fraction);
		} else {
			interpolatedFraction = fraction;
		}

		lastWidth = toDstRect.right-toDstRect.left;

		// Both bands share one edge: with 1080 rows and interpolatedFraction 0.25 the edge is row
		// 270, so toBitmap fills rows 0–270 and fromBitmap rows 270–1080.
		int bottomFrom = (int) (interpolatedFraction  * imageHeight);
		fromDstRect.set(0, bottomFrom, imageWidth, imageHeight);

		int bottomTo = (int) (interpolatedFraction  * imageHeight);
		toDstRect.set(0, 0, imageWidth, bottomTo);

		// The fade steps once per frame, not per millisecond, so going from 255 down to MIN_ALPHA
		// takes 44 frames whatever the duration.
		paintAlpha -= 3;

		if (paintAlpha < MIN_ALPHA) {
			fadeBackDone = true;
			paintAlpha = MIN_ALPHA;
		}
		fadePaint.setAlpha(paintAlpha);
	}

	private void resetAndStart() {

		// Before layout, getWidth and getHeight return 0, so a switch started that early runs with
		// empty rects unless the size was pinned.
		if (!sizeFixed) {
			imageWidth = getWidth();
			imageHeight = getHeight();
		}

		fromDstRect.left = 0;
		fromDstRect.top = 0;
		fromDstRect.right = imageWidth;
		fromDstRect.bottom = imageHeight;

		// toDstRect starts empty, so at time zero the new image is hidden and fromBitmap covers
		// the view.
		toDstRect.left    = 0;
		toDstRect.top    = 0;
		toDstRect.right   = 0;
		toDstRect.bottom  = 0;
		elapsed = 0;
		startTime = new Date().getTime();
		requestRedraw();
	}

	private void requestRedraw() {
		animating = true;
		invalidate();
	}

	/**
	 * 从一张图片淡入到另一张图片
	 * @param fromBitmap 浅色图片
	 * @param toBitmap   深色图片
	 */

	public void startSwitch(Bitmap fromBitmap, Bitmap toBitmap) {
		// A null target is only logged; onDraw then takes its end-state branch and draws nothing.
		if (toBitmap == null) {
			SwitchableLog.debug(LOG_TAG, "startSwitchBitmap bitmap == null");
		}
		this.fromBitmap = fromBitmap;
		this.toBitmap = toBitmap;
		resetAndStart();
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * setDuration
	 * @param duration
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void startTimer() {
		// Any earlier timer is cancelled first, so each view runs at most one schedule; the first
		// tick comes 5 s after this call, then one every 5 s.
		stopTimer();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				switchHandler.sendEmptyMessage(MSG_SWITCH);
			}
		};

		timer.schedule(timerTask, 5000L, 5000L);

	}

	public void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setBitmaps(ArrayList<Bitmap> bitmaps) {
		setBitmapList(bitmaps, true);
	}

	public void setBitmapList(ArrayList<Bitmap> list, boolean clearOld) {
		// Stopping here and restarting at the end gives the new list a full 5 s before its first
		// switch. currentIndex is kept, so if it is at or past the last item the next tick takes
		// the wrap branch and restarts at 0.
		stopTimer();
		// With clearOld, every old bitmap is recycled, so the new list must not share bitmaps with
		// the old one. Passing getBitmapList() itself then leaves the list empty.
		if (clearOld && bitmapList != null && bitmapList.size() != 0) {
			for (int i = 0; i < bitmapList.size(); i++) {
				if (bitmapList.get(i) != null
						&& !bitmapList.get(i).isRecycled()) {
					bitmapList.get(i).recycle();
					bitmapList.set(i, null);
				}
			}
			bitmapList.clear();
		}

		bitmapList.addAll(list);
		startTimer();
	}

	public void switchBitmaps(Bitmap fromBitmap, Bitmap toBitmap) {
		startSwitchAnimated(fromBitmap, toBitmap, false);
	}


	public void startSwitchAnimated(Bitmap fromBitmap, Bitmap toBitmap,
			boolean isAnimated) {
		startSwitch(fromBitmap, toBitmap);
		if (!isAnimated) {
			// Moving the start back by one duration makes the next updateAnimation see fraction ≥
			// 1 and jump straight to the end state.
			startTime -= duration;
		}
	}

	/**
	 * Swaps the pictures without starting an animation or requesting a redraw.
	 */
	public void setCurrentBitmaps(Bitmap bitmap1, Bitmap bitmap2){
		fromImage = bitmap1;
		fromBitmap = bitmap1;
		toImage = bitmap2;
		toBitmap = bitmap2;
	}
	
	/**
	 * Either setter sets sizeFixed, so pinning one dimension also stops resetAndStart from reading
	 * the other from the view.
	 */
	public void setImageWidth(int width){
		imageWidth = width;
		sizeFixed = true;
	}
	
	public void setImageHeight(int height){
		imageHeight = height;
		sizeFixed = true;
	}
	
	public interface SwitchListener{
		void onIndexChanged(int index);
	}
	
	
	public void setISwitchViewIndex(SwitchListener l){
		switchListener = l;
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}
	
	public ArrayList<Bitmap> getBitmapList(){
		return bitmapList;
	}
	
	public interface SwitchStateListener {
		public abstract void onStart();
		public abstract void onEnd();
	}

}
