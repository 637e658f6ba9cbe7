package sylanix.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Directional and sequential focus search over a view tree. The rects, list and comparator below
 * are scratch state shared by every call, so one instance must not run two searches at once.
 */
public class DirectionalFocusFinder {

    /**
     * One instance per thread, because the scratch fields are mutable and reused by every search.
     */
    private static final ThreadLocal<DirectionalFocusFinder> threadLocalInstance =
            new ThreadLocal<DirectionalFocusFinder>() {
                @Override
                protected DirectionalFocusFinder initialValue() {
                    return create();
                }

                protected DirectionalFocusFinder create() {
                    return new DirectionalFocusFinder();
                }
            };

    /**
     * Scratch rects reused across calls. tempRect also holds the copy of the caller's rect in
     * findNextFocusFromRect.
     */
    final android.graphics.Rect tempRect = new android.graphics.Rect();
    final android.graphics.Rect otherRect = new android.graphics.Rect();
    final android.graphics.Rect bestRect = new android.graphics.Rect();
    final FocusOrderComparator sorter = new FocusOrderComparator();
    private final java.util.ArrayList<android.view.View> focusables = new java.util.ArrayList<android.view.View>();

    /**
     * @return The current thread's instance of DirectionalFocusFinder
     */
    public static DirectionalFocusFinder getInstance() {
        return threadLocalInstance.get();
    }

    /**
     * The algorithm used for finding the next focusable view in a given direction
     * from a view that currently has focus.
     */

    /**
     * Private constructor so that no instances can be created
     */
    private DirectionalFocusFinder() {
    }

    /**
     * Find the next view to take focus in root's descendants, starting from the view
     * that currently is focused.
     *
     * @param root        Contains focused
     *                    Cannot be null.
     * @param focusedView Has focus now.
     *                    Can be null.
     * @param direction   Direction to look.
     * @return The next foucsable view, or null if none exists.
     */
    public final android.view.View findNextFocus(ViewGroup root, android.view.View focusedView,
                                                 int direction) {
        return findNextFocusInternal(root, focusedView, null, direction);
    }

    /**
     * Find the next view to take focus in root's descendants, searching from
     * a particular rectangle in root's coordinates.
     *
     * @param root          Contains focusedRect.
     *                      Cannot be null.
     * @param focusedRect   The starting point of the search.
     *                      Cannot be null.
     * @param direction     Direction to look.
     * @return The next foucsable view, or null if none exists.
     */
    public android.view.View findNextFocusFromRect(ViewGroup root, android.graphics.Rect focusedRect, int direction) {
        // Works on a copy in tempRect, so the caller's rect object is never modified here.
        tempRect.set(focusedRect);
        return findNextFocusInternal(root, null, tempRect, direction);
    }

    /**
     * Declared next-focus ids take priority over geometry. The candidate list is built from root
     * only when no declared target can take focus.
     */
    private android.view.View findNextFocusInternal(ViewGroup root, android.view.View focused,
                                                    android.graphics.Rect focusedRect, int direction) {
        android.view.View next = null;
        if (focused != null) {
            //返回焦点view指定方向(direction)的下个焦点view
            next = findFocusableDeclaredNextFocus(root, focused, direction);
        }

        if (next != null) {
            return next;
        }
        final ArrayList<android.view.View> focusables = this.focusables;
        int count = 0;
        try {
            // The shared list is emptied first, so only this search's candidates are compared.
            focusables.clear();
            root.addFocusables(focusables, direction);
            count = focusables.size();
            if (count > 0) {
                next = findNextFocusAmong(root, focused, focusedRect, direction, focusables);
            }
        } catch (Exception e) {

        } finally {
            // Emptied again afterwards, so no views stay referenced between searches.
            focusables.clear();
        }
        return next;
    }

