/*
 * Builds horizontal slide animations measured as fractions of the parent's width, each lasting
 * DURATION milliseconds. The in-from-right slide starts one full width to the right and ends in
 * place, the out-to-right slide does the reverse, and neither moves vertically.
 */
package com.obterex.sdk.account.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides of a page across its parent's width.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    public static Animation inFromRightAnimation() {
        return slide(1f, 0f);
    }

    public static Animation outToRightAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
