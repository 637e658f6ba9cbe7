/*
 * Shows adapter items as a vertically scrolling grid split into groups, with a title view above
 * each group, and drives it by touch gestures, D-pad keys and a Scroller-based animator.
 * layoutChildren rebuilds the children around the selected item's group title; fillToGalleryBottom
 * and fillToGalleryTop then add item and title views until the padded area is covered.
 * trackMotionScroll moves the children, detaches those that leave the screen into the recyclers
 * and refills the opened side, and FlingRunnable calls it once per animation frame. The shared
 * state is titleViewMap, which marks each attached child as a title or an item, plus firstPosition
 * and lastPosition. getChildIndex uses that state to map adapter positions to child indices. Key
 * moves pick a target position, compute a pixel distance, start an animation and then move the
 * selection and the focus frame to where the target will land.
 */
package com.yunos.view;

import sylanix.sdk.ItemAdapterBase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.HashMap;

/**
 * A grouped vertical grid on top of AliCoverAbsSpinner's adapter, selection and recycler state; it
 * is its own GestureDetector listener, so down, scroll, fling, tap and long-press callbacks arrive
 * through the methods below.
 */
public class AliGroupListView extends AliCoverAbsSpinner implements GestureDetector.OnGestureListener {
    private static final boolean DEBUG = false;

    /**
     * Tag for every Log.d call in this class, including those made from FlingRunnable.
     */
    private static final String TAG = "AliGroupGridView";

    private int unusedRows = 2;

    /**
     * Items per row in grid mode; the fill and layout code use a step of 1 instead when
     * singleRowMode is set, while moveUp, moveDown and removeOffscreenViews read this value
     * directly.
     */
    private int numColumns = 4;
    /**
     * Horizontal spacing between items.
     */
    private int horizontalSpacing = 0;
    /**
     * Gap between rows of the same group; half of it is also added inside the top and bottom
     * limits used by layout, filling and scroll targets.
     */
    private int verticalSpacing = 0;
    /**
     * Gap placed above and below every group title view.
     */
    private int groupSpacing = 0;

    /**
     * Length in milliseconds of smoothScrollBy animations and of key-driven moves through
     * scrollToPositionWithDuration.
     */
    private int animationDuration = 500;

    /**
     * The single animator shared by flings, tap centering and key moves; while its scroller is
     * unfinished, layoutChildren exits early and scrollToPosition refuses new targets.
     */
    private FlingRunnable flingRunnable = new FlingRunnable();
    /**
     * Posted 250 ms after the first scroll of a gesture when callbacks during fling are off; it
     * clears scrolling and lets any layout request held back during the drag go through.
     */
    private Runnable idleRunnable = new Runnable() {
        public void run() {
            scrolling = false;
            requestLayoutIfIdle();
        }
    };

    /**
     * While true, requestLayoutIfIdle drops layout requests, so children are not rebuilt in the
     * middle of a gesture.
     */
    private boolean scrolling;

    /**
     * Receives scroll-state changes from gestures, the animator and scrollIntoSlots; the view
     * argument is always passed as null.
     */
    AbsListView.OnScrollListener scrollListener;

    /**
     * When false, onScroll and onFling set scrolling so layout is held back until idleRunnable or
     * endScrolling clears it.
     */
    private boolean callbackDuringFling = true;

    /**
     * When false, tapping an item other than the selected one only scrolls it toward the center
     * and does not perform the item click.
     */
    private boolean callbackOnUnselectedItemClick = true;

    /** Alpha of the children that are not selected. */
    private float unselectedAlpha;

    /** The currently selected ViewGroup child that has focus. */
    private View selectedChild;

    private GestureDetector gestureDetector;

    /**
     * Child found under the last ACTION_DOWN; it receives the pressed state, the tap click and the
     * long-press context menu.
     */
    private View touchedView;
    /**
     * Adapter position from pointToPosition on the last down, negative when no item was hit;
     * FlingRunnable.run overwrites it every frame with firstPosition plus a child offset.
     */
    private int touchedPosition;

    /**
     * if the scroller arrived the top or bottom
     */
    private boolean atBoundary;
    /**
     * True from onDown until the first onScroll, so the TOUCH_SCROLL callback and the idleRunnable
     * post happen once per gesture.
     */
    private boolean firstScroll;

    /**
     * Height of the item view laid out most recently; scrollToPosition uses it to estimate
     * distances when the target item is not attached.
     */
    private int itemHeight = 0;
    /**
     * Height of the title view laid out most recently; scroll targets and focus-frame offsets add
     * it to leave room for a group title.
     */
    private int titleHeight = 0;

    /**
     * Maps each attached child to true for a group title or false for an item; entries are added
     * as views are attached and removed as they are detached. getChildIndex, the fills and the
     * scroll math all read it for attached children.
     */
    private HashMap<View, Boolean> titleViewMap = new HashMap<View, Boolean>();

    /**
     * Stays -1 until the first item view is laid out, then becomes anchorChildOffset times the
     * item height; forward key moves aim the target's top at this y.
     */
    protected int topAnchor = -1;
    /**
     * Set together with topAnchor at two item heights plus one verticalSpacing below it;
     * computeScrollAmount stops upward scrolls at it. Example: offset 1, height 200, spacing 20
     * gives topAnchor 200 and bottomAnchor 620.
     */
    protected int bottomAnchor = 0;

    /**
     * Number of item rows above topAnchor; it is read only once, when the anchors are first
     * computed in layoutItemView.
     */
    protected int anchorChildOffset;

    private int gravity;

    /**
     * When true, the fill, layout and calculateLeft code treat each row as holding one item.
     */
    private boolean singleRowMode;

    /**
     * Optional highlight frame that is moved to the selected child's on-screen rectangle; when it
     * is null, no focus-rect update happens.
     */
    protected ViewFocusFrame focusFrame;

    /**
     * Built by showContextMenuForItem just before the parent is asked to show a menu, and handed
     * back through getContextMenuInfo.
     */
    private AliCoverAdapterView.AdapterContextMenuInfo contextMenuInfo;

    /**
     * Set by a center or enter key down, so the matching key up performs the click only for a
     * press that began on this view.
     */
    private boolean centerKeyDown;
    /**
     * Largest bottom of a title view reused from titleRecycler since the last layoutChildren,
     * which resets it to 0.
     */
    private int maxCachedBottom;
    /**
     * Smallest top of a reused title view; because layoutChildren resets it to 0, it only records
     * tops above 0.
     */
    private int minCachedTop;

    /**
     * Last rectangle, in screen coordinates, handed to the focus frame.
     */
    private Rect focusRect;

    /**
     * Drawn in dispatchDraw as a strip 10 pixels wide starting at dividerLeft, running from y 0 to
     * this view's bottom, underneath the children.
     */
    private Drawable dividerDrawable;
    private int dividerLeft;

    /**
     * The detector forwards events to this class's listener methods, and long press is enabled so
     * onLongPress can open an item's context menu.
     */
    public AliGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        gestureDetector = new GestureDetector(getContext(), this, null, true /* ignore multitouch */);
        gestureDetector.setIsLongpressEnabled(true);