    /**
     * Returns the declared next focus view only if it can take focus now
     * and is visible.
     */
    private android.view.View findFocusableDeclaredNextFocus(ViewGroup root, android.view.View focused, int direction) {
        // A declared target counts only if it is focusable and visible. In touch mode it must also
        // be focusable in touch mode; otherwise the geometric search runs instead.
        android.view.View result = findDeclaredNextFocus(root, direction, focused);
        boolean flag = result != null && result.isFocusable() &&
                (!result.isInTouchMode()
                        || result.isFocusableInTouchMode()) && result.getVisibility() == View.VISIBLE;
        return flag ? result : null;
    }

    /**
     * 获取焦点view指定方向的下个焦点view
     * Note: this does not test {@link android.view.View#isFocusable()} or
     * {@link android.view.View#getVisibility()} of the found view.
     *
     * @param root      The view to search in
     * @param direction Direction to look
     * @param focused   The view whose declared next focus ids are used
     * @return the nextFocus but may be not focusable
     */
    android.view.View findDeclaredNextFocus(View root, int direction, android.view.View focused) {
        // FOCUS_BACKWARD and unknown directions give null. An id is looked up under root, so a
        // view outside root's tree is never returned.
        android.view.View result = null;
        switch (direction) {
            // FOCUS_FORWARD follows the declared forward id
            case android.view.View.FOCUS_FORWARD:
                if (focused.getNextFocusForwardId() != android.view.View.NO_ID) {
                    result = root.findViewById(focused.getNextFocusForwardId());
                }
                break;
            case android.view.View.FOCUS_LEFT:
                if (focused.getNextFocusLeftId() != android.view.View.NO_ID) {
                    result = root.findViewById(focused.getNextFocusLeftId());
                }
                break;
            case android.view.View.FOCUS_RIGHT:
                if (focused.getNextFocusRightId() != android.view.View.NO_ID) {
                    result = root.findViewById(focused.getNextFocusRightId());
                }
                break;
            case android.view.View.FOCUS_UP:
                if (focused.getNextFocusUpId() != android.view.View.NO_ID) {
                    result = root.findViewById(focused.getNextFocusUpId());
                }
                break;
            case android.view.View.FOCUS_DOWN:
                if (focused.getNextFocusDownId() != android.view.View.NO_ID) {
                    result = root.findViewById(focused.getNextFocusDownId());
                }
                break;
            case android.view.View.FOCUS_BACKWARD:
                break;
        }
        return result;
    }

    /**
     * 焦点切换核心选择算法实现,代码会排序 focusables,然后再选择方向向的下一个焦点,如果是前进和后退则返回上一个和下一个view
     *
     * @param root        The root of the tree in which to search
     * @param focused     The reference view, may be null
     * @param focusedRect The starting rect, may be null
     * @param direction   Direction to look
     * @param focusables  The candidate views
     * @return The most suitable view for next focus
     */

    private android.view.View findNextFocusAmong(ViewGroup root, android.view.View focused, android.graphics.Rect focusedRect,
                                                 int direction, java.util.ArrayList<android.view.View> focusables) {
        // With a focused view, its focus rect replaces any given rect. The rect is mapped into
        // root's coordinates, so all candidates are compared in one system.
        if (focused != null) {
            if (focusedRect == null) {
                focusedRect = tempRect;
            }
            // fill in interesting rect from focused
            focused.getFocusedRect(focusedRect);
            root.offsetDescendantRectToMyCoords(focused, focusedRect);
        } else {
            // With neither a view nor a rect, a zero-size rect is used. It sits at root's visible
            // top-left for right, down and forward, or at the bottom-right for left, up and
            // backward.
            if (focusedRect == null) {
                focusedRect = tempRect;
                // make up a rect at top left or bottom right of root
                switch (direction) {
                    case android.view.View.FOCUS_RIGHT:
                    case android.view.View.FOCUS_DOWN:
                        setRectAtTopLeft(root, focusedRect);
                        break;
                    case android.view.View.FOCUS_FORWARD:
                        setRectAtTopLeft(root, focusedRect);
                        break;

                    case android.view.View.FOCUS_LEFT:
                    case android.view.View.FOCUS_UP:
                        setRectAtBottomRight(root, focusedRect);
                        break;
                    case android.view.View.FOCUS_BACKWARD:
                        setRectAtBottomRight(root, focusedRect);
                        break;
                }
            }
        }
        // Arrow directions pick by geometry, and forward/backward step through a position-sorted
        // list. Any other direction throws here, and findNextFocusInternal then returns null.
        switch (direction) {
            case android.view.View.FOCUS_LEFT:
            case android.view.View.FOCUS_RIGHT:
            case android.view.View.FOCUS_UP:
            case android.view.View.FOCUS_DOWN:
                //返回最优的焦点view来获取焦点
                return findBestCandidate(focusables, root, focused, focusedRect, direction);
            case android.view.View.FOCUS_FORWARD:
            case android.view.View.FOCUS_BACKWARD:
                //返回下一个焦点view获取焦点
                return sortAndPickFocus(focusables, root, focused, focusedRect, direction);
            default:
                throw new IllegalArgumentException("Unknown direction: " + direction);
        }
    }

