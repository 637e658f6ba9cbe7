/*
 * Draws a 3x3 grid of white squares that fade in one after another along the diagonals, pause for
 * one second, then fade out in the same order, over and over while the view keeps drawing. Each
 * onDraw call changes the alpha of every started dot by 0.1, counts one more frame and schedules
 * the next frame with postInvalidateDelayed. The grid geometry is worked out on the first draw
 * from the view's size. Any hiding through setVisibility clears the alphas and counters, so the
 * next time the view is shown the animation starts blank.
 */
package com.de.aligame.core.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LoadingView extends View {
    class Dot {
        public RectF rect = new RectF();
        public float centerX;
        public float centerY;
        public float alpha;
        public int delay;

        /**
         * The square's side grows with alpha: with dotSize 36 and alpha 0.5 it is an 18 px square
         * centred on the dot. Paint opacity is alpha*255, so the dot fades and grows at the same
         * time.
         */
        public void draw(Canvas canvas) {
            if (alpha > 0) {
                canvas.save();
                rect.left = centerX - (dotSize * alpha) / 2.0f;
                rect.right = centerX + (dotSize * alpha) / 2.0f;
                rect.top = centerY - (dotSize * alpha) / 2.0f;
                rect.bottom = centerY + (dotSize * alpha) / 2.0f;
                paint.setAlpha((int) (alpha * 255));
                canvas.drawRect(rect, paint);
                canvas.restore();
            }
        }
    }

    private Paint paint;
    /**
     * The default is replaced on the first draw by the size that fits the view.
     */
    private int dotSize = 36; //每个球的直径
    private int dotSpacing = 12; //每个球之间的间距
    /**
     * Frames between the start of one dot and the start of the next one in index order.
     */
    private int dotDelayStep = 3;
    private int frameCount = 0;
    private boolean initialized = false;
    private ArrayList<Dot> dots = new ArrayList<Dot>();
    private boolean fadingOut = false;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint(context, attrs);
    }

    private void initDots() {
        initialized = true;

        int width = this.getWidth();
        int height = this.getHeight();

        int maxWidth = width;
        if (maxWidth != height) {
            maxWidth = Math.min(width, height);
        }

        // Fits three dots and two gaps into the shorter side. For example, 120 px gives (120-24)/3
        // = 32.
        dotSize = (maxWidth - dotSpacing * 2) / 3;

        int dotIndex = 0;
        // calculate points for layout
        int[][] dotsCoords = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 2, 0 }, { 1, 1 }, { 0, 2 }, { 2, 1 }, { 1, 2 },
                { 2, 2 } };

        for (int[] dotCoords : dotsCoords) {
            Dot d = new Dot();
            d.delay = dotIndex * dotDelayStep;
            d.alpha = 0;
            // dotSize/2 is integer division. With dotSize 32, column 2 is centred at 16 + 2*44 =
            // 104.
            d.centerX = dotSize / 2 + dotCoords[0] * (dotSize + dotSpacing);
            d.centerY = dotSize / 2 + dotCoords[1] * (dotSize + dotSpacing);

            dots.add(d);
            dotIndex++;
        }
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    private void resetAnimation() {
        // The counters are reset inside the loop, so before the first draw, when dots is still
        // empty, frameCount and fadingOut keep their values.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).alpha = 0;
            frameCount = 0;
            fadingOut = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (!initialized) {
            // Deferred to the first draw, because getWidth and getHeight are only valid after
            // layout.
            initDots();
        }

        long delayTime = 0;
        if (!fadingOut) {
            for (int dotIndex = 0; dotIndex < dots.size(); dotIndex++) {
                Dot d = dots.get(dotIndex);
                if (d.alpha < 1) {
                    if (d.delay <= frameCount) {
                        d.alpha += 0.1f;
                        if (d.alpha > 1) {
                            d.alpha = 1;
                        }
                        d.draw(canvas);

                        // When the last dot reaches full alpha, the animation switches to fading
                        // out, restarts the frame count and delays the next frame by 1000 ms,
                        // which gives the pause.
                        if (d.alpha >= 1 && dotIndex == dots.size() - 1) {
                            fadingOut = true;
                            frameCount = 0;
                            delayTime = 1000;
                        }
                    }
                } else {
                    d.draw(canvas);
                }
            }
        } else {
            for (int dotIndex = 0; dotIndex < dots.size(); dotIndex++) {
                Dot d = dots.get(dotIndex);
                // Fully faded dots are neither changed nor drawn. Dots whose delay has not come
                // yet are still drawn at their current alpha.
                if (d.alpha > 0) {
                    if (d.delay <= frameCount) {
                        d.alpha -= 0.1f;
                        if (d.alpha < 0) {
                            d.alpha = 0;
                        }

                        // Once the last dot is gone the cycle returns to fading in, with
                        // frameCount restarting at 0.
                        if (d.alpha <= 0 && dotIndex == dots.size() - 1) {
                            fadingOut = false;
                            frameCount = 0;
                        }
                    }
                    d.draw(canvas);
                }
            }
        }

        frameCount++;
        // delayTime is 0 on every frame except the one that ends the fade-in, so the view redraws
        // as soon as it can.
        postInvalidateDelayed(delayTime);
    }

    @Override
    public void setVisibility(int visibility) {
        // Both INVISIBLE and GONE reset the animation before the change is applied.
        if (visibility != View.VISIBLE) {
            resetAnimation();
        }

        super.setVisibility(visibility);
    }


}
