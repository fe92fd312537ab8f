// Stand-in for the base SDK's size adapter: sizes of a design width scaled to the screen.
package com.fun.sdk.base.utils;

import android.content.Context;

public class FunSizeAdapter {
    private final float scale;

    /** designWidth is the width, in design units, that the screen's shorter side stands for. */
    public FunSizeAdapter(Context context, float designWidth) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        scale = Math.min(w, h) / designWidth;
    }

    public int realSize(float designSize) {
        return Math.round(designSize * scale);
    }
}
