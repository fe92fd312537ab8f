/*
 * Shows text in a short toast built on the app context, whose view is a padded, centred TextView.
 * show(text) is the success form of the two-argument call. Padding goes through
 * FunSizeAdapter.realSize, as FPPage sizes do.
 */
package com.obterex.sdk.account.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunSizeAdapter;

/**
 * A short toast: white text on green for success, on red for failure.
 */
public class FPToast {

    public static void show(String text) {
        show(text, true);
    }

    public static void show(String text, boolean success) {
        Context context = FunSdk.getAppContext();
        FunSizeAdapter sizeAdapter = new FunSizeAdapter(context, 750f);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(success ? 0xE02E7D32 : 0xE0C62828);
        textView.setPadding(sizeAdapter.realSize(30f), sizeAdapter.realSize(16f), sizeAdapter.realSize(30f), sizeAdapter.realSize(16f));
        // makeText gets the same text, but setView then replaces the default view with the styled
        // TextView, which is what is displayed.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setView(textView);
        toast.show();
    }
}
