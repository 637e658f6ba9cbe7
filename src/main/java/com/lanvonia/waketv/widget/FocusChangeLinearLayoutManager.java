/*
 * A LinearLayoutManager for remote-control navigation. Before the normal focus search, it works
 * out the neighbour position for a left or right move. When that position lies past the last
 * visible item, it scrolls there so the neighbour has a view that can take focus. A move that
 * would leave the list keeps focus on the current view.
 */
package com.lanvonia.waketv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 遥控器左右移动焦点时，若下一个Item不在屏幕可见区域，先滚动到该Item，
 * 确保每个Item获取焦点时自动滚动到屏幕中显示
 */
public class FocusChangeLinearLayoutManager extends LinearLayoutManager {
    public FocusChangeLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusChangeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusChangeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int itemCount = getItemCount();
        int fromPos = getPosition(focused);
        // Only the last visible position is compared, so a scroll happens only when moving toward
        // later items. Directions other than left and right leave fromPos unchanged.
        int lastVisibleItemPos = findLastVisibleItemPosition();
        switch (direction) {
            case View.FOCUS_LEFT:
                fromPos--;
                break;
            case View.FOCUS_RIGHT:
                fromPos++;
                break;
            default:
                break;
        }
        Log.i("zzz", "onInterceptFocusSearch , fromPos = " + fromPos + " , count = " + itemCount + " , lastVisibleItemPos = " + lastVisibleItemPos);

        //校验fromPos的正确性
        if (fromPos < 0 || fromPos >= itemCount) {
            return focused;
        }

        // 下一个Item不在可见区域时先滚动到该位置
        if (fromPos > lastVisibleItemPos) {
            // scrollToPosition makes the target item's view available before the default search
            // looks for it.
            scrollToPosition(fromPos);
        }

        return super.onInterceptFocusSearch(focused, direction);
    }
}
