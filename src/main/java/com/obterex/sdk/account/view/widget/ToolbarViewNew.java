/*
 * A toolbar row for account pages with a horizontally centered logo, a close button at the end
 * and, if requested, a back button at the start. The logo is the user-center icon stored in shared
 * preferences, falling back to a bundled asset picked by FunSdk.isGlobal(). Button clicks read the
 * listener fields at click time, so the setters can be called any time after construction. The
 * close button also hides the soft keyboard.
 */
package com.obterex.sdk.account.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunSPref;
import com.fun.sdk.base.utils.FunSizeAdapter;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.img_loader.ImgLoader;
import com.obterex.sdk.upload.utils.ImageFactory;

public class ToolbarViewNew extends RelativeLayout {

    /**
     * Either listener may stay null: the back button then does nothing, and the close button only
     * hides the keyboard.
     */
    private OnClickListener backListener;
    private OnClickListener closedListener;

    public ToolbarViewNew(Context context, FunSizeAdapter sizeAdapter, boolean isShowBackBtn) {
        super(context);
        init(context, sizeAdapter, isShowBackBtn);
    }

    public void init(Context context, FunSizeAdapter sizeAdapter, boolean isShowBackBtn) {
        // The row is 90 design units tall, the same as the logo's height and the close button's
        // square.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeAdapter.realSize(90f));
        setLayoutParams(layoutParams);
        String path = FunSPref.getStr(FunSdk.getAppContext(), ConstantInternal.Shared.USER_CENTER_ICON_PATH, "");
        Bitmap bit = null;
        ImageView logoView = new ImageView(context);
        LayoutParams logoViewLp = new LayoutParams(sizeAdapter.realSize(268f), sizeAdapter.realSize(90f));
        logoViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 90-unit side margins match the width of the close button; the logo also sits 20
        // units below the top.
        logoViewLp.setMargins(sizeAdapter.realSize(90f), sizeAdapter.realSize(20f), sizeAdapter.realSize(90f), 0);
        if (!TextUtils.isEmpty(path)) {
            try {
                // Same 536 by 170 decode as the slogan logo; an exception is logged and the
                // bundled default is shown instead.
                bit = ImageFactory.getSmallBitmap(path, 536, 170);
            } catch (Exception e) {
                FunLog.w("ToolbarViewNew==" + e);
            }
        }
        // Global builds use the general asset, all others the CN one.
        String defaultRes = FunSdk.isGlobal() ? "android_asset://fp_res/fp__logo_default.png" : "android_asset://fp_res/fp__logo_default_cn.png";
        if (bit != null) {
            logoView.setImageBitmap(bit);
        } else {
            ImgLoader.load(defaultRes).into(logoView);
        }

        addView(logoView, logoViewLp);

        ImageView closedIconView = new ImageView(context);
        ImgLoader.load("android_asset://fp_res/fp__toolbar_close.png").into(closedIconView);
        LayoutParams closedIconViewLp = new LayoutParams(sizeAdapter.realSize(90f), sizeAdapter.realSize(90f));
        // With 33 units of padding on each side, the visible icon is 24 units inside the 90-unit
        // touch area (90 - 2 × 33).
        closedIconView.setPadding(sizeAdapter.realSize(33f), sizeAdapter.realSize(33f), sizeAdapter.realSize(33f), sizeAdapter.realSize(33f));
        closedIconViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        closedIconViewLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The listener runs first, and the keyboard is hidden whether or not a listener is set.
        closedIconView.setOnClickListener(v -> {
            if (closedListener != null) {
                closedListener.onClick(v);
            }
            //关闭输入框
            hideKeyBoard(closedIconView);
        });
        addView(closedIconView, closedIconViewLp);

        if (isShowBackBtn) {
            ImageView backIconView = new ImageView(context);
            ImgLoader.load("android_asset://fp_res/fp__back.png").autoMirrored().into(backIconView);
            LayoutParams backIconViewLp = new LayoutParams(sizeAdapter.realSize(20f), sizeAdapter.realSize(33f));
            backIconViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The back icon is 20 by 33 units, vertically centered and inset 33 units from the
            // start edge.
            backIconViewLp.addRule(RelativeLayout.ALIGN_START);
            backIconViewLp.setMarginStart(sizeAdapter.realSize(33f));
            backIconView.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            });

            addView(backIconView, backIconViewLp);
        }
    }

    private void hideKeyBoard(View view) {
        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // HIDE_NOT_ALWAYS hides the soft keyboard unless it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void setOnBackListener(OnClickListener listener) {
        backListener = listener;
    }

    public void setOnClosedListener(OnClickListener listener) {
        closedListener = listener;
    }
}