    /**
     * Sorts candidates into reading order in root coordinates, then steps one place from focused.
     * The last return is reached only for other directions.
     */
    private android.view.View sortAndPickFocus(java.util.ArrayList<android.view.View> focusables, ViewGroup root, android.view.View focused, android.graphics.Rect focusedRect, int direction) {
        try {
            // The comparator needs root to map every view into one coordinate system. reset() in
            // finally drops it even if sorting throws.
            sorter.setRoot(root);
            sorter.setReverse(false);
            Collections.sort(focusables, sorter);
        } finally {
            sorter.reset();
        }
        int count = focusables.size();
        switch (direction) {
            case View.FOCUS_FORWARD:
                return getNextInList(focused, focusables, count);
            case View.FOCUS_BACKWARD:
                return getPreviousInList(focused, focusables, count);
        }
        return focusables.get(count - 1);
    }

    private void setRectAtBottomRight(ViewGroup root, android.graphics.Rect focusedRect) {
        // Scroll offsets are added because root's visible area starts at its scroll position.
        // Example: scrollY 300 and height 720 give bottom 1020.
        int rootBottom = root.getScrollY() + root.getHeight();
        int rootRight = root.getScrollX() + root.getWidth();
        focusedRect.set(rootRight, rootBottom, rootRight, rootBottom);
    }

    private void setRectAtTopLeft(ViewGroup root, android.graphics.Rect focusedRect) {
        // A zero-size point at the scrolled top-left corner of root.
        int rootTop = root.getScrollY();
        int rootLeft = root.getScrollX();
        focusedRect.set(rootLeft, rootTop, rootLeft, rootTop);
    }

    /**
     * Find the best candidate for focus among a geiven collection of
     * focusable views.
     *
     * @param focusables  The candidate views
     * @param root        The root Viewgroup
     * @param focused     that currently has focus
     * @param focusedRect The rect to search from
     * @param direction   The direction to look
     * @return The best candidate
     */
    android.view.View findBestCandidate(java.util.ArrayList<android.view.View> focusables, ViewGroup root, android.view.View focused, android.graphics.Rect focusedRect, int direction) {
        // bestRect starts as the source moved one pixel more than its own size, against the search
        // direction, so it never lies in that direction. Example: for LEFT, source left 100 and
        // width 50 give bestRect left 151, which fails source.left > candidate.left.
        android.view.View closest = null;
        // initialize the best candidate to something impossible
        // (so the first plausible view will become the best choice)
        bestRect.set(focusedRect);
        switch (direction) {
            case android.view.View.FOCUS_LEFT:
                bestRect.offset(focusedRect.width() + 1, 0);
                break;
            case android.view.View.FOCUS_RIGHT:
                bestRect.offset(-(focusedRect.width() + 1), 0);
                break;
            case android.view.View.FOCUS_UP:
                bestRect.offset(0, focusedRect.height() + 1);
                break;
            case android.view.View.FOCUS_DOWN:
                bestRect.offset(0, -(focusedRect.height() + 1));
        }

        /**
         * Select the best candidate
         */
        for (android.view.View view : focusables) {
            // The focused view and the root container are never returned.
            if (view == focused || view == root) continue;

            // get focus bounds of other view in same coordinate system
            view.getFocusedRect(otherRect);
            // Candidates use their focus rects in root coordinates, matching focusedRect.
            root.offsetDescendantRectToMyCoords(view, otherRect);

            // Comparisons are strict, so a fully tied view never displaces an earlier one in list
            // order.
            if (isBetterCandidate(direction, focusedRect, otherRect, bestRect)) {
                bestRect.set(otherRect);
                closest = view;
            }
        }
        return closest;
    }