        setChildrenDrawingCacheEnabled(true);
    }

    public int getAnchorChildOffset() {
        return anchorChildOffset;
    }

    /**
     * set fling useful Anchor View offset
     * 
     * @param anchorOffset the anchor offset, in rows
     */
    public void setAnchorChildOffset(int anchorOffset) {
        this.anchorChildOffset = anchorOffset;
    }

    public ViewFocusFrame getFocusView() {
        return focusFrame;
    }

    /**
     * set the focus view mostly we use it to highlight the selected childView
     * 
     * @param focusView
     */
    public void setFocusView(ViewFocusFrame focusView) {
        this.focusFrame = focusView;
    }

    /**
     * @return the topAnchor
     */
    protected int getTopAnchor() {
        return topAnchor;
    }

    /**
     * @return the bottomAnchor
     */
    protected int getBottomAnchor() {
        return bottomAnchor;
    }

    /*
     * Moves the focus frame onto the given view.
     */
    protected void setFocusRect(View focusView) {
        // The frame is positioned with absolute screen rectangles, so the child's bounds are
        // converted through getViewScreenRect first.
        if (this.focusFrame != null) {
            this.setFocusRect(getViewScreenRect(focusView));
        }
    }

    protected void setFocusRect(Rect rect) {
        // A null rectangle, or a missing frame, leaves the frame where it is.
        if (this.focusFrame != null && rect != null) {
            focusRect = rect;
            this.focusFrame.setFocusRect(focusRect);
        }
    }

    /**
     * Absolute on-screen rectangle of the view.
     * 
     * @param view
     * @return
     */
    public Rect getViewScreenRect(View view) {
        // For a null view the returned rectangle is empty; otherwise the top-left comes from
        // getLocationOnScreen and the size from the view's last layout.
        Rect rect = new Rect();
        if (null != view) {
            int[] positions = new int[2];
            view.getLocationOnScreen(positions);
            rect.set(positions[0], positions[1], positions[0] + view.getWidth(), positions[1] + view.getHeight());
        }
        return rect;
    }
    /**
     * @return the singleRowMode
     */
    public boolean isSingleRowMode() {
        return singleRowMode;
    }

    /**
     * @param singleRowMode the singleRowMode to set
     */
    public void setSingleRowMode(boolean singleRowMode) {
        this.singleRowMode = singleRowMode;
    }

    /**
     * Takes effect at the next draw; no invalidate is requested here.
     */
    public void setDividerDrawable(Drawable d, int left) {
        this.dividerDrawable = d;
        this.dividerLeft = left;
    }

    public AliGroupListView(Context context) {
        this(context, null);
    }

    public AliGroupListView(Context context, AttributeSet attrs) {
        // Uses the platform gallery style attribute as the default style.
        this(context, attrs, android.R.attr.galleryStyle);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Layout, recycling and key navigation all cast the adapter to ItemAdapterBase for group
        // data, so any other adapter type is rejected with IllegalArgumentException before the
        // base class sees it.
        if (!(adapter instanceof ItemAdapterBase)) {
            throw new IllegalArgumentException();
        }

        super.setAdapter(adapter);
    }

    /**
     * Whether or not the idle state is delayed while the items are being scrolled or flinged.
     * 
     * @param shouldCallback Whether or not to callback while the items are being flinged.
     */
    public void setCallbackDuringFling(boolean shouldCallback) {
        callbackDuringFling = shouldCallback;
    }

    /**
     * Whether or not to perform the item click when an item that is not selected is tapped.
     * 
     * @param shouldCallback Whether or not to callback on the listener when a item that is not selected is clicked.
     */
    public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
        callbackOnUnselectedItemClick = shouldCallback;
    }

    /**
     * Sets how long the smooth scroll animation should run.
     * 
     * @param animationDurationMillis The duration of the transition, in milliseconds.
     */
    public void setAnimationDuration(int animationDurationMillis) {
        this.animationDuration = animationDurationMillis;
    }

    /**
     * Sets the spacing between items horizontally
     * 
     * @param horizontalSpacing The spacing between items in a row
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // No relayout is requested; the new spacing is used when children are next positioned by
        // calculateLeft.
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * Sets the spacing between rows
     * 
     * @param verticalSpacing The spacing between rows
     */
    public void setVerticalSpacing(int verticalSpacing) {
        // Row spacing changes row positions and both layout limits, so a full relayout is
        // requested.
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setGroupSpacing(int groupSpacing) {
        this.groupSpacing = groupSpacing;
        requestLayout();
    }

    /**
     * Sets the number of items in a row
     * 
     * @param numColumns The number of columns
     */
    public void setNumColumns(int numColumns) {
        // No relayout is requested; the new count is used by the next fill or layout pass.
        this.numColumns = numColumns;
    }

    /**
     * Sets the alpha of items that are not selected.
     * 
     * @param unselectedAlpha the alpha for the items that are not selected.
     */
    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {

        // Clearing first drops any transform state left from a previous child; returning true
        // makes the framework apply this alpha, 1 for the selected child and unselectedAlpha for
        // the rest.
        t.clear();
        t.setAlpha(child == selectedChild ? 1.0f : unselectedAlpha);

        return true;
    }

    /**
     * Scroll metrics are reported in item units: the offset is the selected position, the range is
     * the item count and the extent is 1.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        // Only allowed to get scroll position from the selected view
        return getSelectedItemPosition();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Scroll range is the same as the item count
        return getCount();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children must carry this class's LayoutParams, because layoutItemView and
        // layoutTitleView cast to it; other parameter types are converted by generateLayoutParams.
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // inLayout is set only while layoutChildren runs; the childrenTop argument of 0 is
        // replaced inside layoutChildren.
        inLayout = true;

        layoutChildren(0, false);

        inLayout = false;
    }

    @Override
    int getChildHeight(View child) {
        // Uses the measured height, which is already valid while a child is being placed and
        // before layout() gives it final bounds.
        return child.getMeasuredHeight();
    }

    /**
     * Tracks a motion scroll. In reality, this is used to do just about any movement to items (touch scroll, arrow-key scroll, set an item as selected).
     * 
     * @param deltaY Change in Y from the previous event.
     */
    void trackMotionScroll(int deltaY) {

        if (getChildCount() == 0) {
            return;
        }

        if (deltaY == 0) {
            Log.d(TAG, "deltaY is zero, trackMotionScroll return ");
            return;
        }
        // A negative delta moves children up and opens space at the bottom, which
        // fillToGalleryBottom refills; a positive delta opens space at the top for
        // fillToGalleryTop.
        final boolean toTop = deltaY < 0 ? true : false;
        // Children are offset before detaching, so detachOffScreenChildren judges visibility at
        // the new positions. Example: deltaY -30 lifts every child 30 px, any child whose bottom
        // is now above the top padding is detached, and the bottom is refilled.
        offsetChildren(deltaY, toTop);

        detachOffScreenChildren(toTop);

        if (toTop) {
            fillToGalleryBottom();
        } else {
            fillToGalleryTop();
        }

        // Because addViewInLayout can cause the layout of the background to be invalid,
        // so we need to explicitly call invalidate()
        invalidate();
    }

    /**
     * Given a deltaY, this will compute the adjusted deltaY that will make sure that the first item or the last item of the adapter is not scrolled past
     * the boundaries of the widget.
     * 
     * @param deltaY Change in adapter coordinates. This value may be adjusted to an appropriate value.
     * @return The value that deltaY should be adjusted to.
     */
    int computeScrollAmount(boolean toTop, int deltaY) {

        final View top;
        final int center;
        final int effectiveY;
        // Moving up, the reference is the child holding the last adapter item; moving down, it is
        // the child holding position 0. When that position is not attached, getChildIndex returns
        // the child count and getChildAt yields null, so deltaY is returned unchanged.
        if (toTop) {
            top = getChildAt(getChildIndex(itemCount - 1));
        } else {
            top = getChildAt(getChildIndex(0));
        }

        if (top == null) {
            return deltaY;
        }

        effectiveY = getViewCenterY(top);
        center = getCenterOfGallery();

        int bottom_target;
        int top_scroll_by;
        int scroll_by;
        bottom_target = top.getBottom();

        final int bottomAnchor = getBottomAnchor();

        if (toTop) {
            // An upward move is refused once the last item's center is at or above the center of
            // the view.
            if (effectiveY <= center) {
                return 0;
            }
            // then check whether the bottom of the last childView is already shown at the end of the list
            View last = getChildAt(getChildCount() - 1);
            if (last == null) {
                return 0;
            } else {
                // It is also refused when the last attached child ends inside the view's height
                // and the last visible position is the final item.
                if (last.getBottom() <= getHeight() && getLastVisiblePosition() == getCount() - 1) {
                    return 0;
                }
            }
            // distance that brings the bottom of the view to the bottom anchor
            top_scroll_by = bottomAnchor - bottom_target;

            scroll_by = top_scroll_by;

            // because deltaY is negative, get the right most distance instead
            if (toTop) {
                scroll_by = Math.max(scroll_by, deltaY);
            } else {
                scroll_by = Math.min(scroll_by, deltaY);
            }

            Log.d(TAG, "limit amount = " + scroll_by + " deltaY = " + deltaY);
            return scroll_by;
        } else {
            // A downward move is refused once the first item's center is at or below the center of
            // the view.
            if (effectiveY >= center) {
                return 0;
            }
            // distance that brings the center of the view to the center of the gallery
            top_scroll_by = center - effectiveY;

            scroll_by = toTop ? Math.max(top_scroll_by, deltaY) : Math.min(top_scroll_by, deltaY);

            return scroll_by;
        }
    }

    /**
     * Moves every attached child, title views included, by offset pixels without a new layout
     * pass.
     */
    private void offsetChildren(int offset, boolean toTop) {
        int count = getChildCount() - 1;
        for (int i = count; i >= 0; i--) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(offset);
        }
    }

    /**
     * Get the vertical center of the gallery.
     * 
     * @return The vertical center of the gallery.
     */
    private int getCenterOfGallery() {
        // Center inside the padding. Example: height 720, top padding 40, bottom padding 20 gives
        // 660 / 2 + 40 = 370.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
    }

    /**
     * Get the vertical center of the specified view, in its own coordinates.
     * 
     * @param view The view to examine.
     * @return The vertical center of the view.
     */
    private static int getViewCenterY(View view) {
        // Measured in the parent's coordinates: the view's top plus half its height.
        return view.getTop() + (view.getHeight() / 2);
    }

    /**
     * Removes the views which are off screen and clear title view cache
     * 
     * @param toTop True if the scroll is increasing in adapter position and views are to be detached from the start of this list. False otherwise.
     */
    private void detachOffScreenChildren(boolean toTop) {
        int numChildren = getChildCount();
        int titleViewCount = 0;
        int firstPosition = this.firstPosition;
        int start = 0;
        int count = 0;
        ItemAdapterBase adapter = ((ItemAdapterBase) this.adapter);
        // Scans from the first child and detaches each child whose bottom lies above the top
        // padding; the scan stops at the first child that still reaches the visible area.
        if (toTop) {
            final int galleryTop = getPaddingTop();
            for (int i = 0; i < numChildren; i++) {
                final View child = getChildAt(i);
                if (child.getBottom() >= galleryTop) {
                    break;
                } else {
                    count++;
                    // Titles go to titleRecycler keyed by getItemEnd of the item below them, items
                    // to itemRecycler keyed by adapter position. A child at index i holds item
                    // firstPosition + i minus the titles before it. Example: firstPosition 10 with
                    // children [title, item] stores the title under getItemEnd(10) and the item
                    // under 10.
                    if (titleViewMap.get(child)) {
                        int itemId = adapter.getItemEnd(firstPosition + i - titleViewCount);
                        this.titleRecycler.put(itemId, child);
                        titleViewCount++;
                    } else {
                        this.itemRecycler.put(firstPosition + i - titleViewCount, child);
                    }
                    titleViewMap.remove(child);
                }
            }
        } else {
            // Scans from the last child and detaches each child whose top is below the bottom
            // padding. titleViewCount starts at the number of attached titles and drops for each
            // title removed, so firstPosition + i - titleViewCount stays the item position of
            // child i.
            final int galleryBottom = getHeight() - getPaddingBottom();
            titleViewCount = getScreenTitleViewCount();
            for (int i = numChildren - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getTop() <= galleryBottom) {
                    break;
                } else {
                    count++;
                    // start ends at the lowest detached index, so the detached block runs from
                    // start to start + count - 1; in the upward case it stays 0, the first child.
                    start = i;
                    if (titleViewMap.get(child)) {
                        // For a title at index i, the item just below it sits at child i + 1,
                        // hence the + 1 in the position passed to getItemEnd.
                        int itemId = adapter.getItemEnd(firstPosition + i - titleViewCount + 1);
                        this.titleRecycler.put(itemId, child);
                        titleViewCount--;
                    } else {
                        this.itemRecycler.put(firstPosition + i - titleViewCount, child);
                        // Each item detached from the bottom lowers lastPosition, so
                        // fillToGalleryBottom continues from the last item still attached.
                        lastPosition--;
                    }
                    titleViewMap.remove(child);
                }
            }
        }
        // The views are detached rather than removed, so the recycled views can be attached again
        // without being rebuilt.
        detachViewsFromParent(start, count);
        Log.d(TAG, "detachViewsFromParent start: " + start + " total: " + count);
        Log.d(TAG, "detachViewsFromParent totop=" + toTop + " titleViewCount = " + titleViewCount);
        if (toTop) {
            // firstPosition advances only by the detached items, because titles take child slots
            // but no adapter positions. Example: one title and two items detached gives count 3
            // and titleViewCount 1, so firstPosition grows by 2.
            this.firstPosition += (count - titleViewCount);
        }
    }

    /**
     * Notifies the scroll listener that scrolling became idle.
     */
    private void scrollIntoSlots() {
        // Reports state 0, the idle value of AbsListView.OnScrollListener; no children are moved
        // here.
        Log.d(TAG, "scrollIntoSlots");
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, 0);
        }
    }

    /**
     * Clears scrolling and lets a layout request held back during the gesture go through; the view
     * is invalidated whether or not scrolling was set.
     */
    private void endScrolling() {
        if (scrolling) {
            scrolling = false;
            super.requestLayoutIfIdle();
        }
        invalidate();
    }

    @Override
    void requestLayoutIfIdle() {
        // Layout requests are dropped while scrolling, so a rebuild cannot throw away children
        // that a gesture is moving.
        if (!scrolling) {
            super.requestLayoutIfIdle();
        }
    }

    /**
     * Lays out the children, starting from the title view of the selected item's group.
     */
    @Override
    void layoutChildren(int childrenTop, boolean force) {
        Log.d(TAG, "layout----------------------");
        // The argument is replaced: layout starts at the top padding plus half the vertical
        // spacing, unless the child at index selectedPosition - firstPosition is attached, in
        // which case its current top is kept.
        childrenTop = mSpinnerPadding.top + verticalSpacing / 2;

        if (dataChanged) {
            handleDataChanged();
            dataChanged = false;
            needSync = false;
        }
        // With no items, the base list state is reset and no children are built.
        if (itemCount == 0) {
            resetList();
            return;
        }

        // Layout is skipped while a fling or smooth scroll runs; trackMotionScroll is moving the
        // children then, and a rebuild would fight the animation.
        if (!flingRunnable.scroller.isFinished()) {
            Log.d(TAG, "mScroller not finish ,layout exit");
            return;
        }

        if (selectedPosition >= 0) {
            final View referenceView = getChildAt(selectedPosition - firstPosition);
            if (referenceView != null) {
                childrenTop = referenceView.getTop();
            }
        } else if (nextSelectedPosition >= 0) {
            setSelectedPositionInt(nextSelectedPosition);
        }

        // All children are recycled and detached and titleViewMap is cleared, so this pass
        // rebuilds from scratch; lastPosition is reset to -1, and fillToGalleryBottom starts from
        // lastPosition + 1.
        lastPosition = -1;
        recycleAllViews();
        detachAllViewsFromParent();
        titleViewMap.clear();
        maxCachedBottom = 0;
        minCachedTop = 0;
        // The rebuild starts with the title of the selected item's group, placed with its top at
        // childrenTop, and firstPosition is set to the selected position.
        int posInGroup = ((ItemAdapterBase) adapter).getItemEnd(selectedPosition);
        firstPosition = selectedPosition;
        Log.d(TAG, "in layout makeAndAddView childrenTop=" + childrenTop);
        // set the title view marker
        View curView = makeAndAddTitleView(posInGroup, 0, childrenTop, true);
        titleViewMap.put(curView, true);
        // Bottom is filled before top; fillToGalleryBottom works down from the last child and
        // fillToGalleryTop up from child 0, both starting from the single title view.
        fillToGalleryBottom();
        fillToGalleryTop();
        // Item views left over in itemRecycler are dropped after the fills; titleRecycler is kept.
        itemRecycler.clear();
        invalidate();
        checkSelectionChanged();
        dataChanged = false;
        needSync = false;
        setNextSelectedPositionInt(selectedPosition);
        updateSelectedItemMetadata();
    }

    /**
     * Computes the offset that keeps the rows around the selected child inside the padded area.
     * 
     * @param selChild the selected child
     * @param childOffset the initial offset
     * @return the adjusted offset
     */
    private int computeInitOffset(View selChild, int childOffset) {
        int reqH = getBottom() - getTop() - mSpinnerPadding.left - mSpinnerPadding.right;
        int selChildH = selChild.getHeight();
        int offset = childOffset;
        int pos = selectedPosition;
        final int childCount = getChildCount();
        final View lastChild = getChildAt(childCount - 1);
        final View firstChild = getChildAt(0);
        final int lastChildBottom = lastChild.getBottom();
        final int firstChildTop = firstChild.getTop();
        int availableH = reqH - selChild.getTop() - childOffset - selChildH;

        int step = singleRowMode ? 1 : numColumns;
        // Walks down one row per step from the selected child while the room below exceeds the
        // bottom padding, taking off one row height plus spacing per row; any positive room left
        // over is added to the offset.
        while (pos < itemCount - 1 && availableH > mSpinnerPadding.bottom) {
            availableH -= (selChildH + verticalSpacing);
            pos += step;
        }
        if (availableH > 0)
            offset += availableH;
        int effNewTop = selChild.getTop() + offset;
        pos = selectedPosition;
        // Then walks up row by row from the shifted top while it is still below the top padding; a
        // positive remainder is taken off the offset.
        while (pos-- > 0 && effNewTop > mSpinnerPadding.top) {
            effNewTop -= selChildH + verticalSpacing;
            pos -= step;
        }
        if (effNewTop > 0) {
            offset -= effNewTop;
        }
        // At either end of the data the offset is replaced so the last child's bottom or the first
        // child's top sits on the padding; the start-of-list case is applied last, so it wins when
        // both hold.
        if (getLastVisiblePosition() == itemCount - 1) {
            offset = mSpinnerPadding.top + reqH - lastChildBottom;
            Log.d(TAG, "last initOffset = " + offset);
        }

        if (getFirstVisiblePosition() == 0) {
            offset = mSpinnerPadding.top - firstChildTop;
            Log.d(TAG, "first initOffset = " + offset);
        }

        return offset;
    }

    /**
     * Fills the gallery upwards from the first child with items and group title views.
     */
    private void fillToGalleryTop() {
        Log.d(TAG, "fillToGalleryTop");
        int numColumns = this.numColumns;
        int verticalSpacing = this.verticalSpacing;
        int groupSpacing = this.groupSpacing;
        // Views are added upward until their bottom edge reaches this limit, the top padding plus
        // half the vertical spacing.
        final int topLimit = mSpinnerPadding.top + verticalSpacing / 2;
        // top view with the minimum top value
        View prevTopSelectedChild = getChildAt(0);
        // edge above which the next view is placed
        int curBottomEnd;
        int curMaxPos;

        int curGroupIndex;
        int curGroupStart;
        View curView;
        int step = singleRowMode ? 1 : numColumns;
        // The next position upward is firstPosition - 1. If it ends a row (position % step == step
        // - 1), it goes one row above child 0 with vertical spacing; otherwise it shares child 0's
        // row and uses child 0's bottom as its own bottom. Example: step 4, firstPosition 8 gives
        // 7 % 4 == 3, a new row.
        if (prevTopSelectedChild != null) {
            curMaxPos = firstPosition - 1;
            if (curMaxPos % step == step - 1) {
                curBottomEnd = prevTopSelectedChild.getTop() - verticalSpacing;
            } else {
                curBottomEnd = prevTopSelectedChild.getBottom();
            }
        } else {
            // With no children, filling starts at the bottom padding with position 0, and
            // atBoundary is set so a running fling ends after this frame.
            curMaxPos = 0;
            curBottomEnd = getBottom() - getTop() - mSpinnerPadding.bottom;
            atBoundary = true;
        }

        // setup view for the main group Title
        if (curMaxPos < 0) {
            if (!titleViewMap.get(prevTopSelectedChild)) {
                curView = makeAndAddTitleView(0, 0, prevTopSelectedChild.getTop() - groupSpacing, false);
                titleViewMap.put(curView, true);
            }
            Log.d(TAG, "reached gallery top, no child anymore");
            return;
        }

        curGroupIndex = ((ItemAdapterBase) adapter).getItemEnd(curMaxPos);

        // Continues while the bottom edge is below topLimit and both the position and the group
        // value are non-negative.
        while (curBottomEnd > topLimit && curMaxPos >= 0 && curGroupIndex >= 0) {
            curGroupStart = ((ItemAdapterBase) adapter).getItemStart(curMaxPos);
            Log.d(TAG, "posInGroup = " + curGroupStart);

            // getItemStart + 1 equal to the group's getItemSize marks the last item of a group, so
            // the title of the following group (curGroupIndex + 1) goes above the previous view
            // with groupSpacing on both sides, unless that view already is a title. Example: group
            // size 6 and getItemStart 5.
            if (curGroupStart + 1 == ((ItemAdapterBase) adapter).getItemSize(curGroupIndex)) {
                // group title view
                if (!titleViewMap.get(prevTopSelectedChild)) {
                    curView = makeAndAddTitleView(curGroupIndex + 1, 0, prevTopSelectedChild.getTop() - groupSpacing, false);
                    curBottomEnd = curView.getTop() - groupSpacing;
                    titleViewMap.put(curView, true);
                    if (curBottomEnd <= topLimit) {
                        break;
                    }
                } else {
                    curBottomEnd = prevTopSelectedChild.getTop() - groupSpacing;
                }
            } else if ((curGroupStart + 1) % step == 0) {
                // Add verticalSpacing between different rows.
                curBottomEnd = prevTopSelectedChild.getTop() - verticalSpacing;
            } else if (titleViewMap.get(prevTopSelectedChild)) {
                // finally handle title view adjust
                curBottomEnd = prevTopSelectedChild.getTop() - groupSpacing;
            }

            if (curBottomEnd <= topLimit) {
                break;
            }

            // With fromLeft false, curBottomEnd becomes the new view's bottom and the view is
            // inserted at child index 0.
            curView = makeAndAddView(curMaxPos, curMaxPos - selectedPosition, curBottomEnd, false);
            titleViewMap.put(curView, false);

            // firstPosition follows the topmost attached item; updateSelectedItemMetadata moves
            // focus to the selected item if this view is it.
            firstPosition = curMaxPos;
            updateSelectedItemMetadata();
            curMaxPos--;
            curGroupIndex = ((ItemAdapterBase) adapter).getItemEnd(curMaxPos);
            // Past position 0 the group value is negative, so the title for group 0 is added above
            // the first item and filling ends on the next check.
            if (curGroupIndex < 0) {
                Log.d(TAG, "curGroupIndex < 0, make first TitleView");
                curView = makeAndAddTitleView(curGroupIndex + 1, 0, curView.getTop() - groupSpacing, false);
                curBottomEnd = curView.getTop() - groupSpacing;
                titleViewMap.put(curView, true);
            }
            prevTopSelectedChild = curView;

        }
    }

    /**
     * Appends views below the last child: items from lastPosition + 1 on, with a title before the
     * first item of each group, until the next top edge reaches availableHeight or the items run
     * out. Items are added at the end of the child list with y as their top.
     */
    private void fillToGalleryBottom() {
        Log.d(TAG, "fillToGalleryBottom");
        final int numColumns = this.numColumns;
        final int verticalSpacing = this.verticalSpacing;
        final int groupSpacing = this.groupSpacing;
        // Bottom limit in local coordinates: the view's height minus the bottom padding and half
        // the vertical spacing.
        final int availableHeight = getBottom() - getTop() - getPaddingBottom() - (verticalSpacing / 2);
        int count = getChildCount();
        int curMaxPos;
        View prevSelectedChild = getChildAt(count - 1);

        int nextBottom;
        int curGroupStart;
        int curGroupIndex;

        View curView = null;

        final int step = singleRowMode ? 1 : numColumns;

        if (prevSelectedChild != null) {
            curMaxPos = lastPosition + 1;
            // A position that starts a row (position % step == 0) goes below the last child plus
            // spacing; otherwise it shares the last child's row and takes its top. Example: step
            // 4, lastPosition 7 gives 8, a new row.
            if (curMaxPos % step == 0) {
                // Add verticalSpacing between different rows.
                nextBottom = prevSelectedChild.getBottom() + verticalSpacing;
            } else {
                nextBottom = prevSelectedChild.getTop();
            }
        } else {
            // With no children, filling starts at the last item with firstPosition set to it, from
            // the top padding, and atBoundary is set so a running fling ends.
            curMaxPos = itemCount - 1;
            firstPosition = curMaxPos;
            nextBottom = getPaddingTop();
            atBoundary = true;
        }

        curGroupIndex = ((ItemAdapterBase) adapter).getItemEnd(curMaxPos);

        while (nextBottom < availableHeight && curMaxPos < itemCount) {
            curGroupStart = ((ItemAdapterBase) adapter).getItemStart(curMaxPos);

            // The first item of a group (getItemStart 0) gets its group's title below the previous
            // view, and then sits groupSpacing below that title; if the previous view already is a
            // title, only the spacing is applied.
            if (curGroupStart == 0) {
                // group title view
                if (!titleViewMap.get(prevSelectedChild)) {
                    curView = makeAndAddTitleView(curGroupIndex, 0, prevSelectedChild.getBottom() + groupSpacing, true);
                    nextBottom = curView.getBottom() + groupSpacing;
                    titleViewMap.put(curView, true);
                    if (nextBottom >= availableHeight) {
                        break;
                    }
                } else {
                    nextBottom = prevSelectedChild.getBottom() + groupSpacing;
                }
            } else if (curGroupStart % step == 0) {
                // Add verticalSpacing between different rows.
                nextBottom = prevSelectedChild.getBottom() + verticalSpacing;
            }

            curView = makeAndAddView(curMaxPos, curMaxPos - selectedPosition, nextBottom, true);
            titleViewMap.put(curView, false);

            // lastPosition follows the bottommost attached item so the next call continues after
            // it.
            lastPosition = curMaxPos;
            curMaxPos++;
            updateSelectedItemMetadata();
            curGroupIndex = ((ItemAdapterBase) adapter).getItemEnd(curMaxPos);
            prevSelectedChild = curView;
            Log.d(TAG, "mLastPosition = " + lastPosition + ";curPosition = " + curMaxPos);
        }
        Log.d(TAG, "mLastPosition = " + lastPosition);
    }

    /**
     * Obtain a new view from the adapter and add it to our list of children.
     * 
     * @param position Logical position in the list
     * @param offset Offset from the selected position
     * @param x Top coordinate (when fromLeft) or bottom coordinate of the view
     * @param fromLeft Is this being added below the existing children?
     * @return View that was added
     */
    private View makeAndAddView(int position, int offset, int x, boolean fromLeft) {
        Log.d(TAG, "makeAndAddView " + position);
        View child;
        Log.d(TAG, "get new View at " + position);
        // Each call asks the adapter for a new view with a null convertView, then positions it by
        // adapter position and by offset from the selection.
        child = adapter.getView(position, null, this);
        layoutItemView(position, child, offset, x, fromLeft);
        Log.d(TAG, "getChildCount() " + getChildCount());
        return child;
    }

    private View makeAndAddTitleView(int position, int offset, int y, boolean fromTop) {
        Log.d(TAG, "makeAndAddTitleView " + position);
        View child;
        // Unless the data changed, a title detached earlier is taken from titleRecycler by its
        // group value and its previous extents are recorded; otherwise the adapter's getItemView
        // builds a new one.
        if (!dataChanged) {
            Log.d(TAG, "try to find cached view at " + position);
            child = titleRecycler.get(position);
            if (child != null) {
                Log.d(TAG, "found cached view at " + position);
                int childTop = child.getTop();
                maxCachedBottom = Math.max(maxCachedBottom, childTop + child.getMeasuredHeight());
                minCachedTop = Math.min(minCachedTop, childTop);
                layoutTitleView(child, offset, y, fromTop);
                return child;
            }
        }
        Log.d(TAG, "get new View at " + position);
        child = ((ItemAdapterBase) adapter).getItemView(position, null, this);
        layoutTitleView(child, offset, y, fromTop);
        return child;
    }

    private void layoutTitleView(View child, int offset, int y, boolean fromTop) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }


        // With fromTop, the view is appended and y is its top; otherwise it is inserted at index 0
        // and y is its bottom.
        if (fromTop) {
            addViewInLayout(child, -1, lp);
        } else {
            addViewInLayout(child, 0, lp);
        }
        // Titles are never selected or focusable, so selection and focus always stay on item
        // views.
        child.setSelected(false);
        child.setFocusable(false);
        // The child spec takes the top and bottom padding plus verticalSpacing off the space a
        // child may use; the width takes off the side padding.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, mSpinnerPadding.top + mSpinnerPadding.bottom + verticalSpacing, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, mSpinnerPadding.left + mSpinnerPadding.right, lp.width);

        child.measure(childWidthSpec, childHeightSpec);
        // Titles start at x 0 at their measured width, unlike items, which are placed in columns.
        int childLeft = 0;
        int childRight = childLeft + child.getMeasuredWidth();
        int childBottom;
        int childTop;
        int height = child.getMeasuredHeight();
        if (fromTop) {
            childTop = y;
            childBottom = y + height;
        } else {
            childTop = y - height;
            childBottom = y;
        }
        child.layout(childLeft, childTop, childRight, childBottom);
        titleHeight = childBottom - childTop;

    }

    private void layoutItemView(int position, View child, int offset, int y, boolean fromTop) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }


        if (fromTop) {
            addViewInLayout(child, -1, lp);
        } else {
            addViewInLayout(child, 0, lp);
        }
        // Only the item at offset 0 from the selected position is marked selected when it is
        // attached.
        child.setSelected(offset == 0);

        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, mSpinnerPadding.top + mSpinnerPadding.bottom + verticalSpacing, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, mSpinnerPadding.left + mSpinnerPadding.right, lp.width);

        child.measure(childWidthSpec, childHeightSpec);
        // Column placement is computed from the measured sizes, because the child gets its bounds
        // only a few lines below.
        int childLeft = calculateLeft(position, child, true);
        int childRight = childLeft + child.getMeasuredWidth();
        int childBottom;
        int childTop;
        int height = child.getMeasuredHeight();
        if (fromTop) {
            childTop = y;
            childBottom = y + height;
        } else {
            childTop = y - height;
            childBottom = y;
        }
        // The anchors are computed once, from the first item laid out, and then stay fixed.
        // Example: anchorChildOffset 2, height 180, verticalSpacing 20 gives topAnchor 360 and
        // bottomAnchor 740.
        if (topAnchor == -1) {
            topAnchor = anchorChildOffset * height;
            bottomAnchor = topAnchor + (height * 2) + verticalSpacing;
        }

        child.layout(childLeft, childTop, childRight, childBottom);
        itemHeight = childBottom - childTop;

    }

    private int calculateLeft(int position, View child, boolean duringLayout) {
        ItemAdapterBase adapter = ((ItemAdapterBase) this.adapter);
        // During layout the measured sizes are used because final sizes may not be set yet;
        // otherwise the current sizes are used.
        final int width = duringLayout ? getMeasuredWidth() : getWidth();
        final int childWidth = duringLayout ? child.getMeasuredWidth() : child.getWidth();
        int childLeft;
        final int numColumns = singleRowMode ? 1 : this.numColumns;
        // Space left after the padding, the cells and the gaps between them; half of it goes to
        // the left so the row is centered.
        final int freeSpace = width - mSpinnerPadding.right - mSpinnerPadding.left - childWidth * numColumns - horizontalSpacing * (numColumns - 1);
        // The column comes from the position inside the group, so every group starts a new row at
        // column 0.
        final int curPosInGroup = adapter.getItemStart(position) % numColumns;

        // Example: width 1280, side padding 40, cell 280, 4 columns, spacing 20 gives free space
        // 20, so column 2 starts at 40 + 10 + 2 * 300 = 650.
        childLeft = mSpinnerPadding.left + freeSpace / 2 + curPosInGroup * (childWidth + horizontalSpacing);
        Log.d(TAG, "calculateLeft pos, " + position + " childLeft = " + childLeft);
        return childLeft;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Every event goes through the gesture detector first; up and cancel then clear the press
        // and may report idle. Returning true keeps the rest of the gesture coming to this view.
        gestureDetector.onTouchEvent(event);

        if (action == MotionEvent.ACTION_UP) {
            // Helper method for lifted finger
            handleTouchUp();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handleTouchCancel();
        }

        return true;
    }

    /**
     * Scrolls the touched item to the center and clicks on it if allowed.
     * 
     * @return True if an item was touched.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (touchedPosition >= 0) {
            // touchedPosition - firstPosition is used as the child index of the tapped item to
            // scroll it to the center.
            scrollChildToCenter(touchedPosition - firstPosition);

            // The click fires for any touched item when callbackOnUnselectedItemClick is true, and
            // otherwise only for the selected one.
            if (callbackOnUnselectedItemClick || touchedPosition == selectedPosition) {
                long id = adapter.getItemId(touchedPosition);

                performItemClick(touchedView, touchedPosition, id);
            }
            return true;
        }
        return false;
    }

    /**
     * Event that doesn't get any useful callback.
     * 
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!callbackDuringFling) {
            // We don't want to have a callback while scrolling during a fling.
            // So we remove
            // any pending runnables.
            removeCallbacks(idleRunnable);

            if (!scrolling) {
                scrolling = true;
            }
        }

        // The velocity is negated: a finger flung upward (negative velocityY) starts a positive
        // scroller motion, which FlingRunnable.run turns into negative deltas that move the
        // children up.
        flingRunnable.fling((int) -velocityY);

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The parent is asked not to intercept, so an enclosing scrolling container cannot take
        // over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (!callbackDuringFling) {
            if (firstScroll) {
                if (!scrolling) {
                    scrolling = true;
                }
                // Posted only on the first scroll of a gesture, so scrolling clears 250 ms after
                // the drag began.
                postDelayed(idleRunnable, 250);

                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }

            }
        } else {
            if (scrolling) {
                scrolling = false;
            }
        }
        // distanceY is how far the finger moved up since the last event, so it is negated to make
        // the children follow. Example: finger up 15 px gives distanceY 15 and
        // trackMotionScroll(-15).
        trackMotionScroll((int) distanceY * -1);
        firstScroll = false;
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Kill any existing fling/scroll
        flingRunnable.endFling(false);

        // Get the item's view that was touched
        int xPos = (int) e.getX();
        int yPos = (int) e.getY();
        touchedPosition = pointToPosition(xPos, yPos);

        if (touchedPosition >= 0) {
            // The touched position minus firstPosition is used as the child index for the pressed
            // state.
            touchedView = getChildAt(touchedPosition - firstPosition);
            touchedView.setPressed(true);
        }

        // Reset the multiple-scroll tracking state
        firstScroll = true;
        // Removing any layout transition also lets requestLayout calls go through again, since
        // this class ignores them while a transition is set.
        setLayoutTransition(null);
        // Must return true to get onScroll and onFling events
        return true;
    }

    void handleTouchUp() {
        // Idle is reported here only when no fling is running; a running fling reports it from
        // finishScroll when it ends.
        if (flingRunnable.scroller.isFinished()) {
            scrollIntoSlots();
        }
        clearPressedState();
    }

    void handleTouchCancel() {
        handleTouchUp();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press that did not start on an item does nothing.
        if (touchedPosition < 0) {
            return;
        }

        final long id = getItemIdAtPosition(touchedPosition);
        showContextMenuForItem(touchedView, touchedPosition, id);
    }

    private void setViewPressed(View pressed) {
        if (pressed != null) {
            pressed.setPressed(true);
        }

        // The pressed state is set on the given child and on this view itself.
        setPressed(true);
    }

    private void clearPressedState() {

        // Clears the pressed state on every attached child, titles included, and then on this
        // view.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.setPressed(false);
        }
        setPressed(false);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Show the pressed state on the selected child
        if (selectedChild != null) {
            // Only the selected child mirrors this view's pressed state; other children are left
            // alone.
            selectedChild.setPressed(pressed);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View view) {
        final int longPressPosition = getPositionForView(view);
        // A negative position means the view is not an attached item, so no menu is shown.
        if (longPressPosition < 0) {
            return false;
        }

        final long longPressId = adapter.getItemId(longPressPosition);
        return showContextMenuForItem(view, longPressPosition, longPressId);
    }

    @Override
    public boolean showContextMenu() {
        // Only while this view is pressed and an item is selected; the child index is taken as
        // selectedPosition - firstPosition.
        if (isPressed() && selectedPosition >= 0) {
            int index = selectedPosition - firstPosition;
            View v = getChildAt(index);
            return showContextMenuForItem(v, selectedPosition, selectedRowId);
        }
        return false;
    }

    private boolean showContextMenuForItem(View view, int position, long id) {

        // The info is stored first and this view is passed upward as the child, so the parent
        // builds the menu from getContextMenuInfo.
        contextMenuInfo = new AliCoverAdapterView.AdapterContextMenuInfo(view, position, id);
        return super.showContextMenuForChild(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Steals the navigation and click key events from the children.
        final int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Up, down, center and enter go straight to this view's onKeyDown and onKeyUp and
            // never reach the focused child; other keys take the normal dispatch path.
            return event.dispatch(this);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int oldSel = getSelectedItemPosition();
        boolean handled = false;
        boolean moved = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Menu is left unconsumed so it can be handled elsewhere.
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                moved = moveLeft();
                if (moved)
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                handled = true;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                moved = moveRight();
                if (moved)
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (moveUp())
                    playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                handled = true;
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (moveDown())
                    playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                // After moving, down still returns false, so the event counts as not consumed and
                // super.onKeyDown is not called.
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only the flag is set on key down; handled stays false, so the base class also
                // sees the key.
                centerKeyDown = true;
                break;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                flingRunnable.scroller.isFinished();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                handled = true;
                // A click happens only for a press that began here and only when items exist; the
                // selected child is shown pressed for the platform's pressed-state duration before
                // clearPressedState runs.
                if (centerKeyDown && itemCount > 0) {
                    setViewPressed(selectedChild);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearPressedState();
                        }
                    }, ViewConfiguration.getPressedStateDuration());
                    View curView = getChildAt(selectedPosition - firstPosition);
                    // The click goes to the child at index selectedPosition - firstPosition with
                    // the adapter's id for the selected position.
                    performItemClick(curView, selectedPosition, adapter.getItemId(selectedPosition));
                }
                centerKeyDown = false;
                break;
        }
        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * Scrolls to the child view to the left.
     * 
     * @return whether the scroll was started
     */
    boolean moveLeft() {
        ItemAdapterBase adapter = (ItemAdapterBase) this.adapter;
        int position = selectedPosition - 1;
        boolean needSection = false;
        if (position >= 0) {
            // needSection is true when the previous position is in a different group, so
            // scrollToPosition leaves room for that group's title. Example: selected is the first
            // item of group 2, so position - 1 belongs to group 1.
            needSection = adapter.getItemEnd(position) != adapter.getItemEnd(selectedPosition);
        } else {
            return false;
        }
        return scrollToPosition(position, needSection);
    }

    /**
     * Scrolls to the child view to the right.
     * 
     * @return whether the scroll was started
     */
    boolean moveRight() {
        ItemAdapterBase adapter = (ItemAdapterBase) this.adapter;

        int position = selectedPosition + 1;
        boolean needSection = false;

        if (position < getCount()) {
            // needSection is true when the next position starts a different group.
            needSection = adapter.getItemEnd(position) != adapter.getItemEnd(selectedPosition);
        } else {
            return false;
        }
        return scrollToPosition(position, needSection);
    }

    /**
     * Scrolls to the child view in the row above.
     */
    boolean moveUp() {
        ItemAdapterBase adapter = (ItemAdapterBase) this.adapter;
        int position = selectedPosition - numColumns;
        boolean needSection = false;
        int curStart;
        int thisGroupIndex = adapter.getItemEnd(selectedPosition);
        // Looks back up to numColumns positions; if all of them share the current group, the
        // target stays selectedPosition - numColumns, one row straight up.
        for (int i = 1; i <= numColumns; i++) {
            if (selectedPosition - i < 0) {
                // Running past position 0 before any group change means there is no row above, so
                // the move is refused.
                return false;
            }
            int prevGroupIndex = adapter.getItemEnd(selectedPosition - i);
            if (prevGroupIndex != thisGroupIndex) {
                // Target child is located at previous section
                int selGroupSize = adapter.getItemSize(prevGroupIndex) - 1;
                // Column of the previous group's last item; the empty loop then steps back from
                // that item until it reaches the current column, or stays on it when the current
                // column is to its right. Example: 4 columns, previous group of 7 ends at column
                // 2, current column 0, so the target is two positions before that last item.
                int lastosInSection = selGroupSize % numColumns;
                curStart = adapter.getItemStart(selectedPosition) % numColumns;
                position = selectedPosition - i;
                for (; lastosInSection > curStart; lastosInSection--, position--) {
                }
                needSection = true;
                break;
            }
        }

        return scrollToPositionWithDuration(position, needSection, animationDuration);
    }

    /**
     * Scrolls to the child view in the row below.
     */
    boolean moveDown() {
        ItemAdapterBase adapter = (ItemAdapterBase) this.adapter;
        int position = selectedPosition;
        boolean needSection = false;

        // Scans the next numColumns positions. A group value of -1 stops the move, so nothing
        // happens when the data ends before a group change is found.
        int thisGroupIndex = adapter.getItemEnd(selectedPosition);
        int groupSize = adapter.getItemSize(thisGroupIndex);
        int curRow = adapter.getItemStart(selectedPosition) / numColumns;
        for (int i = 1; i <= numColumns; i++) {
            int curStart = adapter.getItemStart(selectedPosition + i);
            int nextGroupIndex = adapter.getItemEnd(selectedPosition + i);
            Log.d(TAG, "nextGroupIndex = " + nextGroupIndex);
            if (nextGroupIndex == -1) {
                return false;
            }
            if (nextGroupIndex != thisGroupIndex) {
                // Target child is located at next Section
                needSection = true;
                // Entering the next group, the target starts at its first item and steps to the
                // current column, capped at the group's last item. Example: current column 2 and a
                // next group of 2 items give its last item.
                int nextGroupSize = adapter.getItemSize(nextGroupIndex);
                int curCol = adapter.getItemStart(selectedPosition) % numColumns;
                position = selectedPosition + i;
                for (int preCount = 0; preCount < curCol && position < selectedPosition + i + nextGroupSize - 1; preCount++, position++) {

                }
                break;
            } else {
                position = selectedPosition + i;
                // Inside the same group, the scan stops early on the group's last item when it
                // lies on a lower row. Example: 4 columns, group of 10, selection at index 7
                // (column 3) gives index 9, the last item.
                if ((curStart / numColumns) > curRow && curStart == groupSize - 1) {
                    // Handle the new row
                    break;
                }
            }
        }
        return scrollToPositionWithDuration(position, needSection, animationDuration);
    }

    private boolean scrollChildToCenter(int centerChild) {
        int centerH = getCenterOfGallery();
        View child = getChildAt(centerChild);
        if (null != child) {
            // centerChild is a child index; the delta brings that child's center to the view's
            // center. Example: view center 370, child center 520 gives -150, a scroll up.
            int deltaY = centerH - getViewCenterY(child);

            flingRunnable.smoothScrollBy(deltaY);
            return true;
        }
        return false;
    }

    private boolean scrollToPosition(int targetPos, boolean refocus) {
        // For keyDown animation, should wait until last smooth scroll animation is done
        if (!flingRunnable.scroller.isFinished()) {
            return false;
        }

        if (targetPos < 0) {
            targetPos = 0;
        }

        if (targetPos >= getCount()) {
            targetPos = getCount() - 1;
        }

        final ItemAdapterBase adapter = (ItemAdapterBase) this.adapter;
        final int count = getChildCount();
        View targetChild = getChildAt(getChildIndex(targetPos));
        Log.d(TAG, "scrollToPosition targetPos = " + targetPos);
        int posInGroup = adapter.getItemStart(targetPos);
        final int verticalSpacing = this.verticalSpacing;
        final int groupSpacing = this.groupSpacing;
        int deltaY = 0;
        if (targetChild == null) {
            Log.d(TAG, "targetChild is null");
            // The target is not attached and lies below: with refocus, the last child's top (if it
            // is a title) or its bottom plus groupSpacing is scrolled to the top limit; otherwise
            // one item row plus spacing past the last child is scrolled to the bottom limit.
            if (targetPos > lastPosition) {
                if (refocus) {
                    int tChildIdx = count - 1;
                    int tChildBottom;
                    if (titleViewMap.get(getChildAt(tChildIdx))) {
                        // its title view
                        tChildBottom = getChildAt(tChildIdx).getTop();
                    } else {
                        tChildBottom = getChildAt(tChildIdx).getBottom() + groupSpacing;
                    }
                    deltaY = mSpinnerPadding.top + verticalSpacing / 2 - tChildBottom;
                } else {
                    int curBottomEnd = verticalSpacing + itemHeight + getChildAt(getChildCount() - 1).getBottom();
                    deltaY = getHeight() - mSpinnerPadding.bottom - verticalSpacing / 2 - curBottomEnd;
                }
                Log.d(TAG, "targetPos > getLastVisiblePosition()");
            } else {
                // The target lies above firstPosition: its top is estimated from child 0 as one
                // row above it, or a row plus a title and spacing when crossing groups, then
                // brought to the top limit.
                int tChildTop = getChildAt(0).getTop();
                if (refocus) {
                    if (titleViewMap.get(getChildAt(0))) {
                        tChildTop -= itemHeight + groupSpacing;
                    } else {
                        tChildTop -= groupSpacing * 2 + itemHeight + titleHeight;
                    }
                } else {
                    tChildTop -= verticalSpacing + getChildAt(0).getHeight();
                }
                // A target in its group's first row also gets room for that group's title above
                // it.
                if (posInGroup < numColumns) {
                    // leave room for the group title view
                    tChildTop -= titleHeight + groupSpacing;
                }
                deltaY = mSpinnerPadding.top + verticalSpacing / 2 - tChildTop;
                Log.d(TAG, "targetPos < mFirstPosition");
            }
        } else {
            int curTop = targetChild.getTop();
            final int curBottom = targetChild.getBottom();

            if (targetPos > selectedPosition) {
                // Moving forward across groups, the target's title top goes to the top limit.
                // Example: target top 500, groupSpacing 20, titleHeight 60, top padding 30,
                // verticalSpacing 20 gives 40 - 420 = -380.
                if (refocus) {
                    int tChildTop = getChildAt(getChildIndex(targetPos)).getTop() - groupSpacing - titleHeight;
                    deltaY = mSpinnerPadding.top + verticalSpacing / 2 - tChildTop;
                    Log.d(TAG, "targetPos > mSelectedPosition spanGroup");
                } else if (curBottom + mSpinnerPadding.bottom > getHeight()) {
                    deltaY = getHeight() - mSpinnerPadding.bottom - verticalSpacing / 2 - targetChild.getBottom();
                } else {
                    setSelectedPositionInt(targetPos);
                }
            } else {
                if (posInGroup < numColumns) {
                    curTop -= groupSpacing + titleHeight;
                }
                int topY = mSpinnerPadding.top + verticalSpacing / 2;
                // Moving back, the view scrolls down only when the target, or its title when it is
                // in the group's first row, sits above the top limit.
                if (curTop < topY) {
                    deltaY = topY - curTop;
                    Log.d(TAG, "targetTop  < mSpinnerPadding.top : " + curTop + "<" + mSpinnerPadding.top);
                }
            }
        }

        Log.d(TAG, "scrollToPosition distance = " + deltaY);
        // The selection moves before the animation starts, so the focus frame is placed on the
        // target's current rectangle.
        setSelectedPositionInt(targetPos);
        flingRunnable.smoothScrollBy(deltaY);
        return true;
    }

    private boolean scrollToPositionWithDuration(int targetPos, boolean refocus, int duration) {
        // For keyDown animation, should wait until last smooth scroll animation is done
        if (!flingRunnable.scroller.isFinished()) {
            // While an animation runs this returns true without moving, so moveUp and moveDown
            // report success and onKeyDown still plays the sound.
            return true;
        }

        if (targetPos < 0) {
            targetPos = 0;
        }

        if (targetPos >= getCount()) {
            targetPos = getCount() - 1;
        }

        final ItemAdapterBase adapter = (ItemAdapterBase) this.adapter;
        // The anchor is read once, before the branches; it is still -1 if no item has been laid
        // out yet.
        final int topAnchor = getTopAnchor();
        final int count = getChildCount();
        int childIndex = getChildIndex(targetPos);
        View targetChild = getChildAt(childIndex);
        Log.d(TAG, "scrollToPosition targetPos = " + targetPos);
        int posInGroup = adapter.getItemStart(targetPos);
        Log.d(TAG, "childPos:" + targetPos + ";index:" + childIndex);
        // layout for view
        final int verticalSpacing = this.verticalSpacing;
        final int groupSpacing = this.groupSpacing;
        int deltaY = 0;
        if (targetChild == null) {
            Log.d(TAG, "targetChild is null");
            // happen when the targetChild's index is beyond the visible children
            if (targetPos > lastPosition) {
                if (refocus) {
                    int tChildIdx = count - 1;
                    int tChildBottom;
                    if (titleViewMap.get(getChildAt(tChildIdx))) {
                        // its title view
                        tChildBottom = getChildAt(tChildIdx).getTop();
                    } else {
                        tChildBottom = getChildAt(tChildIdx).getBottom() + groupSpacing;
                    }
                    deltaY = mSpinnerPadding.top + verticalSpacing / 2 - tChildBottom;
                } else {
                    int curBottomEnd = verticalSpacing + itemHeight + getChildAt(getChildCount() - 1).getBottom();
                    deltaY = getHeight() - mSpinnerPadding.bottom - verticalSpacing / 2 - curBottomEnd;
                }
                Log.d(TAG, "targetPos > getLastVisiblePosition()");
            } else {
                int tChildTop = getChildAt(0).getTop();
                if (refocus) {
                    if (titleViewMap.get(getChildAt(0))) {
                        tChildTop -= itemHeight + groupSpacing;
                    } else {
                        tChildTop -= groupSpacing * 2 + itemHeight + titleHeight;
                    }
                } else {
                    tChildTop -= verticalSpacing + getChildAt(0).getHeight();
                }
                if (posInGroup < numColumns) {
                    // leave room for the group title view
                    tChildTop -= titleHeight + groupSpacing;
                }
                deltaY = mSpinnerPadding.top + verticalSpacing / 2 - tChildTop;
                Log.d(TAG, "targetPos < mFirstPosition");
            }
        } else {
            final int curTop = targetChild.getTop();
            final int curBottom = targetChild.getBottom();

            if (targetPos > selectedPosition) {
                // Moving forward across groups, the target is placed below topAnchor by its title
                // height, the group spacing and half the row spacing.
                if (refocus) {
                    deltaY = topAnchor - curTop + groupSpacing + titleHeight + (verticalSpacing / 2);
                    Log.d(TAG, "targetPos > mSelectedPosition spanGroup");
                } else {
                    // Moving forward inside a group, a target reaching past the bottom padding is
                    // aligned to the bottom limit; otherwise its top goes to topAnchor. Example:
                    // topAnchor 200 and target top 640 give -440.
                    if (curBottom + mSpinnerPadding.bottom > getHeight()) {
                        final int bottomY = getHeight() - mSpinnerPadding.bottom - verticalSpacing / 2;
                        deltaY = bottomY - curBottom;
                    } else {
                        deltaY = topAnchor - curTop;
                    }
                }

            } else {
                // still in previous View
                int visibleTop = curTop;
                if (posInGroup < numColumns) {
                    // leave room for the group title view
                    visibleTop -= groupSpacing + titleHeight;
                }
                int topY = mSpinnerPadding.top + verticalSpacing / 2;
                if (visibleTop < topY) {
                    deltaY = topY - visibleTop;
                    Log.d(TAG, "targetTop  < mSpinnerPadding.top : " + visibleTop + "<" + mSpinnerPadding.top);
                }
            }

        }

        // The distance is clamped by computeScrollAmount, with the sign choosing the direction, so
        // the first and last items stop at their limits.
        deltaY = computeScrollAmount(deltaY<0, deltaY);
        Log.d(TAG, "scrollToPosition distance = " + deltaY);
        flingRunnable.smoothScrollByDuration(deltaY, duration);
        // The selection moves after the animation starts, so setSelectedPositionInt sees an
        // unfinished scroller and places the focus frame where the target will land.
        setSelectedPositionInt(targetPos);
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Log.d(TAG, "requestChildFocus");
        super.requestChildFocus(child, focused);
    }

    private View getChildAtPosition(int targetPos) {
        final int count = getChildCount();
        if (targetPos >= 0 && targetPos < count) {
            final int index = getChildIndex(targetPos);
            return getChildAt(index);
        }
        return null;
    }

    @Override
    public void setSelectedPositionInt(int position) {
        Log.d(TAG, "setSelectedPositionInt");
        super.setSelectedPositionInt(position);
        // nextSelectedPosition is kept equal to the selection, and focus moves to the new child
        // before the frame is updated.
        nextSelectedPosition = position;
        updateSelectedItemMetadata();
        final View selChild = getChildAt(getChildIndex(position));
        final int posInGrid = ((ItemAdapterBase) adapter).getItemStart(position);

        // When the selected item is not attached, the focus frame is left where it is.
        if (selChild == null) {
             return;
        }
         /* Set the position of focus view*/
        if (focusFrame != null) {
            if (!flingRunnable.scroller.isFinished()) {
                // Updates the scroller's current values before the start and final y are read to
                // predict where the child will end up.
                flingRunnable.scroller.computeScrollOffset();
                final Rect selRect = getViewScreenRect(selChild);
                final int selTop = selChild.getTop();
                final int selBottom = selChild.getBottom();
                /* dy is the y difference between the current rect and the rect after scrolling */
                int dy = 0;
                if(posInGrid == 1){
                    Log.d(TAG, "1 " + selRect);
                    Log.d(TAG, "getFinalY=" + flingRunnable.scroller.getFinalY() + ";getStartY()=" + flingRunnable.scroller.getStartY() + ";titleViewHeight:" + titleHeight);
                    // Content moves by -(finalY - startY) over the animation, so the rectangle is
                    // shifted the same amount. Example: startY 0 and finalY 380 shift it up by
                    // 380.
                    dy = (-flingRunnable.scroller.getFinalY() + flingRunnable.scroller.getStartY());
                    selRect.offset(0, dy);
                    Log.d(TAG, "2 " + selRect);
                    setFocusRect(selRect);
                }else if(posInGrid == 0){
                    // For the first item of a group, the shift also takes off the title height,
                    // half the group spacing and the vertical spacing.
                    dy = (-flingRunnable.scroller.getFinalY() + flingRunnable.scroller.getStartY() - titleHeight - groupSpacing / 2 - verticalSpacing);
                    selRect.offset(0, dy);
                    setFocusRect(selRect);
                }else{
                    dy = flingRunnable.scroller.getFinalY() - flingRunnable.scroller.getStartY();
                    selRect.offset(0, -dy);
                    setFocusRect(selRect);
                }
                if(selTop >= getTopAnchor() && selBottom <= getBottomAnchor()){
                     setFocusRect(selRect);
                }
                Log.d(TAG, "setFocusRect in dy = " + dy);
            } else {
                // With no animation running, the frame goes straight onto the child's current
                // screen rectangle.
                setFocusRect(selChild);
            }
        }

    }

    /**
     * Moves the selected state and the focus to the child at the selected position.
     */
    private void updateSelectedItemMetadata() {
        Log.d(TAG, "updateSelectedItemMetadata");
                View oldSelectedChild = selectedChild;
                // When the selected position is not attached, getChildIndex yields the child count
                // and getChildAt null, so the current selection and focus stay as they are.
                View child = getChildAt(getChildIndex(selectedPosition));
                if (child == null) {
                    Log.d(TAG, "no focus change, exit.");
                    return;
                }
                selectedChild = child;

                // Relinquish focus from the old selected item if its and the new one is different
                if (oldSelectedChild != null && oldSelectedChild != child) {
                    oldSelectedChild.setSelected(false);
                    oldSelectedChild.clearFocus();
                    Log.d(TAG, "oldSelectedChild" + oldSelectedChild + " lose focus");
                }

                // Give focus to the new selected item
                if (child != null && !child.hasFocus()) {
                    child.setSelected(true);
                    child.setFocusable(true);
                    child.requestFocus();
                    Log.d(TAG, "child "+ child +" requestFocus");
                }
                Log.d(TAG, "child "+ child +"has focus");
    }

    private int getChildIndex(int targetPos) {
        // find the child index of the item at the given position, skipping title views
        int pos = firstPosition;
        final int count = getChildCount();

        int i = 0;
        for (; i < count; i++) {
            View child = getChildAt(i);
            if (!titleViewMap.get(child)) {
                if (pos == targetPos) {
                    break;
                }
                pos++;
            }
        }
        return i;
    }

    /**
     * Describes how the child views are aligned.
     * 
     * @param gravity
     */
    public void setGravity(int gravity) {
        // Only stored, with a layout request when the value changes.
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d(TAG, "onFocusChanged");
        // Gaining focus re-applies the current selection, so the selected child takes focus and
        // the frame moves onto it.
        if (gainFocus) {
            setSelectedPositionInt(selectedPosition);
        }
    }

    private int getScreenTitleViewCount() {
        // Number of attached children marked as titles in titleViewMap; the bottom detach scan
        // starts from it.
        int count = getChildCount();
        int titleViewCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (titleViewMap.get(child)) {
                titleViewCount++;
            }
        }
        return titleViewCount;
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        /**
         * We don't want to pass the selected state given from its parent to its children since this widget itself has a selected state to give to its
         * children.
         */
    }

    /**
     * Responsible for fling and smooth scroll behavior. Use {@link #fling(int)} to initiate a fling. Each frame is handled in {@link #run()}. A
     * FlingRunnable will keep re-posting itself until the scroll is done.
     * 
     */
    class FlingRunnable implements Runnable {
        /**
         * Tracks the decay of a fling scroll
         */
        private Scroller scroller;

        /**
         * Y value reported by the scroller on the previous frame
         */
        private int lastY;

        public FlingRunnable() {
            // The interpolator shapes startScroll animations; fling motion follows the scroller's
            // own slowdown.
            scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        }

        private void cancelPending() {
            // Removes posted frames of this runnable, so only one frame chain runs at a time.
            removeCallbacks(this);
        }

        /**
         * Flings the list.
         * 
         * @param velocityY The initial velocity of the fling in pixels per second.
         */
        public void fling(int velocityY) {
            if (velocityY == 0) {
                return;
            }
            cancelPending();

            // Negative velocities start at Integer.MAX_VALUE so the scroller can decrease without
            // reaching its minimum of 0; positive ones start at 0 and grow toward
            // Integer.MAX_VALUE.
            lastY = (velocityY < 0) ? Integer.MAX_VALUE : 0;
            scroller.fling(0, lastY, 0, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            post(this);

            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        }

        /**
         * Smoothly scrolls by the given distance using the animation duration.
         */
        public void smoothScrollBy(int distance) {
            if (distance == 0) {
                return;
            }
            cancelPending();

            lastY = 0;
            // The distance uses trackMotionScroll's sign: the scroller runs from 0 to -distance,
            // and run() turns lastY - y into steps adding up to distance. Example: distance -380
            // runs the scroller from 0 to 380, moving the children up 380 px in total.
            scroller.startScroll(0, 0, 0, -distance, animationDuration);

            post(this);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        public void smoothScrollByDuration(int distance, int duration) {
            if (distance == 0) {
                return;
            }
            cancelPending();

            lastY = 0;
            // Same as smoothScrollBy, with an explicit duration in milliseconds in place of
            // animationDuration.
            scroller.startScroll(0, 0, 0, -distance, duration);

            post(this);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        /**
         * Stops the current fling or scroll immediately.
         * 
         * @param finallSnap Whether to report the idle state through scrollIntoSlots.
         */
        public void endFling(boolean finallSnap) {
            // Posted frames are removed before finishing, so no frame can run after the scroller
            // is forced to end.
            removeCallbacks(this);
            finishScroll(finallSnap);
        }

        private void finishScroll(boolean finallSnap) {
            // The scroller is forced to finish first, so setSelectedPositionInt below sees it
            // finished and puts the frame on the child's actual rectangle.
            scroller.forceFinished(true);
            endScrolling();
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            setSelectedPositionInt(selectedPosition);
            if (finallSnap) {
                scrollIntoSlots();
            }
        }

        private void removeOffscreenViews() {
            // Looks at recycled positions from two rows above firstPosition down to one row above
            // it, and at one row starting a row past firstPosition plus the child count, and
            // removes the detached views found there.
            int upCachePos = firstPosition - numColumns * 2;
            final int downCachePos = firstPosition + getChildCount() + numColumns;
            if (upCachePos < 0) {
                upCachePos = 0;
            }

            View cachedView;
            // for delete top offscreen views
            for (int i = upCachePos; i < firstPosition - numColumns; i++) {
                cachedView = itemRecycler.get(i);
                if (cachedView != null) {
                    removeDetachedView(cachedView, true);
                    Log.d(TAG, "removeDetachedView at upCachedPos" + i);
                }
            }

            // for delete bottom offscreen views
            for (int i = downCachePos; i < numColumns + downCachePos; i++) {
                cachedView = itemRecycler.get(i);
                if (cachedView != null) {
                    removeDetachedView(cachedView, true);
                    Log.d(TAG, "removeDetachedView at downCachePos" + i);
                }
            }
        }

        @Override
        public void run() {
            if (itemCount == 0) {
                // With no items, the animation ends at once and idle is reported.
                finishScroll(true);
                return;
            }

            // Reset every frame; the fill methods set it when they find no children to build from,
            // which ends the animation after this frame.
            atBoundary = false;

            final Scroller scroller = this.scroller;
            final boolean more = scroller.computeScrollOffset();
            final int y = scroller.getCurrY();

            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = lastY - y;

            // Pretend that each frame of a fling scroll is a touch scroll
            if (delta > 0) {
                // Moving down. Use first view as the touched position
                touchedPosition = firstPosition;
                // Don't fling more than 1 screen
                delta = Math.min(getHeight() - getPaddingTop() - getPaddingBottom() - 1, delta);
            } else {
                // Moving up. Use last view as the touched position
                int offsetToLast = getChildCount() - 1;
                // The last child index counts title views as well, so this value is firstPosition
                // plus the number of children minus one.
                touchedPosition = firstPosition + offsetToLast;

                // Don't fling more than 1 screen
                delta = Math.max(-(getHeight() - getPaddingTop() - getPaddingBottom() - 1), delta);
            }
            AliGroupListView.this.trackMotionScroll(delta);

            // More frames are posted while the scroller has motion left and no fill hit a
            // boundary; otherwise the scroll finishes and reports idle.
            if (more && !atBoundary) {
                lastY = y;
                post(this);
            } else {
                finishScroll(true);
            }
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Replaces any earlier listener; null stops all scroll-state callbacks.
        scrollListener = l;
    }

    @Override
    public void requestLayout() {
        // We ignore all requests during a transition or else
        // we'll have race conditions with the starting/ending positions
        // of children in the scene
        if (getLayoutTransition() != null) {
            return;
        }
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dividerDrawable != null) {
            Log.d(TAG, "dispatchDraw draw v line");
            // The divider is drawn before the children, so it always stays underneath them; its
            // bounds are rebuilt on every draw.
            dividerDrawable.setBounds(new Rect(dividerLeft,0, dividerLeft + 10, getBottom()));
            dividerDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Exists as its own type so checkLayoutParams can require it; it adds no fields to the base
     * parameters.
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

    @Override
    protected int computeHorizontalScrollExtent() {
        // One item wide, matching the item-unit offset and range reported above.
        return 1;
    }
}
