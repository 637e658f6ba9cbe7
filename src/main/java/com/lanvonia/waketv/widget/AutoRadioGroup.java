/*
 * A RadioGroup whose children get their sizes scaled by AutoLayoutHelper before each measure pass.
 * Children inflated from XML receive the nested LayoutParams through generateLayoutParams; these
 * parse the scaling attributes once and hand them to the helper through getAutoLayoutInfo.
 * onMeasure runs adjustChildren before the RadioGroup measures, and skips it in the layout editor.
 */
package com.lanvonia.waketv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zhy.autolayout.AutoLayoutHelper;
import com.zhy.autolayout.AutoLayoutInfo;

/**
 * 支持自动布局所需尺寸单位的{@link RadioGroup}。
 */
public class AutoRadioGroup extends RadioGroup {
    /**
     * Scales the children's layout params from their parsed scaling attributes; each child's
     * params must implement AutoLayoutHelper.AutoLayoutParams to carry that info.
     */
    private AutoLayoutHelper autoLayoutHelper = new AutoLayoutHelper(this);

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            // Runs before super.onMeasure so the children are measured with their scaled params in
            // this same pass rather than the next one.
            autoLayoutHelper.adjustChildren();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning the nested type is what gives XML-inflated children their AutoLayoutInfo.
        // Params copied from another params object or built from sizes carry none.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends RadioGroup.LayoutParams
        implements AutoLayoutHelper.AutoLayoutParams {

        private AutoLayoutInfo layoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            layoutInfo = AutoLayoutHelper.getAutoLayoutInfo(c, attrs);
        }

        @Override
        public AutoLayoutInfo getAutoLayoutInfo() {
            return layoutInfo;
        }

        /**
         * Params built in code have no parsed info, so getAutoLayoutInfo returns null for them.
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }


}