    /**
     * @return The next focusable item after focused depending whether in FORWARD or BACKWARD mode
     */
    private static android.view.View getNextInList(android.view.View focused, java.util.ArrayList<android.view.View> focusables, int count) {
        // lastIndexOf, so a view listed twice is stepped from its last entry. A null, absent or
        // last focused view wraps to the first view, and an empty list gives null.
        if (focused != null) {
            int indexOfFoucused = focusables.lastIndexOf(focused);
            if (indexOfFoucused >= 0 && ++indexOfFoucused < count)
                return focusables.get(indexOfFoucused);
        }
        if (!focusables.isEmpty()) {
            return focusables.get(0);
        }
        return null;
    }

    /**
     * @return The previous focusable item before focused depending whether in FORWARD or BACKWARD mode
     */
    private static android.view.View getPreviousInList(android.view.View focused, ArrayList<android.view.View> focusables, int count) {
        // indexOf, so a view listed twice is stepped from its first entry. A null, absent or first
        // focused view wraps to the last view.
        if (focused != null) {
            int indexOfFocused = focusables.indexOf(focused);
            if (indexOfFocused > 0) {
                return focusables.get(indexOfFocused - 1);
            }
        }
        if (!focusables.isEmpty()) {
            return focusables.get(count - 1);
        }
        return null;
    }

    /**
     * Is rect1 a better candidate than rect2 for a focus search in a particular
     * direction from a source rect?  This is the core routine that determines
     * the order of focus searching.
     *
     * @param direction the direction (up, down, left, right)
     * @param source    The source we are searching from
     * @param rect1     The rect we're considering
     * @param rect2     The current best candidate.
     * @return Whether the considered rect is a better candidate than the current
     * best candidate.
     * @throws IllegalArgumentException when direction doesn't match one of
     *                                  {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}
     */
    boolean isBetterCandidate(int direction, android.graphics.Rect source, android.graphics.Rect rect1, android.graphics.Rect rect2) {
        // to be a better candidate, need to at least be a candidate in the first
        // place :)
        if (!isInDirection(source, rect1, direction)) {
            return false;
        }

        // we know that rect1 is a candidate... if rect2 is not a candidate,
        // rect1 is better
        if (!isInDirection(source, rect2, direction)) {
            // The initial bestRect never lies in the direction, so the first qualifying candidate
            // always wins here.
            return true;
        }

        // if rect1 is better by beam, it wins
        if (isBetterAlongDirection(direction, source, rect1, rect2)) {
            return true;
        }

        // if rect2 is better, then rect1 cant' be :)
        if (isBetterAlongDirection(direction, source, rect2, rect1)) {
            return false;
        }

        // otherwise, do fudge-tastic comparison of the major and minor axis
        return computeScore(getGapDistance(direction, source, rect1), getCenterOffset(direction, source, rect1))
                < computeScore(getGapDistance(direction, source, rect2), getCenterOffset(direction, source, rect2));
    }

