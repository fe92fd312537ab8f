/*
 * Keeps at most one sandbox banner on screen through a shared instance. show removes any banner it
 * placed before, then adds a new one only when the activity's app is debuggable. closeCurrentView
 * removes the banner and clears the reference.
 */
package com.obterex.sdk.fpx.platform.view;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fun.sdk.base.utils.FunResUtil;

/**
 * A sandbox banner over the top of the game while the app is debuggable.
 */
public class PlatformIsDebugTipsView {
    /**
     * The banner added last, or null once it has been removed or was never shown.
     */
    private TextView currentView;

    private PlatformIsDebugTipsView() {
    }

    private static class InstanceImpl {
        private static final PlatformIsDebugTipsView mInstance = new PlatformIsDebugTipsView();
    }

    public static PlatformIsDebugTipsView getInstance() {
        return InstanceImpl.mInstance;
    }

    /** Shown on the given activity only; one banner at a time. */
    public void show(Activity activity) {
        // The old banner is removed first, even when no new one follows, such as a null or
        // non-debuggable activity.
        closeCurrentView();
        if (activity == null || (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        TextView tips = new TextView(activity);
        tips.setText(FunResUtil.getString("fpx_sandbox_tips"));
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xCCD32F2F);
        tips.setGravity(Gravity.CENTER);
        // Full width, content height, pinned to the top of the activity's content frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tips, lp);
        currentView = tips;
    }

    public void closeCurrentView() {
        // A banner that was already taken out of its parent is only forgotten, not removed again.
        if (currentView != null && currentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        currentView = null;
    }
}
