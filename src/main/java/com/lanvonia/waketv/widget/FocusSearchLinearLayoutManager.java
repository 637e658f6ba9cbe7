/*
 * A LinearLayoutManager that resolves left and right focus moves itself, by adapter position,
 * instead of through the default search. The focused view is expected to sit directly inside an
 * item view, so its parent gives the current position. Moving left from the first item goes to the
 * optional FallbackViewProvider's view, and moving right from the last item keeps focus. Every
 * other direction falls through to the default search.
 */
package com.lanvonia.waketv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class FocusSearchLinearLayoutManager extends LinearLayoutManager {

    private FallbackViewProvider fallbackProvider;

    /**
     * Returns this so the setter can be chained onto the constructor call.
     */
    public FocusSearchLinearLayoutManager setFallbackProvider(FallbackViewProvider provider) {
        this.fallbackProvider = provider;
        return this;
    }

    public FocusSearchLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusSearchLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusSearchLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int itemCount = getItemCount();
        int focusingPosition = getPosition((View) focused.getParent());
        switch (direction) {
            case View.FOCUS_LEFT:
                focusingPosition--;
                break;
            case View.FOCUS_RIGHT:
                focusingPosition++;
                break;
            default:
                return super.onInterceptFocusSearch(focused, direction);
        }

        if (focusingPosition < 0) {
            //到头了，使用fallback
            if (fallbackProvider != null && fallbackProvider.getFallbackView() != null) {
                return fallbackProvider.getFallbackView();
            }
            return focused;
        } else if (focusingPosition >= itemCount) {
            //焦点已在最后一个
            return focused;
        } else {
            // findViewByPosition returns null when the neighbour is not laid out. In that case no
            // focus is requested and null is returned, which lets RecyclerView continue with its
            // default focus search.
            View itemView = findViewByPosition(focusingPosition);
            if (itemView != null) {
                itemView.requestFocus();
            }
            return itemView;
        }
    }

    public interface FallbackViewProvider {
        View getFallbackView();
    }

}