    /**
     * Utility method to return whether a rect (candidate) is part of the
     * action space in a particular direction from the source rect (source)
     *
     * @param source    The source rect
     * @param candidate The rect to compare
     * @param direction the direction to look
     * @return whether the candidate is actually in the action space
     */
    boolean isInDirection(android.graphics.Rect source, android.graphics.Rect candidate, int direction) {
        // The candidate must reach further than the source in the search direction on both edges,
        // and only the search axis is tested. The second alternative admits a candidate ending
        // exactly at a zero-width source. Example: for LEFT, a source point at x=500 and a
        // candidate spanning 400..500 qualify.
        switch (direction) {
            case android.view.View.FOCUS_LEFT:
                return (source.right > candidate.right || source.left >= candidate.right)
                        && source.left > candidate.left;
            case android.view.View.FOCUS_RIGHT:
                return (source.left < candidate.left || source.right <= candidate.left)
                        && source.right < candidate.right;
            case android.view.View.FOCUS_UP:
                return (source.bottom > candidate.bottom || source.top >= candidate.bottom)
                        && source.top > candidate.top;
            case View.FOCUS_DOWN:
                return (source.top < candidate.top || source.bottom <= candidate.top)
                        && source.bottom < candidate.bottom;
        }

        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                + "FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Is candidate a better candidate than rect2 for a focus search in a particular
     * direction from a sourc rect?  A candidate overlapping the source in the
     * direction's beam wins over one that does not.
     *
     * @param direction the direction (up, down, left, right)
     * @param source    The source we are searching from
     * @param candidate The rect we're considering as the next candidate
     * @param rect2     The current best candidate.
     * @return Whether the considered rect is a better candidate than the current
     * best candidate.
     * @throws IllegalArgumentException when direction doesn't match one of
     *                                  {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}
     */
    boolean isBetterAlongDirection(int direction, android.graphics.Rect source, android.graphics.Rect candidate, android.graphics.Rect rect2) {
        // Only a candidate overlapping the source's beam (perpendicular span) can win here, and
        // only against one that does not overlap. Left/right always prefer the beam candidate.
        // Up/down prefer it only when its gap is below the other rect's far-edge offset.
        boolean candidateInBam = isOverlappingInDirection(direction, source, candidate);
        boolean cur2InBam = isOverlappingInDirection(direction, source, rect2);

        // rect1 is better if it is in bam, and not otherwise
        if (!cur2InBam && candidateInBam) {
            if (!isOnSideOf(direction, source, rect2)) {
                return true;
            } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                return true;
            } else {
                // Example for UP: source top 500 and beam candidate bottom 380 give gap 120.
                // Another rect with top 450 gives offset 50, so this returns false and the score
                // decides.
                int gapDistance = getGapDistance(direction, source, candidate);
                int minEdgeOffset = getMinEdgeOffset(direction, source, rect2);
                return gapDistance < minEdgeOffset;
            }
        } else {
            // Both in the beam or neither: no preference, and the caller falls through to the
            // score.
            return false;
        }
    }

    /**
     * Fudge-factor opportunity: how to calculate distance given major and minor
     * axis distances.
     *
     * @param majorAxisDistance distance along the search axis
     * @param minorAxisDistance distance along the axis perpendicular to the search axis
     * @return The distance.
     */
    long computeScore(int majorAxisDistance, int minorAxisDistance) {
        // The gap along the search axis weighs 13 times more than the off-axis offset, before
        // squaring. Example: major 10, minor 0 scores 1300, while major 0, minor 30 scores 900 and
        // wins. The 13L puts the major term in long arithmetic.
        return 13L * majorAxisDistance * majorAxisDistance + minorAxisDistance
                * minorAxisDistance;
    }

    /**
     * Is destRect overlapping (vertically or horizontally) in the
     * direction of to the direction of sourceRect?
     *
     * @param direction  the direction to look
     * @param sourceRect the source rect
     * @param destRect   the rect to test
     * @return True if they overlap in the direction provided?
     */

