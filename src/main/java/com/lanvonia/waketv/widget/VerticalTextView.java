/*
 * Lays text out in vertical columns read top to bottom, with columns placed from right to left.
 * onMeasure walks the characters and starts a new column whenever the next character would pass
 * the available height. It records each column's width in lineWidths and its last character index
 * in lineEnds, and onDraw replays these arrays, so drawing depends on the previous measure of the
 * same text. CJK characters stand upright, while others are rotated 90 degrees so their advance
 * runs down the column. With vertical mode off the view measures and draws as a normal text view.
 */
package com.lanvonia.waketv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.lang.Character.UnicodeBlock;

public class VerticalTextView extends AppCompatTextView {
    /**
     * lineCount, lineWidths and lineEnds are filled by onMeasure and read by onDraw; lineCount
     * stays 0 for empty text, which makes onDraw draw nothing.
     */
    private int lineCount;
    private float[] lineWidths;
    private int[] lineEnds;

    private boolean verticalMode = true;

    public VerticalTextView(Context context) {
        super(context);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!verticalMode) return;
        final int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        final int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        float textWidth = getPaddingLeft() + getPaddingRight();
        int currentLine = 0;
        float numOfLines = getPaddingTop() + getPaddingBottom();
        char[] textArray = getText().toString().toCharArray();
        TextPaint textPaint = getPaint();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // This is the bottom limit of a column. With an unspecified height mode it is effectively
        // unlimited, so all text stays in one column.
        int maxHeight = ((mode_height == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : height)
                - getPaddingBottom();
        float currentLineHeight = getPaddingTop();
        float prevLineHeight = currentLineHeight;
        lineCount = 0;
        // A column opens only from the second character on, so length+1 slots cover every column
        // index. For empty text the loop does not run.
        lineWidths = new float[textArray.length + 1];
        lineEnds = new int[textArray.length + 1];
        //计算所有文本所占宽高
        for (int i = 0; i < textArray.length; i++) {
            float charWidth;
            float charHeight;
            // For a rotated non-CJK character the roles swap: its width across the column is the
            // font height and its length along the column is its advance.
            if (!isCjkChar(textArray[i])) {
                // 英文的宽度=字体高度
                charWidth = fontMetricsInt.descent - fontMetricsInt.ascent;
                charHeight = textPaint.measureText(textArray, i, 1);
            } else {
                charWidth = textPaint.measureText(textArray, i, 1);
                charHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
            }
            float nextLineHeight = currentLineHeight + charHeight;
            // The i > 0 check keeps the first character in column 0 even if it alone is too tall.
            // Example: padding top 0, maxHeight 100, CJK height 30. Characters end at 30, 60 and
            // 90; the fourth would reach 120, so column 0 ends at index 2 and column 1 starts at
            // height 30.
            if (nextLineHeight > maxHeight && i > 0) {
                // 换行了
                if (prevLineHeight < currentLineHeight)
                    prevLineHeight = currentLineHeight;
                // prevLineHeight, kept above as the tallest column so far, becomes the measured
                // height. The finished column's width is added to the total.
                lineEnds[currentLine++] = i - 1;
                textWidth += lineWidths[currentLine - 1];
                currentLineHeight = getPaddingTop() + charHeight;
            } else {
                currentLineHeight = nextLineHeight;
                if (prevLineHeight < currentLineHeight) {
                    prevLineHeight = currentLineHeight;
                }
            }
            // A column is as wide as its widest character.
            if (lineWidths[currentLine] < charWidth) lineWidths[currentLine] = charWidth;
            // Only on the last character is the final column's width added and the height fixed.
            // Empty text keeps the padding-only sizes set above.
            if (i == textArray.length - 1) {
                textWidth += lineWidths[currentLine];
                numOfLines = prevLineHeight + getPaddingBottom();
            }
        }
        if (textArray.length > 0) {
            lineCount = currentLine + 1;
            lineEnds[currentLine] = textArray.length - 1;
        }
        // 有多行的话增加行间距
        if (lineCount > 1) {
            // Spacing is added between columns only: each column except the last gains
            // width*(multiplier-1)+extra. For example, multiplier 1.2, extra 4 and column width 30
            // add 10.
            float spacingMax = getLineSpacingMultiplier() - 1;
            for (int i = 0; i < lineCount - 1; i++) {
                textWidth += lineWidths[i] * spacingMax + getLineSpacingExtra();
            }
        }
        // Exact modes replace the computed size and at-most modes cap it, each axis separately.
        if (mode_height == MeasureSpec.EXACTLY) {
            numOfLines = height;
        } else if (mode_height == MeasureSpec.AT_MOST) {
            numOfLines = Math.min(numOfLines, height);
        }
        if (mode_width == MeasureSpec.EXACTLY) {
            textWidth = width;
        } else if (mode_width == MeasureSpec.AT_MOST) {
            textWidth = Math.min(textWidth, width);
        }
        setMeasuredDimension((int) textWidth, (int) numOfLines);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!verticalMode) {
            super.onDraw(canvas);
            return;
        }
        if (lineCount == 0) return;
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        char[] textArray = getText().toString().toCharArray();
        canvas.save();
        int currentLine = 0;
        // The first column's right edge sits at the right padding; each later column moves left
        // from there.
        float x = getWidth() - getPaddingRight() - lineWidths[currentLine];
        float y = getPaddingTop();
        float newX = x;
        for (int i = 0; i < textArray.length; ) {
            boolean isEnglish = !isCjkChar(textArray[i]);
            int clipCount = canvas.save();
            if (isEnglish) {
                // Rotating about the pen position turns the glyph so its baseline runs downward
                // along the column.
                canvas.rotate(90, x, y);
            }
            // 居中显示文字
            float drawY;
            if (isEnglish) {
                // The baseline is offset so the rotated glyph's full height (bottom minus top)
                // sits centred within the column's width.
                drawY = y - (lineWidths[currentLine] - (fmi.bottom - fmi.top)) / 2f - fmi.descent;
            } else {
                // Subtracting the negative ascent puts the top of an upright glyph at y.
                drawY = y - fmi.ascent;
            }
            canvas.drawText(textArray, i, 1, x, drawY, textPaint);
            // restoreToCount undoes only this character's rotation, leaving the outer save for the
            // final restore.
            canvas.restoreToCount(clipCount);
            if (++i < textArray.length) {
                // Passing the column's last index starts the next column. x moves left by that
                // column's width times the spacing multiplier plus the extra, and y returns to the
                // top padding.
                if (i > lineEnds[currentLine] && currentLine + 1 < lineWidths.length) {
                    currentLine++;
                    newX = x - (lineWidths[currentLine] * getLineSpacingMultiplier() + getLineSpacingExtra());
                    x = newX;
                    y = getPaddingTop();
                } else {
                    if (isEnglish) {
                        // The advance is measured the same way onMeasure measured it, so drawing
                        // follows the measured column breaks.
                        y += textPaint.measureText(textArray, i - 1, 1);
                    } else {
                        y += fmi.descent - fmi.ascent;
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * 判断是不是汉字、全角符号或日文、韩文字符
     */
    private static boolean isCjkChar(char chr) {
        // UnicodeBlock.of takes a single char, so characters stored as surrogate pairs are not
        // treated as CJK. The full-width forms block counts as CJK, so full-width punctuation
        // stands upright.
        UnicodeBlock block = UnicodeBlock.of(chr);
        return (block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS // 全角符号
                || block == UnicodeBlock.HANGUL_SYLLABLES || block == UnicodeBlock.HANGUL_JAMO
                || block == UnicodeBlock.HANGUL_COMPATIBILITY_JAMO || block == UnicodeBlock.HIRAGANA// 平假名
                || block == UnicodeBlock.KATAKANA // 片假名
                || block == UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS);
    }

    public void setVerticalMode(boolean verticalMode) {
        this.verticalMode = verticalMode;
        // requestLayout forces a new measure, which refills the column arrays when vertical mode
        // is on.
        requestLayout();
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }
}
