/*
 * Draws a circular progress ring. A full circle is drawn in the ring colour, then an arc in the
 * progress colour whose sweep grows with progress/max, starting at the top. Colours, stroke width,
 * max and style are read once from the RoundProgressBar styleable in the three-argument
 * constructor, which the other two constructors delegate to. setProgress stores the clamped value
 * and calls postInvalidate, so it may be called off the UI thread. onDraw reads the stored fields
 * on every pass, and only the arc style paints progress.
 */
package com.lanvonia.waketv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.lanvonia.waketv.R;

/**
 * 自定义圆形进度条
 */
public class CustomRoundProgressbar extends View {

    // 圆环的颜色
    private int cricleColor;
    // 进度条的颜色
    private int cricleProgressColor;
    // 圈的宽度
    private float roundWidth;
    // 最大进度
    private int max = 100;
    // 当前进度
    private int progress;
    // 画笔
    private Paint paint = new Paint();
    // 关联的组件
    private CustomRoundProgressbar linkedProgressbar;
    // 菊花样式
    public static final int STYLE_ARC = 0;
    // 填充饼样式，未实现
    public static final int STYLE_FILL = 1;

    // 绘制样式
    private int progressStyle;
    // 多媒体管理类
    private MediaPlayer mediaPlayer;

    public CustomRoundProgressbar(Context context) {
        this(context, null);
    }

    public CustomRoundProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundProgressbar(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index: 0 is max, 1 the ring colour, 2 the progress colour, 3 the
        // width and 4 the style. These indexes must match the attribute order declared in the
        // RoundProgressBar styleable.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
            R.styleable.RoundProgressBar);

        cricleColor = mTypedArray.getColor(1,
            Color.GRAY);// 默认灰色
        cricleProgressColor = mTypedArray.getColor(2,
            Color.WHITE);// 默认白色
        roundWidth = mTypedArray.getDimension(3,
            5f);// 圆环的宽度,默认5px
        max = mTypedArray.getInteger(0,
            100);// 最大进度
        progressStyle = mTypedArray.getInt(4,
            0);// 进度条的样式

        // Every read happens before recycle, because the TypedArray must not be used after it is
        // returned to the pool.
        mTypedArray.recycle();

    }

    public void setCustomRoundProgressbar(
        CustomRoundProgressbar mCustomRoundProgressbar) {
        this.linkedProgressbar = mCustomRoundProgressbar;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Only negatives are rejected. No redraw or re-clamp happens here, so a progress above a newly
     * lowered max stays until setProgress is called again.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;

    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negatives throw and values above max are clamped, e.g. with max 100 a call with 150 stores
     * 100 and schedules a redraw.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Half the stroke is subtracted so the stroke stays inside the view, e.g. width 100 and
        // stroke 5 give centre 50 and radius 47 (47.5 truncated). Height is not used, so the ring
        // fits only when the view is at least as tall as it is wide.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿

        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        paint.setStrokeWidth(roundWidth); // 设置进度条宽度
        paint.setColor(cricleProgressColor);
        int left, top, right, bottom;
        left = centre - radius;
        top = left;
        right = centre + radius;
        bottom = right;
        // The bounding square is the ring's own circle, so the arc lies exactly over the ring.
        RectF oval = new RectF(left, top, right, bottom);// 用于定义的圆弧的形状和大小的界限
        switch (progressStyle) {
            case STYLE_ARC:
                paint.setStyle(Paint.Style.STROKE);
                // Canvas angle 270 is the top of the circle and the sweep runs clockwise, e.g.
                // progress 25 with max 100 sweeps 25*361/100 = 90.25 degrees.
                canvas.drawArc(oval, 270, progress * 361f / max, false, paint); // 根据进度画圆弧
                break;
            case STYLE_FILL:

                break;
            default:
                break;
        }
    }

    public int getCricleColor() {
        return cricleColor;
    }

    /**
     * The colour and width setters only store values; nothing is invalidated, so a change appears
     * on the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