    boolean isOverlappingInDirection(int direction, android.graphics.Rect sourceRect, android.graphics.Rect destRect) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                // Edges are inclusive, so rects that only touch count as overlapping. Example:
                // source 100..200 and dest 200..300 overlap.
                return (destRect.right >= sourceRect.left) && (destRect.left <= sourceRect.right);
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return (destRect.bottom >= sourceRect.top) && (destRect.top <= sourceRect.bottom);
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN,"
                + " FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * e.g for left, is 'to' left of 'from'?
     *
     * @param direction  the direction to look
     * @param sourceRect the source rect
     * @param destRect   the rect to test
     * @return Whether destRect lies entirely on the given side of sourceRect
     */
    boolean isOnSideOf(int direction, android.graphics.Rect sourceRect, Rect destRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                // Inclusive: a rect whose near edge touches the source still lies on that side.
                return sourceRect.left >= destRect.right;
            case View.FOCUS_RIGHT:
                return sourceRect.right <= destRect.left;
            case View.FOCUS_UP:
                return sourceRect.top >= destRect.bottom;
            case View.FOCUS_DOWN:
                return sourceRect.bottom <= destRect.top;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN,"
                + " FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * @param direction  the direction to look
     * @param sourceRect the source rect
     * @param destRect   the destination rect
     * @return The distance from the edge furthest in the given direction
     * of sourceRect to the edge closest in the given direction of destRect,
     * never less than 0.
     */
    static int getGapDistance(int direction, android.graphics.Rect sourceRect, android.graphics.Rect destRect) {
        int distance = getSignedDistance(direction, sourceRect, destRect);
        // Overlapping rects count as zero gap rather than a negative one.
        return Math.max(0, distance);
    }

    /**
     * @param direction  the direction to look
     * @param sourceRect the source rect
     * @param destRect   the destination rect
     * @return The distance from the edge furthest in the given direction
     * of sourceRect to the edge closest in the given direction of destRect. If the
     * destion is not in the specified direction from the source, the return value
     * is negative.
     */
    static int getSignedDistance(int direction, android.graphics.Rect sourceRect, android.graphics.Rect destRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                // Example: for RIGHT, source right 200 and dest left 260 give 60. Overlap gives a
                // negative value.
                return sourceRect.left - destRect.right;
            case View.FOCUS_RIGHT:
                return destRect.left - sourceRect.right;
            case View.FOCUS_UP:
                return sourceRect.top - destRect.bottom;
            case View.FOCUS_DOWN:
                return destRect.top - sourceRect.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN,"
                + " FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * @param direction the direction to look
     * @param source    the source rect
     * @param dest      the destination rect
     * @return The offset between the far edges of dest and source in the
     * provided direction, never less than 1.
     */
    static int getMinEdgeOffset(int direction, android.graphics.Rect source, Rect dest) {
        // At least 1, so a touching beam candidate (gap 0) still passes gap < offset.
        return Math.max(1, getEdgeOffset(direction, source, dest));
    }

    /**
     * @param direction the direction to look
     * @param source    the source rect
     * @param dest      the destination rect
     * @return The offset between the far edges of dest and source in the
     * provided direction.
     */
    static int getEdgeOffset(int direction, android.graphics.Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
                // Far edges are compared. Example: for UP, source top 500 and dest top 450 give
                // 50.
                return source.left - dest.left;
            case View.FOCUS_RIGHT:
                return dest.right - source.right;
            case View.FOCUS_UP:
                return source.top - dest.top;
            case View.FOCUS_DOWN:
                return dest.bottom - source.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN,"
                + " FOCUS_LEFT, FOCUS_RIGHT}.");
    }


    /**
     * @param direction the direction to look
     * @param source    the source rect
     * @param dest      the destination rect
     * @return The distance from the major axis of sourceRect to the major axis of destRect
     */
    static int getCenterOffset(int direction, android.graphics.Rect source, android.graphics.Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                // Centers use integer halves. Example: top 0 height 100 and top 30 height 41 both
                // centre at 50, giving 0.
                return Math.abs((source.top + source.height() / 2) -
                        (dest.top + dest.height() / 2));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs((source.left + source.width() / 2) -
                        (dest.left + dest.width() / 2));
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN,"
                + " FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /*
     * Offsets rect between the coordinate system of descendant and that of the
     * ancestor parent, optionally clipping it to the bounds of each view on the way.
     * Throws if parent is not an ancestor of descendant.
     */
    void offsetRectToAncestor(android.view.View descendant, android.graphics.Rect rect, boolean offsetFromRawLeftTop,
                              boolean clipToBounds, android.view.View parent) {
        // already in same coord system :)
        if (descendant == parent) {
            return;
        }
        // Walks up one parent at a time until parent, the top, or a non-View parent is reached.
        ViewParent theParent = descendant.getParent();
        while (((theParent != null) && (theParent instanceof android.view.View)) && (theParent != parent)) {
            if (offsetFromRawLeftTop) {
                // Moves the rect into theParent's coordinates, then clips it to theParent's own
                // size (0,0 to width, height).
                rect.offset(descendant.getLeft() - descendant.getScrollX(),
                        descendant.getTop() - descendant.getScrollY());
                if (clipToBounds) {
                    View p = (View) theParent;
                    rect.intersect(0, 0, p.getRight() - p.getLeft(),
                            p.getBottom() - p.getTop());
                }
            } else {
                if (clipToBounds) {
                    View p = (View) theParent;
                    rect.intersect(0, 0, p.getRight() - p.getLeft(),
                            p.getBottom() - p.getTop());
                }
                // Subtracting the same offsets maps the other way, from ancestor toward
                // descendant.
                rect.offset(descendant.getScrollX() - descendant.getLeft(),
                        descendant.getScrollY() - descendant.getTop());
            }
            descendant = (View) theParent;
            theParent = descendant.getParent();
        }

        // Walking off the top without meeting parent ends here with IllegalArgumentException.
        if (theParent != parent) {
            throw new IllegalArgumentException("parameter must be a descendant of this view");
        }

        // The final hop, from the child directly under parent, is never clipped to parent's
        // bounds.
        if (offsetFromRawLeftTop) {
            rect.offset(descendant.getLeft() - descendant.getScrollX(),
                    descendant.getTop() - descendant.getScrollY());
        } else {
            rect.offset(descendant.getScrollX() - descendant.getLeft(),
                    descendant.getScrollY() - descendant.getTop());
        }
    }

    /**
     * Find the nearest touchable view to the specified view.
     *
     * @param root      The root of the tree in which to search
     * @param x         X coordinate from which to start the search
     * @param y         Y coordinate from which to start the search
     * @param direction Direction to look
     * @param deltas    Offset from the <x, y> to the edge of the nearest view. Note that this array
     *                  may already be populated with values.
     * @return The nearest touchable view, or null if none exists.
     */
    public View findNearestTouchable(ViewGroup root, int x, int y, int direction, int[] deltas) {
        // Candidates are touchables whose drawing rects are mapped into root coordinates and
        // clipped at each level. Only those within the scaled edge slop of the point count.
        ArrayList<View> touchables = root.getTouchables();
        int minDistance = Integer.MAX_VALUE;
        android.graphics.Rect rect = new android.graphics.Rect();
        int leftFudge;
        int rightFudge;
        int topFudge;
        int bottomFudge;
        android.graphics.Rect otherRect = this.otherRect;
        View closest = null;

        int numTouchables = touchables.size();

        ViewConfiguration vc = ViewConfiguration.get(root.getContext());
        int edgeSlop = vc.getScaledEdgeSlop();

        for (int i = 0; i < numTouchables; ++i) {
            View touchable = touchables.get(i);

            // get visible bounds of other view in same coordinate system
            touchable.getDrawingRect(otherRect);
            offsetRectToAncestor(touchable, otherRect, true, true, root);

            if (!isInsideEdge(x, y, otherRect, direction)) {
                continue;
            }

            // Example for LEFT: x 300 and rect right 295 give 6.
            leftFudge = x - otherRect.right + 1;
            rightFudge = otherRect.left;
            topFudge = y - otherRect.bottom + 1;
            bottomFudge = otherRect.top;

            int score = Integer.MAX_VALUE;
            switch (direction) {
                case View.FOCUS_LEFT:
                    score = leftFudge;
                    break;
                case View.FOCUS_RIGHT:
                    score = rightFudge;
                    break;
                case View.FOCUS_UP:
                    score = topFudge;
                    break;
                case View.FOCUS_DOWN:
                    score = bottomFudge;
                    break;
            }

            // Only scores below the edge slop qualify.
            if (score < edgeSlop) {
                // The first qualifier always wins. A rect inside the current best replaces it, and
                // otherwise the lower score wins unless the new rect encloses the current one.
                if (closest == null
                        || rect.contains(otherRect)
                        || (!otherRect.contains(rect) && score < minDistance)) {
                    minDistance = score;
                    rect.set(otherRect);
                    closest = touchable;

                    // Only the search-axis entry is written, and the other keeps the caller's
                    // value. Left/up are negated, so the delta points in the search direction.
                    switch (direction) {
                        case View.FOCUS_LEFT:
                            deltas[0] = -score;
                            break;
                        case View.FOCUS_RIGHT:
                            deltas[0] = score;
                            break;
                        case View.FOCUS_UP:
                            deltas[1] = -score;
                            break;
                        case View.FOCUS_DOWN:
                            deltas[1] = score;
                            break;
                    }
                }
            }
        }

        return closest;
    }

    private boolean isInsideEdge(int x, int y, Rect otherRect, int direction) {
        // The point must fall within the candidate's perpendicular span, with edges inclusive. For
        // right/down the candidate starts at or past the point; for left/up it starts at or before
        // it.
        switch (direction) {
            case View.FOCUS_LEFT:
                return otherRect.left <= x && otherRect.top <= y && y <= otherRect.bottom;
            case View.FOCUS_RIGHT:
                return otherRect.left >= x && otherRect.top <= y && y <= otherRect.bottom;
            case View.FOCUS_UP:
                return otherRect.top <= y && otherRect.left <= x && x <= otherRect.right;
            case View.FOCUS_DOWN:
                return otherRect.top >= y && otherRect.left <= x && x <= otherRect.right;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN,"
                + " FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Orders views by their position in the root: by top, then left,
     * then bottom, then right. Left and right order can be reversed.
     */
    static final class FocusOrderComparator implements Comparator<View> {

        /**
         * Scratch rects make compare allocation-free, so one comparator must not serve two sorts
         * at once.
         */
        private final Rect firstRect = new Rect();
        private final Rect secondRect = new Rect();

        /**
         * Must be set before compare, which maps through it. sortAndPickFocus sets it before
         * sorting and clears it afterwards.
         */
        private ViewGroup root;
        private boolean reverse;

        private FocusOrderComparator() {

        }

        /**
         * Clears all referenced resources when complete to avoid leaking.
         */
        public void reset() {
            root = null;
        }

        /**
         * Sets the root used for mapping view bounds to their position in
         * the parent container.
         *
         * @param root The parent container.
         */
        public void setRoot(ViewGroup root) {
            this.root = root;
        }

        /**
         * Reverse the left/right order or not.
         *
         * @param reverse whether to reverse
         */
        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        @Override
        public int compare(View first, View second) {
            if (first == second) {
                return 0;
            }

            // Drawing rects in root coordinates define the order, not focus rects.
            fillRect(first, firstRect);
            fillRect(second, secondRect);

            if (firstRect.top < secondRect.top) {
                return -1;
            }

            if (firstRect.top > secondRect.top) {
                return 1;
            }

            if (firstRect.left < secondRect.left) {
                // reverse flips only the left and right tie-breaks, never the top or bottom order.
                return reverse ? 1 : -1;
            }

            if (firstRect.left > secondRect.left) {
                return reverse ? -1 : 1;
            }

            // Favor shorter elements first.
            if (firstRect.bottom < secondRect.bottom) {
                return -1;
            }

            if (firstRect.bottom > secondRect.bottom) {
                return 1;
            }

            if (firstRect.right < secondRect.right) {
                return reverse ? 1 : -1;
            }

            if (firstRect.right > secondRect.right) {
                return reverse ? -1 : 1;
            }

            return 0;
        }

        private void fillRect(View view, Rect rect) {
            view.getDrawingRect(rect);
            root.offsetDescendantRectToMyCoords(view, rect);
        }

    }

}
