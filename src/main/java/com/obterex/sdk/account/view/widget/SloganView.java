/*
 * Builds a full-size container holding one logo image, centered and sized through the size
 * adapter. The logo is the bitmap stored at the user-center icon path in shared preferences, if
 * that path is set and decodes. Otherwise a bundled asset is shown, chosen by the build's game
 * area.
 */
package com.obterex.sdk.account.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunSPref;
import com.fun.sdk.base.utils.FunSizeAdapter;
import com.obterex.sdk.account.FPAccountAreaEnum;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.img_loader.ImgLoader;
import com.obterex.sdk.upload.utils.ImageFactory;

public class SloganView {

    /**
     * Builds a new view tree on every call; nothing is cached between calls.
     */
    public View create(Context context, FunSizeAdapter sizeAdapter) {
        RelativeLayout container = new RelativeLayout(context);
        ViewGroup.LayoutParams containerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLp);

        ImageView logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo box is 580 by 106 design units, converted by the adapter, and FIT_XY stretches
        // the image to fill exactly that box.
        RelativeLayout.LayoutParams logoViewLp = new RelativeLayout.LayoutParams(sizeAdapter.realSize(580f), sizeAdapter.realSize(106f));
        logoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        String defaultRes;
        // A CN game area picks the CN default asset; every other area picks the general one.
        if (ConfigManager.getInstance().getBuildInfo().gameArea == FPAccountAreaEnum.CN) {
            defaultRes = "android_asset://fp_res/fp__logo_default_cn.png";
        } else {
            defaultRes = "android_asset://fp_res/fp__logo_default.png";
        }
        String path = FunSPref.getStr(FunSdk.getAppContext(), ConstantInternal.Shared.USER_CENTER_ICON_PATH, "");
        Bitmap bit = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                // The stored image is decoded against a 536 by 170 target. An exception is only
                // logged and leaves bit null, as does an empty path, so the default asset is shown
                // instead.
                bit = ImageFactory.getSmallBitmap(path, 536, 170);
            } catch (Exception e) {
                FunLog.w("ToolbarViewNew==" + e);
            }
        }
        FunLog.w("ToolbarViewNew==" + path);
        FunLog.w("ToolbarViewNew==" + defaultRes);
        if (bit != null) {
            logoView.setImageBitmap(bit);
        } else {
            ImgLoader.load(defaultRes).into(logoView);
        }

        container.addView(logoView, logoViewLp);
        return container;
    }
}
