package com.yunos.view;

import sylanix.sdk.Easing;
import sylanix.sdk.SwitchableLog;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Scroller;

import java.util.Date;

public class AliHorizontalListView extends AliAbsSpinner implements
		GestureDetector.OnGestureListener {
	private static final String TAG = "AliHorizontalListView";
	private static final boolean DEBUG = false;
	private static final int SCROLL_DELAY_MS = 250;
	private static final int QUICK_SCROLL_MS = 150;

	private boolean callbackDuringFling = true;
	private boolean callbackOnUnselectedItemClick = true;
	private boolean scrollPending;
	private AliAdapterView.LongPressContextMenuInfo contextMenuInfo;
	private boolean firstScroll;
	private int drawingOrderIndex = 0;
	private int selectedDrawingIndex = 0;
	private AbsListView.OnScrollListener onScrollListener;

	private int animationDuration = 600;
	private FlingRunnable flinger = new FlingRunnable();
	private Runnable scrollEndRunnable = new Runnable() {
		public void run() {
			AliHorizontalListView.this.scrollPending = false;
			AliHorizontalListView.this.onScrollIdle();
		}
	};
	private GestureDetector gestureDetector;
	private boolean keyPressed;
	private int touchPosition;
	private View touchedView;
	private int numColumns = 1;
	private int verticalSpacing = 0;
	private int horizontalSpacing = 0;
	private boolean emptyLayout;
	int anchorChildOffset = 0;
	private boolean singleRowMode;
	private int leftMaskHeight = 0;
	private int rightMaskHeight = -1;
	private int leftAnchor = -1;
	private int rightAnchor = 0;
	private int topMost;
	private int rightmostEdge;
	private float unselectedAlpha;
	private View selectedView;
	private int gravity;
	private int pendingPosition = -1;
	private boolean selectionPending;
	long lastScrollTime = 0;

	public AliHorizontalListView(Context context) {
		this(context, null);
	}

	public AliHorizontalListView(Context context, AttributeSet paramAttributeSet) {
		this(context, paramAttributeSet, android.R.attr.galleryStyle);
	}

	public AliHorizontalListView(Context context,
			AttributeSet paramAttributeSet, int paramInt) {
		super(context, paramAttributeSet, paramInt);
		this.gestureDetector = new GestureDetector(getContext(), this, null,
				true);
		this.gestureDetector.setIsLongpressEnabled(true);
		this.setFocusable(true);
	}

	/**
	 * 设置左侧渐变mask的高度
	 * 
	 * @param paramInt
	 */
	public void setLeftMaskHeight(int paramInt) {
		this.leftMaskHeight = paramInt;
	}

	public void setTopMost(int paramInt) {
		this.topMost = paramInt;
	}

	/* 左侧渐变遮罩图片 */
	private Bitmap leftMask;
	private Bitmap rightMask;
	private Scroller parentScroller;

	public void setLeftMask(Bitmap paramBitmap) {
		this.leftMask = paramBitmap;
	}

	/**
	 * 设置右侧渐变mask的高度
	 * 
	 * @param paramInt
	 */
	public void setRightMaskHeight(int paramInt) {
		this.rightMaskHeight = paramInt;
	}

	public void setRightMask(Bitmap paramBitmap) {
		this.rightMask = paramBitmap;
	}

	public Scroller getParentScroller() {
		return parentScroller;
	}

	public void setParentScroller(Scroller paramScroller) {
		this.parentScroller = paramScroller;
	}

	public int getAnchorChildOffset() {
		return anchorChildOffset;
	}

	/**
	 * 设置锚点在第几个子view的偏移上
	 * 
	 * @param offset
	 */
	public void setAnchorChildOffset(int offset) {
		this.anchorChildOffset = offset;
	}

	public boolean getSingleRowMode() {
		return this.singleRowMode;
	}

	/**
	 * 设置为单行模式
	 * 
	 * @param singleRow
	 */
	public void setSingleRowMode(boolean singleRow) {
		this.singleRowMode = singleRow;
	}

	/**
	 * @param shouldCallback
	 *            whether or not to notify the selection change while flinging
	 */
	public void setCallbackDuringFling(boolean shouldCallback) {
		this.callbackDuringFling = shouldCallback;
	}

	/**
	 * @param shouldCallback
	 *            whether or not to perform the item click when a child that is
	 *            not selected is tapped.
	 */
	public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
		this.callbackOnUnselectedItemClick = shouldCallback;
	}

	/**
	 * The duration in milliseconds of the animation for scrolling items by one
	 * item on key events (LEFT or RIGHT arrow keys).
	 * 
	 * @param animationDurationMillis
	 *            The duration (in milliseconds) of the animation for turning
	 *            one item in response to a key press.
	 */
	public void setAnimationDuration(int animationDurationMillis) {
		this.animationDuration = animationDurationMillis;
	}

	/**
	 * Indicates what the horizontal spacing between children should be.
	 * 
	 * @param horizontalSpacing
	 *            The spacing in pixels between horizontal children
	 */
	public void setHorizontalSpacing(int horizontalSpacing) {
		// No layout is requested here, unlike setVerticalSpacing; the value is used from the next
		// fill onward.
		this.horizontalSpacing = horizontalSpacing;
	}

	/**
	 * Indicates what the vertical spacing between children should be.
	 * 
	 * @param verticalSpacing
	 *            The spacing in pixels between vertical children
	 * 
	 */
	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		requestLayout();
	}

	/**
	 * Indicates how many columns to create.
	 * 
	 * @param numColumns
	 *            Number of columns to create
	 */
	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	/**
	 * Sets the alpha of the children that are not selected.
	 * 
	 * @param unselectedAlpha
	 *            The alpha for children that are not selected
	 */
	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {

		transformation.clear();
		// Unselected children are drawn with unselectedAlpha, and the selected one is fully
		// opaque.
		transformation.setAlpha(child == selectedView ? 1.0f : unselectedAlpha);
		return true;
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		// Only 1 item is considered to be selected
		return 1;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Current scroll position is the same as the selected position
		return getSelectedItemPosition();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// Scroll range is the same as the item count
		return getCount();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams layoutParams) {
		return new LayoutParams(layoutParams);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AliHorizontalListView.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The flag marks that layoutChildren is running inside a layout pass.
		inLayout = true;
		layoutChildren(0, false);
		inLayout = false;
	}

	@Override
	int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	/**
	 * Tracks a motion scroll. In reality, this is used to do just about any
	 * movement to items (touch scroll, arrow-key scroll, set an item as
	 * selected).
	 * 
	 * @param deltaY
	 *            Change in X from the previous event.
	 */
	void scrollByOffset(int deltaY) {
		if (getChildCount() == 0) {
			return;
		}
		// A negative delta pushes content left. Children that fall off the left are detached, and
		// new items fill in on the right; the opposite holds for a positive delta.
		boolean increase = deltaY < 0;
		int limitedDelta = clampScrollAmount(increase, deltaY);

		// A clamped move means an edge was reached, so any fling is ended and pending idle
		// reporting is flushed.
		if (limitedDelta != deltaY) {
			// Force scroller finished
			flinger.finishFling(false);
			endScroll();
		}

		offsetChildren(limitedDelta, increase);
		detachOffscreenViews(increase);
		if (increase) {
			fillRight(false);
		} else {
			fillLeft(false);
		}
		// Views that were detached but not reused by the fill are dropped, so stale positions
		// cannot be picked up later.
		recycler.clear();
		invalidate();
	}

	/**
	 * Ensures that the offset will not push the first child past the left
	 * padding or the last child past the right anchor.
	 * 
	 * @param movingRight
	 *            True if the gesture is right, false otherwise
	 * @param amount
	 *            The amount to offset the child
	 * 
	 * @return The clamped deltaY
	 */
	int clampScrollAmount(boolean movingRight, int amount) {
		// The edge child is the last item when moving right and item 0 otherwise. It is null when
		// that item is not attached, and then the amount passes through unclamped.
		View child;
		if (movingRight) {
			child = getChildAt(itemCount - 1 - firstPosition);
		} else
			child = getChildAt(0 - firstPosition);
		if (child == null) {
			return amount;
		}

		int childLeft = child.getLeft();
		int childRight = child.getRight();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getRightAnchor();
		int gap;
		if (movingRight) {
			// The edge is already inside the limit, so no movement is allowed in this direction.
			if (childRight <= paddingRight) {
				return 0;
			} else {
				gap = paddingRight - childRight;
			}
		} else {
			if (childLeft >= paddingLeft) {
				return 0;
			} else {
				gap = paddingLeft - childLeft;
			}
		}

		int limited;
		if (movingRight) {
			// Both gap and amount are negative here, so max keeps the smaller move. With
			// childRight 900, anchor 800 and amount -150, the result is -100.
			limited = Math.max(gap, amount);
		} else {
			// With childLeft -50, left padding 0 and amount 80, the gap is 50, so the result is
			// 50.
			limited = Math.min(gap, amount);
		}

		Log.d(TAG, "limit amount = " + limited + " deltaY = " + amount);

		return limited;
	}

	/**
	 * Offset the horizontal location of all children of this view by the
	 * specified number of pixels.
	 * 
	 * @param offset
	 *            the number of pixels to offset
	 * 
	 */
	private void offsetChildren(int offset, boolean increased) {
		int childCount = getChildCount();
		for (int i = childCount - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			child.offsetLeftAndRight(offset);
		}
	}

	/**
	 * @return The center of this Gallery.
	 */
	private int getCenterOfGallery() {
		// Centre of the content area, measured from the left edge of the view.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	/**
	 * @return The center of this view.
	 */
	private static int getViewCenter(View view) {
		return (view.getLeft() + view.getRight()) / 2;
	}

	protected int getLeftAnchor() {
		return leftAnchor;
	}

	protected int getRightAnchor() {
		return rightAnchor;
	}

	/**
	 * 设置右侧锚点的位置
	 * 
	 * @param paramInt
	 * @return
	 */
	public int setRightAnchor(int paramInt) {
		this.rightAnchor = paramInt;
		return paramInt;
	}

	/**
	 * Detaches children that are off the screen (i.e.: Gallery bounds).
	 * 
	 * @param toLeft
	 *            Whether to detach children to the left of the Gallery, or to
	 *            the right.
	 */
	private void detachOffscreenViews(boolean toLeft) {
		int numChildren = getChildCount();
		int start = 0;
		int count = 0;
		int firstPosition = this.firstPosition;
		// Scanning stops at the first visible child, so only a contiguous run at the edge is
		// detached. Each detached view is cached under its adapter position for fillLeft or
		// fillRight to reuse.
		if (toLeft) {
			final int galleryLeft = getPaddingLeft();
			for (int i = 0; i < numChildren; i++) {
				final View child = getChildAt(i);
				if (child.getRight() >= galleryLeft) {
					break;
				} else {
					count++;
					recycler.put(firstPosition + i, child);
				}
			}
		} else {
			final int galleryRight = getWidth() - getPaddingRight();
			for (int i = numChildren - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				if (child.getLeft() <= galleryRight) {
					break;
				} else {
					// start ends at the lowest removed index. Together with count, it covers the
					// tail run of children being detached.
					start = i;
					count++;
					recycler.put(firstPosition + i, child);
				}
			}
		}

		detachViewsFromParent(start, count);

		// Only removals at the left shift which adapter position child 0 holds.
		if (toLeft) {
			this.firstPosition = this.firstPosition + count;
		}

	}

	private void scrollIntoSlots() {
		Log.d(TAG, "scrollIntoSlots");
		scrollToPosition(selectedPosition, 200);
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(null,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Ends a pending scroll and reports that scrolling is idle.
	 */
	private void endScroll() {
		// Clearing the flag first lets the idle report go to the superclass, which onScrollIdle
		// below would otherwise suppress.
		if (scrollPending) {
			scrollPending = false;
			super.onScrollIdle();
		}
		invalidate();
	}

	@Override
	void onScrollIdle() {
		// While a scroll is pending, idle notifications are held back until endScroll or
		// scrollEndRunnable clears the flag.
		if (!scrollPending) {
			super.onScrollIdle();
		}
	}

	@Override
	void layoutChildren(int childrenLeft, boolean force) {
		Log.d(TAG, "layout");
		boolean hadFocus = hasFocus();
		if (dataChanged) {
			handleDataChanged();
			dataChanged = false;
			needSync = false;
		}

		// Handle an empty gallery by removing all views.
		if (itemCount == 0) {
			resetList();
			return;
		}

		// A layout while a fling or smooth scroll is still running is skipped.
		if (!flinger.scroller.isFinished()) {
			Log.d(TAG, "mScroller not finish ,layout exit");
			return;

		}
		View sel = obtainView(0, 0, 0, true);
		childrenLeft = getPaddingLeft();
		removeView(sel);
		if (selectedPosition >= 0) {
			sel = getChildAt(selectedPosition - firstPosition);
			if (sel != null) {
				childrenLeft = sel.getLeft();
			}
		} else if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}

		// Current children go into the recycler before being detached, so the fills below can
		// reuse them by position.
		recycleAllViews();

		detachAllViewsFromParent();
		rightmostEdge = 0;
		topMost = 0;
		firstPosition = selectedPosition;

		Log.d(TAG, "in layout makeAndAddView childrenTop=" + childrenLeft);
		obtainView(selectedPosition, 0, childrenLeft, true);
		fillRight(true);
		fillLeft(true);

		recycler.clear();

		invalidate();
		checkSelectionChanged();
		dataChanged = false;
		needSync = false;

		setNextSelectedPositionInt(selectedPosition);

		if (hadFocus) {
			setSelectedPositionInt(selectedPosition);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycler.clear();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int SC = 0;
		if (this.leftMask != null || rightMask != null) {
			// The offscreen layer ensures the DST_IN masks below trim only this view's own pixels.
			// Mask alpha is multiplied into the children drawn into the layer.
			SC = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(),
					null, Canvas.ALL_SAVE_FLAG);

			// 目的bitmap（就是底层的bitmap）
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		super.dispatchDraw(canvas);

		if (this.leftMask != null) {
			canvas.drawBitmap(this.leftMask, 0, this.leftMaskHeight, maskPaint);
		}
		if (this.rightMask != null) {
			canvas.drawBitmap(this.rightMask, 0, this.rightMaskHeight,
					maskPaint);
		}

		if (this.leftMask != null || this.rightMask != null) {
			// Compositing the layer back applies the masked result to the canvas.
			canvas.restoreToCount(SC);
		}
	}

	// 图层遮罩paint
	Paint maskPaint = new Paint();

	/**
	 * 工具方法,加载图片资源
	 * 
	 * @param paramInt
	 * @return
	 */
	public Bitmap loadBitmap(int paramInt) {
		return BitmapFactory.decodeResource(getContext().getResources(),
				paramInt);
	}

	/**
	 * Fills the gallery to the left.
	 */
	private void fillLeft(boolean init) {
		int bound = 0;
		bound = this.horizontalSpacing / 2;
		bound += this.spinnerPadding.left;
		View prevView = getChildAt(0);
		int position = 0;
		int curRight = 0;
		int rowSize = this.singleRowMode ? 1 : this.numColumns;

		if (prevView != null) {
			position = firstPosition - 1;
			// A position that is the last slot of its column begins a new column to the left of
			// the current first child. Other positions share that child's column.
			if (position % rowSize == (rowSize - 1)) {
				curRight = prevView.getLeft() - horizontalSpacing;
			} else {
				curRight = prevView.getRight();
			}
		} else {
			position = 0;
			curRight = getRight() - getLeft() - this.spinnerPadding.bottom;
			emptyLayout = true;
		}
		// Filling stops at the left bound, which is half the spacing plus the left spinner
		// padding, or at position 0.
		while ((curRight > bound) && (position >= 0)) {
			final View child = obtainView(position, position - selectedPosition, curRight,
					false);
			firstPosition = position;
			if ((this.pendingPosition != -1) && (this.selectionPending)
					&& (position % this.numColumns == this.oldSelectedPosition
							% this.numColumns)) {

				Log.d(TAG, "sel curPosition" + position);
			}
			updateSelectedChildFocus();
			position--;
			if (position % rowSize == (rowSize - 1)) {
				curRight = child.getLeft() - this.horizontalSpacing;
			}

		}
	}

	/**
	 * Fills the gallery to the right.
	 */
	private void fillRight(boolean init) {
		int bound = 0;
		bound = this.horizontalSpacing / 2;
		bound = getRight() - getLeft() - getPaddingRight() - bound;
		int curPosition = firstPosition + getChildCount();
		int curLeft = 0;
		int itemCount = this.itemCount;
		View prevView = getChildAt(getChildCount() - 1);
		int rowSize = this.singleRowMode ? 1 : this.numColumns;
		if (prevView != null) {
			curPosition = firstPosition + getChildCount();
			// Items fill columns top to bottom. A new column starts when the position is a
			// multiple of rowSize. With two columns, width 200 and spacing 20, positions 0 and 1
			// sit at left 0 and positions 2 and 3 at left 220.
			if (curPosition % rowSize == 0) {
				curLeft = prevView.getRight() + this.horizontalSpacing;
			} else {
				curLeft = prevView.getLeft();
			}
		} else {
			curPosition = this.itemCount - 1;
			firstPosition = curPosition;
			curLeft = getPaddingLeft();
			emptyLayout = true;
		}
		// Filling stops once the next column would start beyond width minus right padding minus
		// half the spacing, or when items run out.
		while ((curLeft < bound) && (curPosition < itemCount)) {

			final View child = obtainView(curPosition, curPosition - selectedPosition,
					curLeft, true);

			if ((this.pendingPosition != -1) && (this.selectionPending)
					&& (curPosition % this.numColumns == this.oldSelectedPosition
							% this.numColumns)) {

				Log.d(TAG, "sel curPosition" + curPosition);
			}
			updateSelectedChildFocus();
			curPosition++;
			if (curPosition % rowSize == 0) {
				curLeft = child.getRight() + this.horizontalSpacing;
			}
		}
	}

	/**
	 * Obtain a view, either by pulling an existing view from the recycler or by
	 * getting a new one from the adapter, and add it to the gallery.
	 * 
	 * @param curPosition
	 *            Position in the gallery for the view to obtain
	 * @param delta
	 *            Offset from the selected position
	 * @param bound
	 *            The edge the child is laid out against
	 * @param postion
	 *            True to add the child to the right, false to the left
	 * @return A view that has been added to the gallery
	 */
	private View obtainView(int curPosition, int delta, int bound,
			boolean postion) {
		// Cached views are used only while the data is unchanged, because recycler keys are
		// adapter positions.
		if (!dataChanged) {
			Log.d(TAG, "try to find cached view at " + curPosition);

			View recycledView = recycler.get(curPosition);
			if (recycledView != null) {
				Log.d(TAG, "found cached view at " + curPosition);

				int right = recycledView.getLeft();
				rightmostEdge = Math.max(rightmostEdge,
						right + recycledView.getMeasuredWidth());

				topMost = Math.min(topMost, right);
				setupChild(curPosition, recycledView, delta, bound, postion);

				return recycledView;
			}
		}
		Log.d(TAG, "get new View at " + curPosition);

		View child = adapter.getView(curPosition, null, this);

		setupChild(curPosition, child, delta, bound, postion);

		return child;
	}

	/**
	 * Helper for obtainView to set layout params and do the measure/layout on a
	 * new child.
	 * 
	 * @param curPosition
	 *            The position at which to set the view
	 * @param child
	 *            The view to set layout params and position on
	 * @param delta
	 *            Offset from the selected position
	 * @param bound
	 *            The edge the child is laid out against
	 * @param position
	 *            True to lay out the child to the right of bound, false to the
	 *            left
	 */
	private void setupChild(int curPosition, View child, int delta, int bound,
			boolean position) {
		AliHorizontalListView.LayoutParams lp = (LayoutParams) child
				.getLayoutParams();
		if (lp == null) {
			lp = (LayoutParams) generateDefaultLayoutParams();
		}
		// Index -1 appends and 0 prepends, so child order always matches adapter order. Without
		// this, getChildAt(position - firstPosition) would return the wrong view.
		addViewInLayout(child, position ? -1 : 0, lp);
		// Only the child at the selected position (delta 0) is marked selected.
		child.setSelected(delta == 0);

		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, this.spinnerPadding.top
				+ this.spinnerPadding.bottom + this.verticalSpacing, lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, this.spinnerPadding.left
				+ this.spinnerPadding.right, lp.width);
		child.measure(childWidthSpec, childHeightSpec);
		int childTop = calculateChildTop(curPosition, child, true);
		int childBottom = childTop + child.getMeasuredHeight();
		int childMeasureWidth = child.getMeasuredWidth();
		int childLeft;
		int childRight;
		if (position) {
			childLeft = bound;
			childRight = bound + childMeasureWidth;
		} else {
			childLeft = bound - childMeasureWidth;
			childRight = bound;
		}

		// Anchors are computed only while leftAnchor is still -1, its initial value, so they come
		// from the first child measured. With a width of 200, spacing 20 and anchorChildOffset 1,
		// leftAnchor is 220 and rightAnchor is 660, capped at width minus right padding.
		if (leftAnchor == -1) {
			// 固定anchor位置
			leftAnchor = (childMeasureWidth + horizontalSpacing)
					* anchorChildOffset;
			rightAnchor = leftAnchor + (childMeasureWidth + horizontalSpacing)
					* 2;
			rightAnchor = rightAnchor > this.getWidth() - this.getPaddingRight() ? this
					.getWidth() - this.getPaddingRight() : rightAnchor;
		}
		child.layout(childLeft, childTop, childRight, childBottom);
		child.setFocusable(true);
	}

	/**
	 * Calculate the the view top for child layout
	 */
	private int calculateChildTop(int position, View child, boolean popUp) {
		int myHeight = popUp ? getMeasuredHeight() : getHeight();
		int childHeight = popUp ? child.getMeasuredHeight() : child.getHeight();

		int rowSize = this.singleRowMode ? 1 : this.numColumns;
		// The stacked rows are centred vertically. With a height of 600, no padding, child height
		// 250, two rows and spacing 20, the spare space is 80, so the rows start at 40 and 310.
		int wholeHeight = myHeight - this.spinnerPadding.bottom - this.spinnerPadding.top - childHeight
				* rowSize - this.verticalSpacing * (rowSize - 1);
		int childTop = this.spinnerPadding.top + wholeHeight / 2 + position % rowSize
				* (childHeight + this.verticalSpacing);
		Log.d(TAG, "calculateTop pos, " + position + " childTop = " + childTop);
		return childTop;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Give everything to the gesture detector
		int action = event.getAction();
		this.gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP) {
			// Helper method for lifted finger
			handleTouchUp();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			handleTouchCancel();
		}

		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}

	// 先判断按下事件，
	// 1.如果是点击了焦点item，触发焦点item的点击事件
	// 2.如果是点击了非焦点item，滚动到该item，放在并处理gallary的点击事件
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		int childIndex = touchPosition;
		if ((childIndex >= 0)) {
			// Dispatch by centering the selected child
			centerChild(childIndex - firstPosition);
			// Tapping an unselected child still scrolls it to the centre; the click fires only if
			// that callback is enabled or the tapped child is already selected.
			if ((this.callbackOnUnselectedItemClick)
					|| (touchPosition == this.selectedPosition)) {
				performItemClick(this.touchedView, this.touchPosition,
						this.adapter.getItemId(touchPosition));
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// With fling callbacks off, the delayed idle callback is cancelled and the flag is kept
		// set, so selection reporting waits until the fling ends.
		if (!this.callbackDuringFling) {
			// We donot want to opening the context menu in this case.
			removeCallbacks(this.scrollEndRunnable);
			if (!this.scrollPending) {
				this.scrollPending = true;
			}
		}
		this.flinger.fling((int) -velocityX);
		if (this.onScrollListener != null) {
			this.onScrollListener.onScrollStateChanged(null,
					AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Stops ancestors from taking over the gesture once this view has started scrolling.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (!this.callbackDuringFling) {
			// We donot want to opening the context menu in this case.
			if (this.firstScroll) {
				if (!this.scrollPending) {
					this.scrollPending = true;
				}
				postDelayed(this.scrollEndRunnable, SCROLL_DELAY_MS);
				if (this.onScrollListener != null) {
					this.onScrollListener
							.onScrollStateChanged(
									null,
									AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
			}
		} else if (this.scrollPending) {
			this.scrollPending = false;
		}
		int value = (int) distanceX * -1;
		this.scrollByOffset(value);
		this.firstScroll = false;
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Kill any existing fling/scroll
		this.flinger.stop(false);
		// Get the item's view that was touched

		touchPosition = pointToPosition((int) e.getX(), (int) e.getY());

		if (touchPosition >= 0) {
			touchedView = getChildAt(touchPosition - firstPosition);
			touchedView.setPressed(true);

		}
		// Mark the start of a new scroll gesture
		this.firstScroll = true;

		// Removing the transition lets requestLayout take effect again during touch interaction.
		setLayoutTransition(null);
		return true;
	}

	/**
	 * Helper method for handling a touch up event.
	 */
	void handleTouchUp() {
		// Clear the pressed item if there was one
		clearPressedState();
	}

	/**
	 * Helper method for handling a touch cancel event.
	 */
	void handleTouchCancel() {
		handleTouchUp();
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (touchPosition < 0) {
			return;
		}
		long id = getItemIdAtPosition(touchPosition);
		showContextMenuForPosition(touchedView, touchPosition, id);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Helper for setting content views pressed state.
	 * 
	 * @param v
	 *            the child to show as pressed, may be null
	 */
	private void setViewPressed(View v) {
		if (v != null) {
			v.setPressed(true);
		}
		this.setPressed(true);
	}

	/**
	 * Clears the pressed state of all of our children.
	 */
	private void clearPressedState() {
		int numChildren = getChildCount();
		for (int i = numChildren - 1; i >= 0; i--) {
			getChildAt(i).setPressed(false);
		}
		this.setPressed(false);
	}

	@Override
	public void dispatchSetSelected(boolean selected) {
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		/*
		 * Show the pressed state on the selected child
		 */
		if (selectedView != null) {
			selectedView.setPressed(pressed);
		}
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return this.contextMenuInfo;
	}

	@Override
	public boolean showContextMenuForChild(View originalView) {
		int longPressPosition = getPositionForView(originalView);
		if (longPressPosition < 0) {
			return false;
		}
		long longPressId = this.adapter.getItemId(longPressPosition);
		return showContextMenuForPosition(originalView, longPressPosition,
				longPressId);
	}

	@Override
	public boolean showContextMenu() {
		if (isPressed() && (this.selectedPosition >= 0)) {
			return showContextMenuForPosition(
					getChildAt(this.selectedPosition - this.firstPosition), this.selectedPosition,
					this.selectedRowId);
		}
		return false;
	}

	private boolean showContextMenuForPosition(View view, int position, long id) {
		// The info is stored first, because getContextMenuInfo returns it when the parent builds
		// the menu for this view.
		this.contextMenuInfo = new AliAdapterView.LongPressContextMenuInfo(view, position, id);
		return super.showContextMenuForChild(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int keyCode = event.getKeyCode();
		if (!hasFocus()) {
			return false;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Navigation and confirm keys go straight to this view's own key handlers instead of
			// the focused child, and only while this view holds focus.
			return event.dispatch(this);

		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (!hasFocus()) {
			return false;
		}
		int repeatCount = event.getRepeatCount();
		// A repeated key reports a count above zero; otherwise one step is used.
		int numUnits = repeatCount > 0 ? repeatCount : 1;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right are consumed even at the ends of the list, so focus does not leave
			// the view.
			if (this.selectedPosition != 0) {
				if (moveLeft(numUnits)) {
					playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
				}
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (this.numColumns > 1) {
				int selectKey = this.selectedPosition - 1;
				if (selectKey < 0) {
					selectKey = 0;
				}
				// Up and down move only within the same column. With three columns and selection
				// 3, up would go to 2 in another column, so it is ignored.
				if ((selectKey / numColumns) == (this.selectedPosition / numColumns)) {
					setSelectedPositionInt(selectKey);
				}
				return true;
			}
		// Up falls through to here when there is a single column, returning false so the key goes
		// on to other views.
		case KeyEvent.KEYCODE_MENU:
		case 181:
			return false;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (this.numColumns > 1) {
				int selectKey = this.selectedPosition + 1;
				if (selectKey >= getCount()) {
					selectKey = getCount() - 1;
				}
				if ((selectKey / numColumns) == (this.selectedPosition / numColumns)) {
					setSelectedPositionInt(selectKey);
				}
				return true;
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (this.selectedPosition != this.getCount() - 1) {
				if (this.moveRight(numUnits)) {
					playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
				}
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			keyPressed = true;
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			// keyPressed ensures a click fires only when the matching key-down was seen here.
			if (this.keyPressed && this.itemCount > 0) {

				setViewPressed(selectedView);
				// The pressed look stays on for the platform's pressed-state duration before it is
				// cleared.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						AliHorizontalListView.this.clearPressedState();
					}
				}, ViewConfiguration.getPressedStateDuration());

				final int selectedIndex = this.selectedPosition - this.firstPosition;
				performItemClick(getChildAt(selectedIndex), this.selectedPosition,
						this.adapter.getItemId(this.selectedPosition));
			}
			keyPressed = false;
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 向左移动焦点
	 */
	boolean moveLeft(int paramInt) {
		// One step is one column. The result is clamped to 0 here and to getCount() - 1 in
		// moveRight.
		int cur = this.selectedPosition - this.numColumns;
		// 防止越界
		int selectKey = cur < 0 ? 0 : cur;
		return scrollToPosition(selectKey, this.animationDuration);
	}

	/**
	 * 向右移动焦点
	 */
	boolean moveRight(int paramInt) {

		int cur = this.selectedPosition + this.numColumns;
		// 防止越界
		int selectKey = cur >= this.getCount() ? this.getCount() - 1 : cur;
		return scrollToPosition(selectKey, this.animationDuration);
	}

	private boolean centerChild(int childPosition) {
		View child = getChildAt(childPosition);
		boolean scrolled = false;
		if (child != null) {
			final int distance = getCenterOfGallery()
					- AliHorizontalListView.getViewCenter(child);
			this.flinger.smoothScrollBy(distance, this.animationDuration);
			scrolled = true;
		}
		return scrolled;
	}

	private boolean scrollToPosition(int position1, int time) {
		boolean result = true;
		Date date = new Date();
		long now = date.getTime();
		// A request that arrives while the scroller is still running, within QUICK_SCROLL_MS of
		// lastScrollTime, is dropped but still reported as handled.
		if (!flinger.scroller.isFinished() && now - lastScrollTime < QUICK_SCROLL_MS) {
			return true;
		}
		SwitchableLog.debug(AliHorizontalListView.class,
				"scrollFocusChildToFocusFrame");
		boolean result1;
		if (position1 < 0) {
			position1 = 0;
		}
		if (position1 >= this.getCount()) {
			position1 = this.getCount() - 1;
		}
		// The goal is to bring the target child's left edge to the left anchor.
		int targetDis = getLeftAnchor();
		View child = getChildAt(position1 - firstPosition);
		int scrollX;
		if (child == null) {
			Log.d(TAG, "targetChild is null");
			// Needs at least one attached child. The target's left edge is estimated from the
			// column distance. With a width of 200, spacing 20, two columns, last visible position
			// 7 and target 11, it lies 2 * 220 = 440 px past the last child's left.
			if (position1 > getLastVisiblePosition()) {
				int scroll = (getChildAt(0).getWidth() + horizontalSpacing)
						* ((position1 / numColumns) - (getLastVisiblePosition() / numColumns))
						+ getChildAt(getChildCount() - 1).getLeft();
				scrollX = targetDis - scroll;
				Log.d(TAG, "targetPos > getLastVisiblePosition()");
			} else {
				int scroll = (firstPosition / numColumns) - (position1 / numColumns);
				int left = getChildAt(0).getLeft()
						- scroll
						* (getChildAt(0).getWidth() + horizontalSpacing);
				scrollX = targetDis - left;

				Log.d(TAG, "targetPos < mFirstPosition");
			}
		} else {
			scrollX = targetDis - child.getLeft();
		}
		result1 = scrollX < 0;
		// The direction flag follows the sign: a negative distance moves content left, toward the
		// end of the list. The clamp keeps the last item from passing the right anchor and the
		// first item from passing the left padding.
		scrollX = clampScrollAmount(result1, scrollX);
		Log.d(TAG, "scrollToPosition distance = " + scrollX);
		flinger.smoothScrollBy(scrollX, time);
		// The selection changes at once, before the animation ends, so focus and key handling
		// already see the new position.
		setSelectedPositionInt(position1);
		return result;
	}

	@Override
	public void setSelectedPositionInt(int paramInt) {
		Log.d(TAG, "setSelectedPositionInt" + paramInt);
		super.setSelectedPositionInt(paramInt);
		// The next selection is kept equal to the current one, so later layouts and focus
		// fallbacks agree.
		nextSelectedPosition = paramInt;
		updateSelectedChildFocus();
		if (getChildAt(selectedPosition - firstPosition) == null) {
			return;
		}
	}

	public Rect getViewRect(View paramView) {
		Rect localRect = new Rect();
		if (paramView != null) {
			int[] arrayOfInt = new int[2];
			paramView.getLocationOnScreen(arrayOfInt);
			localRect.set(arrayOfInt[0], arrayOfInt[1], arrayOfInt[0]
					+ paramView.getWidth(),
					arrayOfInt[1] + paramView.getHeight());
		}

		return localRect;
	}

	// Draws the selected child last by swapping its index with the last
	// index.
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		Log.d(TAG, "getChildDrawingOrder:i = " + i);
		drawingOrderIndex = i;
		selectedDrawingIndex = (selectedPosition - this.firstPosition);
		// The modulo and abs keep the index within 0..childCount-1 even when the selected item is
		// not attached.
		selectedDrawingIndex = Math.abs(selectedDrawingIndex % childCount);
		Log.d(TAG, "getChildDrawingOrder:index = " + selectedDrawingIndex);
		// The selected child's index is swapped with the last one, so it is drawn on top. With
		// five children and the selection at index 1, the order is 0, 4, 2, 3, 1.
		if (i == selectedDrawingIndex) {
			drawingOrderIndex = childCount - 1;
		} else if (i == childCount - 1) {
			drawingOrderIndex = selectedDrawingIndex;
		}
		return drawingOrderIndex;
	}

	@SuppressWarnings("deprecation")
	private void updateSelectedChildFocus() {
		int selectedIndex = selectedPosition - firstPosition;
		View child = getChildAt(selectedIndex);
		if (child == null) {
			// Falls back to the pending selection when the current one is not attached.
			selectedIndex = nextSelectedPosition - firstPosition;
			child = getChildAt(selectedIndex);
			if (child == null) {
				Log.d(TAG, "no focus change, exit.");
				return;
			}
		}
		selectedView = child;
		// Focus is requested only when the child does not already have it, to avoid repeated focus
		// changes.
		if (!child.hasFocus()) {
			child.setSelected(true);
			child.setFocusable(true);
			child.requestFocus();

			Log.d(TAG, "child " + child + " requestFocus");
		}
		Log.d(TAG, "child " + child + "has focus");

	}

	/**
	 * Stores the gravity and requests a new layout when it changes.
	 * 
	 * @param gravity
	 *            the alignment value
	 */
	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			requestLayout();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		Log.d(TAG, "onFocusChanged");
		if (gainFocus) {
			setSelectedPositionInt(this.selectedPosition);
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		Log.d(TAG, "requestChildFocus");
		super.requestChildFocus(child, focused);

	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		SwitchableLog.debug(AliHorizontalListView.class,
				"requestFocus(int direction, Rect previouslyFocusedRect");
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener) {
		this.onScrollListener = paramOnScrollListener;
	}

	@Override
	public void requestLayout() {
		LayoutTransition lt = getLayoutTransition();
		// Layout requests are ignored while a LayoutTransition is set.
		if (lt != null) {
			return;
		}
		super.requestLayout();
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 100.f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 100.f;
	}

	class FlingRunnable implements Runnable {
		/**
		     * Tracks the decay of a fling scroll
		     */
		private Scroller scroller;
		/**
		     * X value reported by mScroller on the previous fling
		     */
		private int lastFlingX;
		public FlingRunnable() {
			// The scroller uses an ease-in-cubic curve for both flings and smooth scrolls.
			this.scroller = new Scroller(getContext(), Easing.EaseInCubic);
		}
		private void removeScrollCallbacks() {
			removeCallbacks(this);
		}
		public void fling(int velocityX) {
			if (velocityX == 0)
				return;
			removeScrollCallbacks();

			// A negative velocity starts at Integer.MAX_VALUE and a positive one starts at 0. This
			// lets the fling travel its full length inside the 0..Integer.MAX_VALUE bounds given
			// to the scroller without being stopped early.
			int initialX = velocityX < 0 ? Integer.MAX_VALUE : 0;
			lastFlingX = initialX;
			scroller.fling(initialX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0,
					Integer.MAX_VALUE);
			post(this);
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}

		}
		public void smoothScrollBy(int distance, int duration) {
			if (distance == 0)
				return;

			// Override this if we are in the middle of a fling
			removeScrollCallbacks();

			lastFlingX = 0;
			// The scroller runs from 0 toward -distance, and run() passes lastFlingX - x to
			// scrollByOffset, so the children receive +distance in total. For distance 120, the
			// frames add up to an offset of +120, which moves the content right.
			scroller.startScroll(0, 0, -distance, 0, duration);
			post(this);
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
		}
		public void stop(boolean scrollIntoSlots) {

			// Stopping also removes any queued frame before the scroller is forced to finish.
			pendingPosition = -1;
			removeCallbacks(this);
			finishFling(scrollIntoSlots);

		}

		private void finishFling(boolean scrollIntoSlots) {
			pendingPosition = -1;
			scroller.forceFinished(true);
			endScroll();
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
			// Both sides are trimmed because a stopped fling can leave off-screen children at
			// either edge.
			detachOffscreenViews(false);
			detachOffscreenViews(true);
			setSelectedPositionInt(selectedPosition);
			if (scrollIntoSlots)
				scrollIntoSlots();
		}

		@Override
		public void run() {

			if (itemCount == 0) {
				finishFling(true);
				return;
			}

			emptyLayout = false;

			final Scroller scroller = this.scroller;
			boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();

			// Flip sign to convert finger direction to list items direction
			int delta = lastFlingX - x;

			// Pretend that each frame of a fling scroll is a touch scroll
			if (delta > 0) {
				// Moving towards the left. Use first view as touchPosition
				touchPosition = firstPosition;
				// Don't fling more than 1 screen
				delta = Math.min(getWidth() - getPaddingLeft()
						- getPaddingRight(), delta);
			} else {
				// Moving towards the right. Use last view as touchPosition
				int offsetToLast = getChildCount() - 1;
				touchPosition = firstPosition + offsetToLast;

				// Don't fling more than 1 screen
				delta = Math.max(-(getWidth() - getPaddingRight()
						- getPaddingLeft()), delta);
			}

			// Each frame's delta is already capped to one content width in the direction of
			// travel, so one frame never skips more than a screen of items.
			scrollByOffset(delta);

			// The fling keeps posting itself only while the scroller has more to do and the frame
			// did not leave the view empty. Each frame clears emptyLayout, and fillLeft or
			// fillRight set it again when they start with no children.
			if (more && !emptyLayout) {
				// Storing the last x makes the next frame's delta incremental rather than
				// cumulative.
				lastFlingX = x;
				post(this);
			} else {
				finishFling(false);
			}
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(int w, int h) {
			super(w, h);
		}

		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

}
