/*
 * A vertically scrolling, adapter-backed grid that lays out items in rows of numColumns (one row
 * per item in single-row mode) and keeps a selected item aligned to top and bottom anchor lines. A
 * full layout places the selected item first, then fillBottom and fillTop build its neighbours
 * through obtainView and setupChild, reusing views parked in the recycler. Touch input reaches the
 * GestureDetector callbacks, which feed scrollByDelta; it clamps the step, shifts the children,
 * detaches those that left the screen and fills the exposed edge. D-pad keys choose a target index
 * and call smoothScrollToPosition, which hands a distance to FlingRunnable; it reposts itself
 * frame by frame through scrollByDelta and finally recycles and reselects. firstPosition,
 * selectedPosition, the two anchors and scrollPending are shared by all of these paths.
 */
package com.yunos.view;

import sylanix.sdk.Easing;
import sylanix.sdk.FlingScroller;
import sylanix.sdk.SwitchableLog;
import sylanix.sdk.SelectionViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView.OnScrollListener;

import java.util.Date;

/**
 * Supplies the selected child view to SelectionViews and receives every gesture callback from its
 * own GestureDetector.
 */
public class AliListView extends AliAbsSpinner implements SelectionViews.SelectedItemViewProvider,
		GestureDetector.OnGestureListener {
	private static final String TAG = "AliListView";
	private static final boolean DEBUG = false;
	// delay before a touch scroll is treated as settled
	private static final int SCROLL_DELAY_MS = 250;
	private static final int MAX_SCROLL_STEP = 10;
	/**
	 * While a scroll is still running, smoothScrollToPosition ignores a new request that arrives
	 * within this many milliseconds of the last one, but still reports success.
	 */
	private static final int MIN_SCROLL_INTERVAL_MS = 100;
	private AliAdapterView.AdapterContextMenuInfo contextMenuInfo;
	private GestureDetector gestureDetector = new GestureDetector(getContext(), this, null, true);
	/**
	 * Replaced in setShowType, because the scroller's easing is chosen from showType when the
	 * runnable is built.
	 */
	private FlingRunnable flinger = new FlingRunnable();
	private boolean interceptKeyDown;
	/**
	 * Posted by onScroll when callbacks during fling are off; it clears scrollPending first so
	 * that the overridden onScrollSettled passes the call through.
	 */
	private Runnable endScrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollPending = false;
			onScrollSettled();
		}
	};
	private boolean emptyLayoutPending;
	private boolean scrollStarted;
	/**
	 * While true, the onScrollSettled override swallows the settle callback; endPendingScroll or
	 * endScrollRunnable later delivers it once.
	 */
	private boolean scrollPending;
	private boolean callbackDuringFling = true;
	/**
	 * When false, a tap only performs a click if it lands on the item that is already selected.
	 */
	private boolean callbackOnUnselectedItemClick = true;
	OnScrollListener scrollListener;

	/**
	 * Drawn at full alpha, receives the list's pressed state, and is set in updateSelectedItem.
	 */
	private View selectedChild;
	private int spareCount = 2;
	/**
	 * Layout code replaces this with 1 in single-row mode, while key navigation and selection
	 * arithmetic read it directly.
	 */
	private int numColumns = 1;
	private int pendingRow;
	private int gravity;
	private int pendingFlag = 0;
	private int verticalSpacing = 0;
	Rect tempRect;
	Rect clipRect;
	/**
	 * Reset to 0 on each full layout and lowered by tops of reused views in obtainView, so a value
	 * from setTopMost lasts only until the next rebuild.
	 */
	private int minTop;
	/**
	 * Adapter position under the last touch-down, negative when no item was hit; FlingRunnable
	 * also overwrites it with the leading edge position each frame.
	 */
	private int pressedPosition;
	private View pressedView;
	private boolean centerKeyPressed;
	private int childDrawingOrder = 0;
	ViewFocusFrame focusFrame;
	private int selectedChildIndex = 0;
	SelectionViews.ViewRectFiller focusChangeListener = null;
	/**
	 * While either of these flags is set, smoothScrollToPosition does not select the target up
	 * front, and key-up stops the scroller and snaps it into place.
	 */
	private boolean selectNextOnScroll = false;
	private boolean selectPrevOnScroll = false;
	/**
	 * -1 means no pending selection; column moves and stopping or finishing the scroller reset it,
	 * and both fill methods act on it only when it is not -1.
	 */
	private int pendingSelection = -1;
	/**
	 * -1 means not computed yet; setupChild sets both anchors from the first child it measures.
	 */
	private int topAnchor = -1;
	private int bottomAnchor = -1;
	private int animationDuration = 400;
	private int defaultDuration = 200;

	private boolean singleRowMode;
	/**
	 * Number of item heights above the top anchor line; with offset 1, child height 200 and
	 * spacing 20, setupChild puts topAnchor at 220.
	 */
	int anchorChildOffset = 0;
	Bitmap topMask;
	Bitmap bottomMask;
	/**
	 * Y coordinate at which the top mask bitmap is drawn in dispatchDraw.
	 */
	int topMaskHeight = 0;

	/**
	 * Wall-clock millisecond time of the last accepted smoothScrollToPosition call.
	 */
	long lastScrollTime = 0;
	private int horizontalSpacing = 0;
	private float unselectedAlpha;
	private int minLeft;
	private int maxRight;
	private int maxBottom;
	static private int DEFAULT_SPACING = 10;
	private NinePatchDrawable edgeDrawable;
	private Bitmap edgeBitmap;

	/**
	 * Launcher mode clamps scrolling against topAnchor, uses the scroller's default easing and
	 * turns off child clipping; General uses list padding and ease-out-expo.
	 */
	public static enum ShowType {
		Launcher, General
	}

	private ShowType showType = ShowType.General;

	public void setOnItemFocusChangeListener(SelectionViews.ViewRectFiller listener) {
		this.focusChangeListener = listener;
	}

	public boolean isInterceptKeyDown() {
		return interceptKeyDown;
	}

	public void setInterceptKeyDown(boolean interceptKeyDown) {
		this.interceptKeyDown = interceptKeyDown;
	}

	public ShowType getShowType() {
		return showType;
	}

	/**
	 * The running scroll is stopped without snapping before the runnable is replaced, and the new
	 * FlingRunnable picks its easing from the type just stored. Launcher mode lets children draw
	 * outside the view bounds and padding.
	 */
	public void setShowType(ShowType type) {
		this.showType = type;
		if (!flinger.scroller.isFinished()) {
			flinger.stop(false);
		}
		flinger = new FlingRunnable();
		if (type == ShowType.Launcher) {
			setClipChildren(false);
			setClipToPadding(false);
		}
	}

	/**
	 * checkLayoutParams accepts only this class, and setupChild casts each child's params to it,
	 * so an adapter view must carry these params or none.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	public AliListView(Context context) {
		this(context, null);
	}

	public AliListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	/**
	 * Long press is turned on so onLongPress can open the context menu, and the view is focusable
	 * so it can receive D-pad keys.
	 */
	public AliListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector.setIsLongpressEnabled(true);
		setFocusable(true);
	}

	public void setTopMaskHeight(int height) {
		topMaskHeight = height;
	}

	public void setTopMost(int minTop) {
		this.minTop = minTop;
	}

	public void setTopMask(Bitmap mask) {
		this.topMask = mask;
	}

	/**
	 * Y coordinate for the bottom mask bitmap, -1 until set.
	 */
	int bottomMaskHeight = -1;

	public void setBottomMaskHeight(int height) {
		bottomMaskHeight = height;
	}

	public void setBottomMask(Bitmap mask) {
		bottomMask = mask;
	}

	public ViewFocusFrame getFocusView() {
		return focusFrame;
	}

	public void setFocusView(ViewFocusFrame focusFrame) {
		this.focusFrame = focusFrame;
	}

	public int getAnchorChildOffset() {
		return anchorChildOffset;
	}

	public void setAnchorChildOffset(int offset) {
		anchorChildOffset = offset;
	}

	public boolean isSingleRowMode() {
		return singleRowMode;
	}

	public void setSingleRowMode(boolean singleRowMode) {
		this.singleRowMode = singleRowMode;
	}

	public void setCallbackDuringFling(boolean callback) {
		callbackDuringFling = callback;
	}

	public void setCallbackOnUnselectedItemClick(boolean callback) {
		callbackOnUnselectedItemClick = callback;
	}

	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		this.requestLayout();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	/**
	 * Returning true makes every child use this transform: the selected child is opaque, and the
	 * rest take unselectedAlpha, which stays 0 until setUnselectedAlpha is called.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setAlpha(child == selectedChild ? 1.0f : unselectedAlpha);
		return true;
	}

	@Override
	int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	/**
	 * The three scroll bar metrics are measured in items: an extent of one item, an offset equal
	 * to the selected position, and a range equal to the item count.
	 */
	@Override
	protected int computeHorizontalScrollExtent() {
		return 1;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return getSelectedItemPosition();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return getCount();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The updateFlag passed here has no effect, because layoutChildren recomputes it from
	 * needSync.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		inLayout = true;
		layoutChildren(0, false);
		inLayout = false;
	}

	/**
	 * A negative delta moves content up to reveal later items, which is what "down" means here. If
	 * limitScrollAmount shrinks the step, the edge has been reached, so the fling is finished and
	 * any withheld settle callback is sent. Recycling runs before filling because it advances
	 * firstPosition, which the fill methods read. For example, a delta of -30 clamped to -10 stops
	 * the fling and moves the children by only 10 pixels.
	 */
	void scrollByDelta(int deltaY) {
		if (getChildCount() == 0) {
			return;
		}

		boolean down = (deltaY < 0);
		int limitedDeltaY = limitScrollAmount(down, deltaY);
		if (limitedDeltaY != deltaY) {
			flinger.finish(false);
			endPendingScroll();
		}

		offsetChildren(limitedDeltaY, down);

		recycleOffscreenViews(down);

		if (down) {
			fillBottom(true);
		} else {
			fillTop(true);
		}
		invalidate();
	}

	/**
	 * Moves every child by the same amount; nothing is measured again.
	 */
	private void offsetChildren(int offset, boolean down) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			child.offsetTopAndBottom(offset);
		}
	}

	/**
	 * Vertical centre of the content area; a height of 600 with padding 20 and 40 gives 540 / 2 +
	 * 20 = 290.
	 */
	private int getCenterOfGallery() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
	}

	private static int getViewCenterY(View v) {
		return (v.getTop() + v.getBottom()) / 2;
	}

	protected int getTopAnchor() {
		return topAnchor;
	}

	protected int getBottomAnchor() {
		return bottomAnchor;
	}

	public int setBottomAnchor(int bottomAnchor) {
		this.bottomAnchor = bottomAnchor;
		return bottomAnchor;
	}

	/**
	 * Scrolling down walks from the first child and parks each one whose bottom is above the top
	 * padding; scrolling up walks back from the last child and parks each one whose top is below
	 * the bottom padding. Both walks stop at the first child still on screen, so the parked
	 * children form one contiguous run that is detached in one call.
	 */
	private void recycleOffscreenViews(boolean down) {
		final int childCount = getChildCount();
		final int position = firstPosition;
		int start = 0;
		int count = 0;

		if (down) {
			final int galleryTop = getPaddingTop();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				if (child.getBottom() >= galleryTop) {
					break;
				} else {
					count++;
					// Parked views are keyed by adapter position, which lets obtainView hand the
					// same view back if that position scrolls into view again.
					recycler.put(position + i, child);
				}
			}
		} else {
			final int galleryBottom = getHeight() - getPaddingBottom();
			for (int i = childCount - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				if (child.getTop() <= galleryBottom) {
					break;
				} else {
					count++;
					recycler.put(position + i, child);
					start = i;
				}
			}
		}

		// When scrolling down, start stays 0 because the leading children are the ones removed; a
		// count of 0 detaches nothing.
		detachViewsFromParent(start, count);

		// Only removals from the top change which adapter position the first child holds.
		if (down) {
			firstPosition += count;
		}
	}

	/**
	 * Brings the selected item back onto the top anchor with the short default duration and
	 * reports the idle state.
	 */
	private void scrollToSelectedPosition() {
		smoothScrollToPosition(selectedPosition, defaultDuration);
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Sends the settle callback that was withheld while scrollPending was set, at most once per
	 * pending scroll.
	 */
	private void endPendingScroll() {
		if (scrollPending) {
			scrollPending = false;
			super.onScrollSettled();
		}

		invalidate();
	}

	/**
	 * Passes the callback through only when no touch or fling scroll is holding it back.
	 */
	@Override
	void onScrollSettled() {
		if (!scrollPending)
			super.onScrollSettled();
	}

	/**
	 * Existing children are kept unless needSync is set or there are no children yet. A rebuild
	 * places the selected item at the old top of its view, fills downward and upward from it, and,
	 * on a sync where the item count or selection changed, snaps the edges to the anchors.
	 */
	@Override
	void layoutChildren(int delta, boolean updateFlag) {
		SwitchableLog.debug(TAG, "layout mSelectedPosition = " + selectedPosition + " mPrevSelectedPosition"
				+ prevSelectedPosition);
		boolean hasFocus = hasFocus();
		// Taken before any selection changes below, so it reflects the state the layout started
		// in.
		boolean isSelectionSet = selectedPosition != prevSelectedPosition;
		if (needSync) {
			handleDataChanged();
			needSync = false;
			pendingSync = false;
			updateFlag = true;
		} else {
			updateFlag = false;
		}

		if (itemCount == 0) {
			handleEmptyLayout();
			return;
		}
		if (getChildCount() > 0 && updateFlag == false) {
			return;
		}
		View migrationView = null;
		// With no children yet, one item is obtained and removed at once, so that setupChild
		// measures a real item and fixes topAnchor and bottomAnchor before they are read below.
		if (getChildCount() == 0) {
			migrationView = obtainView(0, 0, 0, true);
		}

		int topOffset = 0;
		if (showType == ShowType.Launcher) {
			topOffset = getTopAnchor();
		}
		if (migrationView != null) {
			removeView(migrationView);
		}

		// The top of the selected view is read before everything is detached, so a data-change
		// rebuild keeps the selected item where it was.
		if (selectedPosition >= 0) {
			View selChild = getChildAt(selectedPosition - firstPosition);
			if (selChild != null) {
				topOffset = selChild.getTop();
			}
		} else if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}

		// populate the view
		recycler.clear();
		detachAllViewsFromParent();
		maxRight = 0;
		minLeft = 0;
		maxBottom = 0;
		minTop = 0;
		// The selected item is placed first; fillTop then lowers firstPosition as it adds rows
		// above it.
		firstPosition = selectedPosition;
		obtainView(selectedPosition, 0, topOffset, true);
		fillBottom(false);
		fillTop(false);
		// Cleared again so that views from this pass are not handed back by a later scroll.
		recycler.clear();
		invalidate();
		
		updateSelectionState();

		needSync = false;
		pendingSync = false;
		setNextSelectedPositionInt(selectedPosition);

		View selChild = getChildAt(selectedPosition - firstPosition);
		// Focus is reapplied after rebuilding, and again after gap correction, so the focus frame
		// matches the final child positions.
		if (hasFocus) {
			setSelectedPositionInt(selectedPosition);
		}
		// Bottom correction runs first and may pull items in from above; top correction then has
		// the final say on the first row.
		if (updateFlag && (oldItemCount == 0 || oldItemCount != itemCount || isSelectionSet)) {
			SwitchableLog.debug(TAG, "layout mOldItemCount = " + oldItemCount + "mItemCount = " + itemCount
					+ " selectedChange = " + isSelectionSet);
			correctBottomGap();
			correctTopGap();
		}
		if (hasFocus) {
			setSelectedPositionInt(selectedPosition);
		}
	}

	/**
	 * When no frame is given, the view's on-screen bounds are used, and the same rectangle goes to
	 * the focus frame and to the listener.
	 */
	protected void onItemFocused(View v, Rect frame) {
		if (v == null) {
			return;
		}
		if (frame == null) {
			frame = getViewBounds(v);
		}
		// reset the focus frame
		if (frame != null && focusFrame != null) {
			focusFrame.setFocusRect(frame);
		}
		if (focusChangeListener != null) {
			focusChangeListener.fillRectForView(v, frame);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	Paint maskPaint = new Paint();

	/**
	 * When a mask is set, the children are drawn into an offscreen layer and each mask is drawn
	 * over it in DST_IN mode. That keeps child pixels only where the mask is opaque and scales
	 * them by the mask alpha, and restoring the layer composites the result. Masks are drawn at x
	 * 0 and at topMaskHeight or bottomMaskHeight.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int layerCount = 0;
		if (topMask != null || bottomMask != null) {
			layerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		super.dispatchDraw(canvas);

		if (topMask != null) {
			canvas.drawBitmap(topMask, 0, topMaskHeight, maskPaint);
		}
		if (bottomMask != null) {
			canvas.drawBitmap(bottomMask, 0, bottomMaskHeight, maskPaint);
		}
		if (topMask != null || bottomMask != null) {
			canvas.restoreToCount(layerCount);
		}
	}

	/**
	 * Returns whatever BitmapFactory decodes, which is null if the resource cannot be decoded.
	 */
	public Bitmap loadBitmap(int resourceId) {
		Resources r = this.getContext().getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(r, resourceId);
		return bitmap;
	}

	/**
	 * Needs at least one child; layoutChildren returns earlier when there are no items. If the
	 * first child is selected, its top is moved to topAnchor in Launcher mode or to the top
	 * padding otherwise. If the first child is position 0 and sits below the padding, it is pulled
	 * up. For example, a top of 50 with padding 20 gives an offset of -30, and fillBottom then
	 * covers the space uncovered below.
	 */
	private void correctTopGap() {
		View child = getChildAt(0);
		final int position = firstPosition;
		final int top = child.getTop();
		int topOffset = 0;
		if (position == selectedPosition) {
			if (showType == ShowType.Launcher) {
				topOffset = topAnchor - top;
			} else {
				topOffset = listPadding.top - top;
			}
		} else if (position == 0 && top > listPadding.top) {
			topOffset = listPadding.top - top;
		}
		if (topOffset != 0) {
			offsetChildren(topOffset, false);
			fillBottom(false);
		}
	}

	/**
	 * If the last visible item is either selected or the final item, its bottom is moved onto
	 * bottomAnchor; a bottom of 500 against an anchor of 560 shifts everything down 60, and
	 * fillTop adds rows above.
	 */
	private void correctBottomGap() {
		View child = getChildAt(getChildCount() - 1);
		final int position = getLastVisiblePosition();
		int bottomOffset = 0;
		if (position == selectedPosition) {
			final int bottom = child.getBottom();
			bottomOffset = bottomAnchor - bottom;
		} else if (position == getCount() - 1) {
			final int bottom = child.getBottom();
			bottomOffset = bottomAnchor - bottom;
		}
		if (bottomOffset != 0) {
			offsetChildren(bottomOffset, false);
			fillTop(false);
		}
	}

	private int getOffsetToFit(View focusView, int gap) {
		int height = getBottom() - getTop() - listPadding.left - listPadding.right;
		int childHeight = focusView.getHeight();
		int pos = selectedPosition;

		View bottomView = getChildAt(getChildCount() - 1);
		View topView = getChildAt(0);
		int bottomOfBottomChild = 0;
		int topOfTopChild;
		bottomOfBottomChild = bottomView.getBottom();
		topOfTopChild = topView.getTop();
		int blankSpace = height - focusView.getTop() - gap - childHeight;
		int col = 0;
		if (singleRowMode) {
			col = 1;
		} else {
			col = numColumns;
		}
		int itemHeight = 0;
		int i = selectedPosition;
		for (; i < itemCount - 1; i = i + col) {
			if (blankSpace <= listPadding.bottom) {
				break;
			}
			itemHeight = childHeight;
			blankSpace = blankSpace - itemHeight - verticalSpacing;
		}
		if (blankSpace > 0) {
			gap += blankSpace;
		}
		int adjust = 0;
		adjust = focusView.getTop() + gap;
		pos = selectedPosition;
		for (; pos-- > 0; pos = pos - col) {
			if (adjust <= listPadding.top) {
				break;
			}
			itemHeight = childHeight;
			adjust = adjust - itemHeight - verticalSpacing;
		}
		if (adjust > 0) {
			gap -= adjust;
		}
		if (getLastVisiblePosition() == itemCount - 1) {
			gap = listPadding.top + height - bottomOfBottomChild;
		}
		if (getFirstVisiblePosition() == 0) {
			gap = listPadding.top - topOfTopChild;
		}
		return gap;
	}

	/**
	 * Adds items above the first child, moving upward until the next row's bottom reaches the top
	 * edge or position 0 is placed. Each new view's bottom sits at nextTop and it is inserted at
	 * index 0. A new row starts only when the position below is the last column of its row.
	 */
	private void fillTop(boolean down) {
		final int edge = listPadding.top + verticalSpacing / 2;
		int pos;
		int nextTop;
		View child = getChildAt(0);
		int col = 0;
		if (singleRowMode) {
			col = 1;
		} else {
			col = numColumns;
		}

		if (child != null) {
			pos = firstPosition - 1;
			// With 3 columns and firstPosition 6, position 5 is column 2, so it starts a new row
			// whose bottom is one spacing above the current first child; otherwise the new item
			// shares the first child's row and its bottom.
			if (pos % col == col - 1) {
				nextTop = child.getTop() - verticalSpacing;
			} else {
				nextTop = child.getBottom();
			}
		} else {
			// With no children at all, only position 0 is placed, its bottom on the bottom
			// padding, before pos drops below 0.
			nextTop = getBottom() - getTop() - listPadding.bottom;
			emptyLayoutPending = true;
			pos = 0;
		}
		View migrationView = null;
		while (nextTop > edge && pos >= 0) {
			migrationView = obtainView(pos, pos - selectedPosition, nextTop, false);
			firstPosition = pos;
			if (pendingSelection != -1 && selectPrevOnScroll && pos % numColumns == prevSelectedPosition % numColumns) {
				pendingRow = pos;
			}
			// set select position
			if (pos % numColumns == selectedPosition % numColumns && down) {
				// During a touch scroll, the selection follows the anchor row: with
				// anchorChildOffset 1, 3 columns and a new item at position 3 in the selected
				// column, position 6 is selected.
				setSelectedPositionInt(anchorChildOffset * numColumns + pos);
			}
			pos = pos - 1;
			// a new row starts only when the previous column wraps
			if (pos % col == col - 1) {
				nextTop = migrationView.getTop() - verticalSpacing;
			}
		}
	}

	/**
	 * Mirrors fillTop downward: items are appended with their tops at nextBottom until the bottom
	 * edge or the end of the data is reached. Position firstPosition + childCount is the next
	 * item, and it opens a new row only when it falls in column 0.
	 */
	private void fillBottom(boolean down) {
		final int edge = getBottom() - getTop() - getPaddingBottom() - verticalSpacing / 2;
		int nextBottom;
		int pos;
		final int activeVCount = getChildCount();
		final int totalVCount = itemCount;
		View child = getChildAt(activeVCount - 1);
		int col = 0;
		if (singleRowMode) {
			col = 1;
		} else {
			col = numColumns;
		}

		if (child != null) {
			pos = firstPosition + activeVCount;
			if (pos % col == 0) {
				nextBottom = child.getBottom() + verticalSpacing;
			} else {
				nextBottom = child.getTop();
			}
		} else {
			// With no children, filling starts at the last item, placed at the top padding, and
			// firstPosition is moved there.
			pos = itemCount - 1;
			firstPosition = pos;
			nextBottom = getPaddingTop();
			emptyLayoutPending = true;
		}

		View migrationView;
		while (nextBottom < edge && pos < totalVCount) {
			migrationView = obtainView(pos, pos - selectedPosition, nextBottom, true);
			// set select position
			if (pendingSelection != -1 && selectNextOnScroll && pos % numColumns == prevSelectedPosition % numColumns) {
				// Picks the item one past the anchor offset from the first visible position, kept
				// below the last visible one: firstPosition 10 and offset 1 give 12, lowered to 11
				// when 12 is the last visible.
				int selPos = firstPosition + anchorChildOffset + 1;
				if (selPos >= getLastVisiblePosition()) {
					selPos = getLastVisiblePosition() - 1;
				}
				setSelectedPositionInt(selPos);
				pendingRow = pos;
			}
			pos = pos + 1;
			// a new row starts only when the column wraps
			if (pos % col == 0) {
				nextBottom = migrationView.getBottom() + verticalSpacing;
			}
		}
	}

	/**
	 * Unless a sync is pending, a view parked for this exact position is reused; otherwise the
	 * adapter builds a new one with no convert view. The offset is the distance from the
	 * selection, and a zero offset marks the view selected in setupChild.
	 */
	private View obtainView(int position, int offset, int top, boolean flow) {
		View m = null;
		if (!needSync) {
			m = recycler.get(position);
			if (m != null) {
				SwitchableLog.debug(TAG, "found cached view at " + position);
				int nextTop = m.getTop();
				maxBottom = Math.max(maxBottom, nextTop + m.getMeasuredHeight());
				minTop = Math.min(minTop, nextTop);
				setupChild(position, m, offset, top, flow);
				return m;
			}
		}
		m = adapter.getView(position, null, this);
		setupChild(position, m, offset, top, flow);
		return m;
	}

	/**
	 * Adds the view at the end when flow is true or at the front otherwise, then measures it and
	 * lays it out in its column. With flow, top is the view's top edge; without it, top is its
	 * bottom edge. The anchors are fixed from the first child laid out: anchorChildOffset 2,
	 * height 150 and spacing 10 give topAnchor 310, and Launcher mode then gives bottomAnchor 310
	 * + 300 + 10 = 620.
	 */
	private void setupChild(int position, View m, int offset, int top, boolean flow) {
		LayoutParams params = (LayoutParams) m.getLayoutParams();
		if (params == null) {
			params = (LayoutParams) generateDefaultLayoutParams();
		}
		addViewInLayout(m, flow ? -1 : 0, params);
		m.setSelected(offset == 0);
		// The vertical padding and one spacing are reserved before the child's own height rule is
		// applied.
		int h = ViewGroup.getChildMeasureSpec(heightMeasureSpec, listPadding.top + listPadding.bottom + verticalSpacing,
				params.height);
		int w = ViewGroup.getChildMeasureSpec(widthMeasureSpec, listPadding.left + listPadding.right, params.width);
		m.measure(w, h);
		final int childLeft = getChildLeft(position, m, true);
		final int childRight = childLeft + m.getMeasuredWidth();
		final int mh = m.getMeasuredHeight();
		final int childTop = flow ? top : top - mh;
		final int childBottom = flow ? top + mh : top;
		if (topAnchor == -1) {
			int offset2 = anchorChildOffset * mh;
			topAnchor = offset2 + verticalSpacing;
		}
		if (bottomAnchor == -1) {
			if (showType == ShowType.Launcher) {
				bottomAnchor = topAnchor + mh * 2 + verticalSpacing;
			} else {
				// General mode puts the bottom anchor half a spacing above the bottom padding.
				bottomAnchor = getHeight() - verticalSpacing / 2 - listPadding.bottom;
			}
		}
		m.layout(childLeft, childTop, childRight, childBottom);
		m.setFocusable(true);
	}

	/**
	 * Centres the whole block of columns and places the item by its column. Width 1000, padding 20
	 * and 20, child width 300, 3 columns and spacing 10 leave 40 to split, so position 4 (column
	 * 1) starts at 20 + 20 + 310 = 350. Measured sizes are used when the child has not been laid
	 * out yet.
	 */
	private int getChildLeft(int position, View m, boolean immediate) {
		int general_width = immediate ? getMeasuredWidth() : getWidth();
		int child_width = immediate ? m.getMeasuredWidth() : m.getWidth();
		int col = singleRowMode ? 1 : numColumns;
		int offsetLeft = general_width - listPadding.right - listPadding.left - child_width * col - horizontalSpacing
				* (col - 1);
		return listPadding.left + offsetLeft / 2 + position % col * (child_width + horizontalSpacing);
	}

	/**
	 * Every event is consumed; lifting or cancelling the touch clears the pressed state on all
	 * children.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		gestureDetector.onTouchEvent(event);

		if (action == MotionEvent.ACTION_UP) {
			onTouchRelease();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			onTouchCancel();
		}

		return true;
	}

	/**
	 * The child is found by its index among attached views, and an animated scroll brings its
	 * centre to the middle of the list.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (pressedPosition >= 0) {
			final int centerPos = pressedPosition - firstPosition;
			centerChild(centerPos);
			if (callbackOnUnselectedItemClick || pressedPosition == selectedPosition) {
				performItemClick(pressedView, pressedPosition, adapter.getItemId(pressedPosition));
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When callbacks during fling are off, the queued settle timer is cancelled and the settle
	 * callback waits until the fling ends. The velocity is negated so its sign matches the
	 * scroller's direction in FlingRunnable.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!callbackDuringFling) {
			removeCallbacks(endScrollRunnable);
			if (!scrollPending) {
				scrollPending = true;
			}
		}
		flinger.fling((int) -velocityY);
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_FLING);
		}
		return true;
	}

	/**
	 * The parent is told not to steal the gesture. distanceY is the previous Y minus the current
	 * Y, so a finger moving up 20 pixels gives -20, which scrolls the content up. The
	 * pending-settle timer is armed only on the first scroll event after onDown, since
	 * scrollStarted is cleared at the end.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		getParent().requestDisallowInterceptTouchEvent(true);
		if (!callbackDuringFling) {
			if (scrollStarted) {
				if (!scrollPending) {
					scrollPending = true;
				}
				postDelayed(endScrollRunnable, SCROLL_DELAY_MS);
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
			}
		} else {
			if (scrollPending) {
				scrollPending = false;
			}
		}

		int scrollDelta = -1 * (int) distanceY;

		scrollByDelta(scrollDelta);

		scrollStarted = false;
		return true;
	}

	/**
	 * The layout transition is removed because requestLayout is ignored while one is set.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Kill any existing fling/scroll
		flinger.stop(false);

		// Get the item's view that was touched
		pressedPosition = pointToPosition((int) e.getX(), (int) e.getY());

		if (pressedPosition >= 0) {
			pressedView = getChildAt(pressedPosition - firstPosition);
			pressedView.setPressed(true);
		}
		scrollStarted = true;
		setLayoutTransition(null);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	void onTouchRelease() {
		clearPressedState();
	}

	void onTouchCancel() {
		onTouchRelease();
	}

	/**
	 * Does nothing when the press did not land on an item.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (pressedPosition < 0) {
			return;
		}
		long id = getItemIdAtPosition(pressedPosition);
		showContextMenuFor(pressedView, pressedPosition, id);
	}

	/**
	 * Marks the list pressed as well, which dispatchSetPressed forwards to the selected child.
	 */
	private void setPressedItem(View v) {
		if (v != null) {
			v.setPressed(true);
		}

		setPressed(true);
	}

	private void clearPressedState() {
		final int childCount = getChildCount();
		for (int i = childCount - 1; i >= 0; i--) {
			View v = getChildAt(i);
			v.setPressed(false);
		}

		setPressed(false);
	}

	/**
	 * Forwards the list's pressed state only to the selected child, not to every child.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		if (selectedChild != null) {
			selectedChild.setPressed(pressed);
		}
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}

	/**
	 * The stored menu info carries the real item, while the request passes this view, so the menu
	 * reads getContextMenuInfo from the list.
	 */
	@Override
	public boolean showContextMenuForChild(View originalView) {
		final int longPressPosition = getPositionForView(originalView);
		if (longPressPosition < 0) {
			return false;
		}

		final long longPressId = adapter.getItemId(longPressPosition);
		return showContextMenuFor(originalView, longPressPosition, longPressId);
	}

	/**
	 * Works only while the list is pressed and has a selection; it reports the selected item's
	 * view, position and row id.
	 */
	@Override
	public boolean showContextMenu() {
		if (isPressed() && selectedPosition >= 0) {
			int index = selectedPosition - firstPosition;
			View v = getChildAt(index);
			return showContextMenuFor(v, selectedPosition, selectedRowId);
		}

		return false;
	}

	private boolean showContextMenuFor(View originalView, int longPressPosition, long longPressId) {
		contextMenuInfo = new AliAdapterView.AdapterContextMenuInfo(originalView, longPressPosition, longPressId);
		return super.showContextMenuForChild(this);
	}

	/**
	 * When the list lacks focus, the key is not handled. D-pad keys and Enter go straight to this
	 * view's own onKeyDown and onKeyUp, not to the focused child; other keys take the normal path.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (!hasFocus()) {
			return false;
		}
		switch (keyCode) {
		default:
			return super.dispatchKeyEvent(event);
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
			return event.dispatch(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!hasFocus()) {
			return false;
		}
		final int selectedIndex = getSelectedItemPosition();
		int repeatCount = event.getRepeatCount();
		if (repeatCount <= 0)
			repeatCount = 1;

		// These two key codes are returned unhandled before any navigation runs.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == 181) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			centerKeyPressed = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// At the first item, the result of the up key depends on interceptKeyDown, which lets
			// the caller decide whether focus may leave the list. After a move attempt, up and
			// down report true whether or not it started.
			if (selectedPosition == 0) {
				return interceptKeyDown;
			}
			if (moveUp(repeatCount)) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (selectedPosition == getCount() - 1) {
				return interceptKeyDown;
			}
			if (moveDown(repeatCount)) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
			}
			return true;
		// Left and right return false when no move happens, so focus search can leave the list.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (moveToPreviousColumn()) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
				return true;
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (moveToNextColumn()) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// The selected child shows as pressed for the platform's pressed-state duration, and
			// the click fires at once.
			if (centerKeyPressed && itemCount > 0) {
				setPressedItem(selectedChild);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						clearPressedState();
					}
				}, ViewConfiguration.getPressedStateDuration());

				int selectedIndex = selectedPosition;
				View v = getChildAt(selectedIndex - firstPosition);
				performItemClick(v, selectedIndex, adapter.getItemId(selectedIndex));
			}
			centerKeyPressed = false;
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Releasing up or down settles the selection and snaps the scroll into place, then
			// clears each flag.
			if (selectNextOnScroll) {
				setSelectedPositionInt(selectedPosition);
				flinger.stop(true);
				selectNextOnScroll = false;
			}
			if (selectPrevOnScroll) {
				setSelectedPositionInt(selectedPosition);
				flinger.stop(true);
				selectPrevOnScroll = false;
			}
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns false with a single column, a negative target, or a target in column 0; otherwise
	 * the result is whether smoothScrollToPosition started.
	 */
	boolean moveToPreviousColumn() {
		if (numColumns == 1) {
			return false;
		}
		pendingSelection = -1;
		int selectedIndex = selectedPosition;
		int targetIndex = selectedIndex - 1;

		if (targetIndex < 0) {
			return false;
		}
		int columnIndex = targetIndex % numColumns;
		if (columnIndex == 0) {
			return false;
		}
		if (!smoothScrollToPosition(targetIndex, animationDuration)) {
			return false;
		}
		return true;
	}

	/**
	 * A target in column 0 belongs to the next row, so with 3 columns and selection 5 the target 6
	 * is refused.
	 */
	boolean moveToNextColumn() {
		if (numColumns == 1) {
			return false;
		}
		int targetIndex = selectedPosition + 1;
		int count = getCount();
		pendingSelection = -1;
		if (targetIndex >= count) {
			return false;
		}
		int columnIndex = targetIndex % numColumns;
		if (columnIndex == 0) {
			return false;
		}
		if (!smoothScrollToPosition(targetIndex, animationDuration)) {
			return false;
		}
		return true;
	}

	/**
	 * The target is clamped at the first item, so selection 1 with 3 columns moves to 0.
	 */
	boolean moveUp(int keyRepeat) {
		int targetIndex = selectedPosition - numColumns;
		if (targetIndex < 0) {
			targetIndex = 0;
		}
		if (!smoothScrollToPosition(targetIndex, animationDuration)) {
			return false;
		}
		return true;
	}

	/**
	 * The target is clamped at the last item when the row below is shorter.
	 */
	boolean moveDown(int keyRepeat) {
		int targetIndex = selectedPosition + numColumns;
		int count = getCount();
		if (targetIndex >= count) {
			targetIndex = getCount() - 1;
		}
		if (!smoothScrollToPosition(targetIndex, animationDuration)) {
			return false;
		}
		return true;
	}

	/**
	 * Scrolls so the child's centre lands on the list centre; a centre of 290 and a child spanning
	 * 400 to 600 give a scroll of -210.
	 */
	private boolean centerChild(int index) {
		View v = getChildAt(index);
		if (v != null) {
			int centerOfGallery = getCenterOfGallery();
			int viewCenter = getViewCenterY(v);
			int scrollAmount = centerOfGallery - viewCenter;
			flinger.startScroll(scrollAmount, animationDuration);
			return true;
		}
		return false;
	}

	private boolean scrollToPosition(int index, int duration) {
		if (!flinger.scroller.isFinished()) {
			return false;
		}

		if (index < 0) {
			index = 0;
		}
		if (index >= getCount()) {
			index = getCount() - 1;
		}

		int distance = 0;
		View targetChild = getChildAt(index - firstPosition);
		int offset = verticalSpacing;
		if (targetChild == null) {
			SwitchableLog.debug(TAG, "targetChild is null");
			if (index > getLastVisiblePosition()) {
				int draginHeight = getChildAt(0).getHeight();
				int count = index / numColumns - getLastVisiblePosition() / numColumns;
				int bottomOfBottomChild = getChildAt(getChildCount() - 1).getBottom();
				distance = bottomOfBottomChild + count * (verticalSpacing + draginHeight);
				distance = getHeight() - listPadding.bottom - offset / 2 - distance;
			} else {
				int draginHeight = getChildAt(0).getHeight();
				int count = firstPosition / numColumns - index / numColumns;
				int topOfTopChild = getChildAt(0).getTop();
				distance = topOfTopChild - count * (verticalSpacing + draginHeight);
				distance = listPadding.top + offset / 2 - distance;
			}
		} else {
			final int top = targetChild.getTop();
			final int bottom = targetChild.getBottom();
			if (top < listPadding.top) {
				distance = listPadding.top + offset / 2 - top;
			} else if (bottom + listPadding.bottom > getHeight()) {
				distance = getHeight() - listPadding.bottom - offset / 2 - targetChild.getBottom();
			} else {
				setSelectedPositionInt(index);
			}
		}
		SwitchableLog.debug(TAG, "scrollToPosition distance = " + distance);
		setSelectedPositionInt(index);

		flinger.startScroll(distance, duration);
		return true;
	}

	/**
	 * Smoothly scroll to the specified adapter position. The view will scroll
	 * such that the indicated position is displayed.
	 * 
	 * @param index
	 *            Scroll to this adapter position.
	 */
	private boolean smoothScrollToPosition(int index, int duration) {
		int count = getCount();
		if (count == 0) {
			return false;
		}

		// A new request inside the interval while a scroll is running reports success without
		// starting anything.
		long now = new Date().getTime();
		if (!flinger.scroller.isFinished() && now - lastScrollTime < MIN_SCROLL_INTERVAL_MS) {
			return true;
		}
		lastScrollTime = now;
		if (index < 0) {
			index = 0;
		}
		if (index >= getCount()) {
			index = getCount() - 1;
		}

		int topAnchor = getTopAnchor();
		int distance = 0;
		View targetChild = getChildAt(index - firstPosition);
		final int top;
		// An off-screen target's top is estimated from whole rows of the first child's height plus
		// spacing. With 3 columns, last visible 8, target 14, height 200, spacing 20 and last
		// child top 400, the 2 rows give a top of 840.
		if (targetChild == null) {
			SwitchableLog.debug(TAG, "targetChild is null");
			if (index > getLastVisiblePosition()) {
				int draginHeight = getChildAt(0).getHeight();
				int count_dis = index / numColumns - getLastVisiblePosition() / numColumns;
				top = getChildAt(getChildCount() - 1).getTop() + count_dis * (verticalSpacing + draginHeight);
				distance = topAnchor - top;
				// Below the screen, the bottom-anchor alignment is used when it needs less travel
				// than the top-anchor one.
				int distance_temp = getBottomAnchor() - (top + getChildAt(0).getHeight());
				if (Math.abs(distance) >= Math.abs(distance_temp))
					distance = distance_temp;

				SwitchableLog.debug(TAG, "targetPos > getLastVisiblePosition()");
			} else {
				int draginHeight = getChildAt(0).getHeight();
				int count_dis = firstPosition / numColumns - index / numColumns;
				top = getChildAt(0).getTop() - count_dis * (verticalSpacing + draginHeight);
				distance = topAnchor - top;
				SwitchableLog.debug(TAG, "targetPos < mFirstPosition");
			}
		} else {
			top = targetChild.getTop();
			distance = topAnchor - top;
		}
		// Keeps the scroll from running past either end of the data.
		distance = limitScrollAmount(distance < 0, distance);
		SwitchableLog.debug(TAG, "scrollToPosition distance = " + distance);

		flinger.startScroll(distance, duration);
		if (!selectNextOnScroll && !selectPrevOnScroll) {
			setSelectedPositionInt(index);
		}

		// In select-next mode with the last row already visible, the selection steps one item
		// forward; select-previous mode at the first row steps one back.
		if (selectNextOnScroll && getLastVisiblePosition() == itemCount - 1) {
			int pos = selectedPosition + 1;
			if (pos >= itemCount)
				pos = itemCount - 1;
			setSelectedPositionInt(pos);
		} else if (selectPrevOnScroll && firstPosition == 0) {
			int pos = selectedPosition - 1;
			if (pos <= 0)
				pos = 0;
			setSelectedPositionInt(pos);
		} else {
			setSelectedPositionInt(index);
		}

		return true;
	}

	/**
	 * needSync makes the next layout rebuild the children around this position instead of keeping
	 * them.
	 */
	public boolean setSelectionAndLayout(int position) {
		setSelectedPositionInt(position);
		needSync = true;
		requestLayout();
		return true;
	}

	/**
	 * Selects and rebuilds only after the delay, on the view's message queue.
	 */
	public boolean setSelectionDelayed(final int position, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setSelectedPositionInt(position);
				needSync = true;
				requestLayout();
			}
		}, delayMillis);
		return true;
	}

	/**
	 * The limit is applied only when the item at the far end of the data (the last for down, the
	 * first for up) is attached; otherwise the amount passes unchanged. Scrolling down, once that
	 * item's bottom is at or above bottomAnchor, nothing moves; otherwise the step stops at the
	 * anchor. A bottom of 700 against an anchor of 560 caps the move at -140, so -300 becomes -140
	 * and -50 stays -50.
	 */
	int limitScrollAmount(boolean down, int amount) {
		int childPos = down ? itemCount - 1 : 0;
		View childEdge = getChildAt(childPos - firstPosition);
		if (childEdge == null) {
			return amount;
		}
		int margin = 0;
		int limitedAmount = 0;
		int childTop = childEdge.getTop();
		int childBottom = childEdge.getBottom();
		int topAnchor = getTopAnchor();
		int bottomAnchor = getBottomAnchor();

		if (down) {
			if (childBottom <= bottomAnchor) {
				return 0;
			}
			if (showType != ShowType.Launcher) {
				View lastChild = getChildAt(getChildCount() - 1);
				if (lastChild != null && lastChild.getBottom() <= bottomAnchor
						&& getLastVisiblePosition() == getCount() - 1) {
					return 0;
				}
			}
			// In General mode an upward scroll keeps margin at 0, so a first child whose top is
			// -80 caps the move at 80.
			margin = bottomAnchor;
		} else {
			if (childTop >= topAnchor) {
				return 0;
			}
			if (showType == ShowType.Launcher) {
				margin = topAnchor;
			} else {
				View firstChild = getChildAt(0);
				if (firstChild != null && getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
					return 0;
				}
			}
		}
		limitedAmount = margin - (down ? childBottom : childTop);
		int max;
		if (down) {
			// Down amounts are negative, so max keeps the step with the smaller magnitude; up
			// amounts use min for the same reason.
			max = Math.max(limitedAmount, amount);
		} else {
			max = Math.min(limitedAmount, amount);
		}
		SwitchableLog.debug(TAG, "limit amount = " + max + " deltaY = " + amount);
		return max;
	}

	@Override
	public void setSelectedPositionInt(int position) {
		SwitchableLog.debug(TAG, "setSelectedPositionInt");
		// Positions past the end are pulled to the last item, which is -1 when the list is empty.
		if (position >= getCount()) {
			position = getCount() - 1;
		}
		super.setSelectedPositionInt(position);
		nextSelectedPosition = position;
		if (nextSelectedPosition != -1) {
			updateSelectionState();
		}
		if (!hasFocus()) {
			return;
		}
		updateSelectedItem();
		View child = getChildAt(selectedPosition - firstPosition);
		if (child == null) {
			return;
		}
		// The focus frame is only moved while no scroll is running, and finish calls this again
		// once the scroll stops.
		if (flinger.scroller.isFinished()) {
			onItemFocused(child, null);
		}
	}

	/**
	 * Reads the scroller's Y value each frame and turns the change since the previous frame into a
	 * scrollByDelta step.
	 */
	class FlingRunnable implements Runnable {
		private FlingScroller scroller;
		private int targetOffset;

		public FlingRunnable() {
			if (showType == ShowType.Launcher) {
				scroller = new FlingScroller(AliListView.this.getContext());
			} else {
				scroller = new FlingScroller(AliListView.this.getContext(), Easing.easeOutExpo);
			}
		}

		private void removeScrollCallbacks() {
			removeCallbacks(this);
		}

		/**
		 * Zero velocity does nothing. A negative velocity starts Y at Integer.MAX_VALUE so it can
		 * fall, and a positive one starts at 0 so it can rise; either way targetOffset minus the
		 * current Y gives the next content step.
		 */
		public void fling(int initVelocity) {
			if (initVelocity == 0) {
				return;
			}
			removeScrollCallbacks();
			targetOffset = initVelocity < 0 ? Integer.MAX_VALUE : 0;
			scroller.fling(0, targetOffset, 0, initVelocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			post(this);
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_FLING);
			}
		}

		/**
		 * The scroller runs from 0 to -distance, so the frame deltas, each the previous Y minus
		 * the current Y, add up to distance; 300 gives positive steps totalling 300.
		 */
		public void startScroll(int distance, int duration) {
			if (distance == 0) {
				return;
			}
			removeScrollCallbacks();
			targetOffset = 0;
			scroller.startScroll(0, 0, 0, -distance, duration);
			post(this);
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
		}

		/**
		 * Removes the posted frame first so no further step runs after finishing.
		 */
		public void stop(boolean scrollIntoSlots) {

			pendingSelection = -1;
			removeCallbacks(this);
			finish(scrollIntoSlots);
		}

		/**
		 * Ends the scroller, sends any withheld settle callback and the idle state, recycles at
		 * both edges, and reselects so the focus frame updates now that the scroller is finished;
		 * it can then snap back to the anchor.
		 */
		private void finish(boolean scrollIntoSlots) {
			pendingSelection = -1;
			scroller.forceFinished(true);
			endPendingScroll();
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
			}
			recycleOffscreenViews(false);
			recycleOffscreenViews(true);
			setSelectedPositionInt(selectedPosition);
			if (scrollIntoSlots)
				scrollToSelectedPosition();
		}

		private void recycleOutOfRangeViews() {
			int upCacheBegin = firstPosition - numColumns * 2;
			int downCacheEnd = firstPosition + getChildCount() + numColumns;

			int upCachePos = upCacheBegin < 0 ? 0 : upCacheBegin;
			while (upCachePos < firstPosition - numColumns) {
				View child = recycler.get(upCachePos);
				if (child != null) {
					removeDetachedView(child, true);
					SwitchableLog.debug(TAG, "removeDetachedView at upCachedPos" + upCachePos);
				}
				upCachePos++;
			}
			int downCachePos = downCacheEnd;
			while (downCachePos < downCacheEnd + numColumns) {
				View child = recycler.get(downCachePos);
				if (child != null) {
					removeDetachedView(child, true);
					SwitchableLog.debug(TAG, "removeDetachedView at downCachePos" + downCachePos);
				}
				downCachePos++;
			}
		}

		/**
		 * With no items it finishes and snaps. Each frame's step is capped at one content height,
		 * 540 for a 600 view with padding 20 and 40, so recycling and filling keep pace with the
		 * move.
		 */
		@Override
		public void run() {
			if (itemCount == 0) {
				finish(true);
				return;
			}
			emptyLayoutPending = false;
			FlingScroller scroller = this.scroller;
			boolean more = scroller.computeScrollOffset();
			final int y = scroller.getCurrY();
			int delta = targetOffset - y;
			if (delta > 0) {
				pressedPosition = firstPosition;
				delta = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), delta);
			} else {
				int childCount = getChildCount() - 1;
				pressedPosition = firstPosition + childCount;
				delta = Math.max(-(getHeight() - getPaddingTop() - getPaddingBottom()), delta);
			}
			scrollByDelta(delta);
			if (more) {
				// Storing Y makes the next frame's delta relative to this one.
				targetOffset = y;
				post(this);
			} else {
				finish(false);
			}
		}
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Layout requests are dropped while a LayoutTransition is set; onDown removes the transition.
	 */
	@Override
	public void requestLayout() {
		if (getLayoutTransition() != null) {
			return;
		}
		super.requestLayout();
	}

	/**
	 * Null when the selected item is not currently attached.
	 */
	@Override
	public View getSelectedItemView() {
		int selectedIndex = selectedPosition;
		View child = getChildAt(selectedIndex - firstPosition);
		return child;
	}

	/**
	 * Swaps the selected child's slot with the last one so it is drawn on top: with 5 children and
	 * the selected child at index 1, step 1 draws child 4 and step 4 draws child 1.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		SwitchableLog.debug(TAG, "getChildDrawingOrder:i = " + i);
		childDrawingOrder = i;
		selectedChildIndex = Math.abs((selectedPosition - firstPosition) % childCount);
		SwitchableLog.debug(TAG, "getChildDrawingOrder:index = " + selectedChildIndex);

		// draw the selected child last so it stays on top
		if (i == selectedChildIndex) {
			childDrawingOrder = childCount - 1;
		} else if (i == childCount - 1) {
			childDrawingOrder = selectedChildIndex;
		}
		return childDrawingOrder;
	}

	/**
	 * Selection state is not passed to children; setupChild and updateSelectedItem set it on each
	 * child instead.
	 */
	@Override
	public void dispatchSetSelected(boolean selected) {
		return;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 100f;
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 100f;
	}

	/**
	 * If the selected position has no attached view, the next selected position is tried; focus is
	 * requested only when the child lacks it.
	 */
	private void updateSelectedItem() {
		SwitchableLog.debug(TAG, "updateSelectedItemMetadata " + selectedPosition + ", " + firstPosition);
		View oldSelectedChild = selectedChild;

		int selectedIndex = selectedPosition;
		View child = getChildAt(selectedIndex - firstPosition);
		if (child == null) {
			selectedIndex = nextSelectedPosition;
			child = getChildAt(selectedIndex - firstPosition);
			if (child == null) {
				SwitchableLog.debug(TAG, "no focus change, exit.");
				return;
			}
		}

		selectedChild = child;
		if (!child.hasFocus()) {
			selectedChild.setSelected(true);
			selectedChild.setFocusable(true);
			selectedChild.requestFocus();
			SwitchableLog.debug(TAG, "child " + selectedChild + " requestFocus");
		}

		SwitchableLog.debug(TAG, "child " + selectedChild + "has focus");
	}

	/**
	 * A layout is requested only when the value actually changes.
	 */
	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			requestLayout();
		}
	}

	/**
	 * Gaining focus reapplies the selection outside Launcher mode, which moves focus to the
	 * selected child and updates the focus frame.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		SwitchableLog.debug(TAG, "onFocusChanged");
		if (gainFocus && showType != ShowType.Launcher) {
			setSelectedPositionInt(selectedPosition);
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		SwitchableLog.debug(TAG, "requestChildFocus");
		super.requestChildFocus(child, focused);
	}

	@Override
	public void clearChildFocus(View child) {
		SwitchableLog.debug(TAG, "clearChildFocus");
		super.clearChildFocus(child);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	/**
	 * Returns the view's rectangle in screen coordinates, sized by its current width and height.
	 */
	public Rect getViewBounds(View v) {
		if (v == null) {
			return null;
		}
		Rect bounds = new Rect();
		if (v != null) {
			int location[] = new int[2];
			v.getLocationOnScreen(location);
			bounds.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
		}
		return bounds;
	}

}
