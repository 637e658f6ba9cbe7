/*
 * Fades a FrameLayout's foreground drawable by animating its alpha with an ObjectAnimator. The
 * constructor installs the drawable at the start alpha and points the animator at it.
 * setShown(true) then runs start to end, and setShown(false) runs the same animation backwards.
 * setAlphaRange replaces both ends and snaps the drawable to the new start.
 */
package sylanix.sdk;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class ForegroundAlphaAnimator
{
    private int startAlpha = 51;//255*0.2
    private int endAlpha = 0;
    private ObjectAnimator animator = new ObjectAnimator();
    private FrameLayout container;

    public ForegroundAlphaAnimator(FrameLayout container, Drawable foreground)
    {
        // The "alpha" property resolves to Drawable.setAlpha(int) on the target, which is why
        // ofInt is used.
        animator.setValues(PropertyValuesHolder.ofInt("alpha", startAlpha, endAlpha));
        this.container = container;
        container.setForeground(foreground);
        container.getForeground().setAlpha(startAlpha);
        // The target is read back from the container after setForeground, so it is the drawable
        // the container actually holds.
        animator.setTarget(container.getForeground());
    }

    public void setAlphaRange(int startAlpha, int endAlpha)
    {
        if (animator != null)
        {
            this.startAlpha = startAlpha;
            this.endAlpha = endAlpha;
            container.getForeground().setAlpha(this.startAlpha);
            PropertyValuesHolder alphaValues = PropertyValuesHolder.ofInt("alpha", this.startAlpha, this.endAlpha);
            animator.setValues(alphaValues);
        }
    }

    public void setShown(boolean shown)
    {
        if (shown)
        {
            playForward();
        }
        else
        {
            playReverse();
        }
    }

    private void playForward()
    {
        animator.start();
    }

    private void playReverse()
    {
        // ObjectAnimator.reverse plays from the end value back to the start, or turns around from
        // the current point if the animation is running.
        animator.reverse();
    }
}
