/*
 * Animates a pair of TextViews between a rest state and a highlighted state, driven by lifecycle
 * start and stop calls. The constructor builds four AnimatorSets once, each lasting 300 ms: show
 * and reveal lift primaryText by TRANSLATION_OFFSET while fading its background from fromColor to
 * toColor and slide secondaryText up to full opacity, hide plays the inverse, and reset only
 * brings primaryText back down. onStart plays show, or plays reveal once after
 * setAlternateNext(true); onStop plays hide. The other methods forward text and text size to the
 * two views.
 */
package sylanix.sdk;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DualTextAnimator implements Lifecycle {

    private static final long ANIMATION_DURATION = 300;
    /**
     * translationY is a pixel offset, so both views move by 30 pixels regardless of screen
     * density.
     */
    private static final int TRANSLATION_OFFSET = 30;
    private static final float ALPHA_VISIBLE = 1f;

    private TextView primaryText;
    private TextView secondaryText;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private AnimatorSet revealAnimator;
    private AnimatorSet resetAnimator;

    /**
     * Read once by buildAnimators, so the animators keep these colours even if the fields changed
     * afterwards.
     */
    private int fromColor = 0x80202020;
    private int toColor = 0xCDD10000;

    /**
     * One-shot flag that onStart reads and then clears.
     */
    private boolean showAlternate = false;

    public DualTextAnimator(Context context, TextView primaryText, TextView secondaryText) {
        showAnimator = new AnimatorSet();
        hideAnimator = new AnimatorSet();
        revealAnimator = new AnimatorSet();
        resetAnimator = new AnimatorSet();
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        // Must run after both views are assigned, since every ObjectAnimator binds to them as it
        // is built.
        buildAnimators();
    }

    // 动画效果
    void buildAnimators() {
        // 显示动画
        ObjectAnimator showPrimaryTranslationObjectAnimator = ObjectAnimator.ofFloat(primaryText, "translationY", 0, -TRANSLATION_OFFSET);
        ObjectAnimator showPrimaryAlphaObjectAnimator = new ObjectAnimator();
        // An int property needs ArgbEvaluator; plain int interpolation would blend the packed ARGB
        // value numerically and pass through unrelated colours.
        PropertyValuesHolder property = PropertyValuesHolder.ofInt("backgroundColor", fromColor, toColor);
        showPrimaryAlphaObjectAnimator.setValues(property);
        // 设置颜色渐变方式(从前一个颜色动画到后一个颜色)
        showPrimaryAlphaObjectAnimator.setEvaluator(new ArgbEvaluator());
        showPrimaryAlphaObjectAnimator.setTarget(primaryText);

        // secondaryText starts TRANSLATION_OFFSET below its place and fully transparent, and ends
        // at rest and opaque.
        ObjectAnimator showSecondaryTranslationObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "translationY", TRANSLATION_OFFSET, 0);
        ObjectAnimator showSecondaryAlphaObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "alpha", 0f, ALPHA_VISIBLE);
        showAnimator.playTogether(
                showPrimaryTranslationObjectAnimator,
                showPrimaryAlphaObjectAnimator,
                showSecondaryTranslationObjectAnimator,
                showSecondaryAlphaObjectAnimator);
        showAnimator.setDuration(ANIMATION_DURATION);

        // 隐藏动画
        ObjectAnimator hidePrimaryTranslationObjectAnimator = ObjectAnimator.ofFloat(primaryText, "translationY", -TRANSLATION_OFFSET, 0);
        ObjectAnimator hidePrimaryAlphaObjectAnimator = new ObjectAnimator();
        PropertyValuesHolder property1 = PropertyValuesHolder.ofInt("backgroundColor", toColor, fromColor);
        hidePrimaryAlphaObjectAnimator.setValues(property1);
        // 设置颜色渐变方式(从前一个颜色动画到后一个颜色)
        hidePrimaryAlphaObjectAnimator.setEvaluator(new ArgbEvaluator());
        hidePrimaryAlphaObjectAnimator.setTarget(primaryText);

        ObjectAnimator hideSecondaryTranslationObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "translationY", 0, TRANSLATION_OFFSET);
        ObjectAnimator hideSecondaryAlphaObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "alpha", ALPHA_VISIBLE, 0f);
        hideAnimator.playTogether(
                hidePrimaryTranslationObjectAnimator,
                hidePrimaryAlphaObjectAnimator,
                hideSecondaryTranslationObjectAnimator,
                hideSecondaryAlphaObjectAnimator);
        hideAnimator.setDuration(ANIMATION_DURATION);

        // 切换动画
        ObjectAnimator revealPrimaryTranslationObjectAnimator = ObjectAnimator.ofFloat(primaryText, "translationY", 0, -TRANSLATION_OFFSET);
        ObjectAnimator revealPrimaryAlphaObjectAnimator = new ObjectAnimator();
        PropertyValuesHolder property2 = PropertyValuesHolder.ofInt("backgroundColor", fromColor, toColor);
        revealPrimaryAlphaObjectAnimator.setValues(property2);
        // 设置颜色渐变方式(从前一个颜色动画到后一个颜色)
        revealPrimaryAlphaObjectAnimator.setEvaluator(new ArgbEvaluator());
        revealPrimaryAlphaObjectAnimator.setTarget(primaryText);

        ObjectAnimator revealSecondaryTranslationObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "translationY", TRANSLATION_OFFSET, 0);
        ObjectAnimator revealSecondaryAlphaObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "alpha", 0f, ALPHA_VISIBLE);
        revealAnimator.playTogether(
                revealPrimaryTranslationObjectAnimator,
                revealPrimaryAlphaObjectAnimator,
                revealSecondaryTranslationObjectAnimator,
                revealSecondaryAlphaObjectAnimator);
        revealAnimator.setDuration(ANIMATION_DURATION);

        // 重置动画
        ObjectAnimator resetPrimaryTranslationObjectAnimator = ObjectAnimator.ofFloat(primaryText, "translationY", -TRANSLATION_OFFSET, 0);
        resetAnimator.playTogether(resetPrimaryTranslationObjectAnimator);
        resetAnimator.setDuration(ANIMATION_DURATION);
    }

    @Override
    public void onStart() {
        // After a reveal the flag is reset, so later starts play the show set again.
        if (showAlternate) {
            showAlternateState();
            showAlternate = false;
        } else {
            secondaryText.setVisibility(View.VISIBLE);
            showAnimator.start();
            // 直接赋值
            primaryText.setAlpha(ALPHA_VISIBLE);
            secondaryText.setAlpha(ALPHA_VISIBLE);
        }
    }

    @Override
    public void onStop() {
        hideAnimator.start();
        // 直接赋值
        primaryText.setAlpha(0.5f);
        secondaryText.setAlpha(0.5f);
    }

    public void setPrimaryText(String primary) {
        primaryText.setText(primary);
    }

    public void setSecondaryText(String secondary) {
        secondaryText.setText(secondary);
    }

    public void showAlternateState() {
        secondaryText.setVisibility(View.VISIBLE);
        revealAnimator.start();
        // 直接赋值
        primaryText.setAlpha(ALPHA_VISIBLE);
        secondaryText.setAlpha(ALPHA_VISIBLE);
    }

    public void resetToHidden() {
        // secondaryText is hidden at once instead of faded, and primaryText slides back with its
        // background left at whatever colour it had.
        secondaryText.setVisibility(View.INVISIBLE);
        // 直接赋值
        primaryText.setAlpha(0.5f);
        secondaryText.setAlpha(0.5f);
        resetAnimator.start();
    }

    public void setAlternateNext(boolean showAlternate) {
        this.showAlternate = showAlternate;
    }

    public void setPrimaryTextSize(float size) {
        primaryText.setTextSize(size);
    }

    public void setSecondaryTextSize(float size) {
        secondaryText.setTextSize(size);
    }

    /**
     * setTextSize(float) takes sp units while getTextSize returns pixels, so a value read back
     * differs from the one set wherever those units differ.
     */
    public float getPrimaryTextSize() {
        return primaryText.getTextSize();
    }

    public float getSecondaryTextSize() {
        return secondaryText.getTextSize();
    }

    public CharSequence getSecondaryText() {
        return secondaryText.getText();
    }

}
