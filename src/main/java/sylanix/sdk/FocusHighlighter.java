/*
 * Fades a view's background between two colours as it gains and loses focus, using one
 * ObjectAnimator on the backgroundColor property. The View constructors install the instance as
 * the focus listener and still forward each event to the listener that was there before. The other
 * constructors only prepare the animator, so setTarget or bindView must supply a target before
 * animateFocus runs.
 */
package sylanix.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class FocusHighlighter implements View.OnFocusChangeListener {
    private ObjectAnimator animator;
    private int startColor = 0x80202020;
    private int endColor = 0xCDD10000;
    private static final int DURATION_MS = 200;
    private View.OnFocusChangeListener originalFocusListener;

    public FocusHighlighter() {
        initAnimator();
    }

    public FocusHighlighter(int startColor, int endColor) {
        // Colours must be assigned before initAnimator, which copies them into the property
        // holder; later changes would not reach the animator.
        this.startColor = startColor;
        this.endColor = endColor;
        initAnimator();
    }

    public FocusHighlighter(View v) {
        initAnimator();
        attachFocusListener(v);
    }

    public FocusHighlighter(View v, int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        initAnimator();
        attachFocusListener(v);
    }

    public FocusHighlighter(Object target) {
        initAnimator();
        setTarget(target);
    }

    private void initAnimator() {
        animator = new ObjectAnimator();
        PropertyValuesHolder property = PropertyValuesHolder.ofInt("backgroundColor",
                this.startColor, this.endColor);
        animator.setValues(property);
        animator.setDuration(DURATION_MS);
        // 设置颜色渐变方式(从前一个颜色动画到后一个颜色)
        animator.setEvaluator(new ArgbEvaluator());
    }

    // 设置动画的作用目标
    public void setTarget(Object target) {
        if (null != target) {
            animator.setTarget(target);
        }
    }

    // 将View和Animator绑定
    public void bindView(View v) {
        if (null != v) {
            animator.setTarget(v);
            v.setBackgroundColor(this.startColor);
        }
    }

    private void attachFocusListener(View v) {
        if (null != v) {
            // The previous listener is saved before being replaced, so onFocusChange can still
            // forward to it.
            this.originalFocusListener = v.getOnFocusChangeListener();
            animator.setTarget(v);
            // Focusability is forced on; otherwise the view would never receive the focus changes
            // that drive the animation.
            v.setFocusable(true);
            v.setOnFocusChangeListener(this);
            // 设置初始颜色
            v.setBackgroundColor(startColor);
        }
    }

    public void animateFocus(boolean hasFocus) {
        if (hasFocus) {
            playForward();
        } else {
            playReverse();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        animateFocus(hasFocus);
        if (null != originalFocusListener) {
            originalFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void playForward() {
        animator.start();
    }

    private void playReverse() {
        // Plays from the end colour back to the start colour; if the forward run is still going,
        // it turns around from the current colour.
        animator.reverse();
    }

}
