package com.obterex.sdk.account.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunResUtil;
import com.fun.sdk.base.utils.FunSizeAdapter;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.account.impl.ConstantInternal;

/**
 * A dialog page over the game with a text, a cancel and a confirm button; either button closes it.
 */
public class FP2ButtonDialog extends FunViewManager.Page {
    private static final String PAGE_ID = "fp_2_button_dialog";

    public static void showView(String text, Runnable onConfirm) {
        FunViewManager.showView(new FP2ButtonDialog(FunSdk.getActivity(), text, onConfirm));
    }

    private FP2ButtonDialog(Context context, String text, Runnable onConfirm) {
        super(context, ConstantInternal.ViewGroup.GROUP_ID, PAGE_ID);
        FunSizeAdapter sizeAdapter = new FunSizeAdapter(context, 750f);
        // The dimmed background takes every touch outside the box.
        setBackgroundColor(0x99000000);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = sizeAdapter.realSize(40f);
        box.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLp.bottomMargin = padding;
        box.addView(textView, textViewLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, sizeAdapter, "fp_account_ui__cancel", 0xFF757575, v -> close()));
        buttons.addView(button(context, sizeAdapter, "fp_account_ui__confirm", 0xFF1565C0, v -> {
            close();
            onConfirm.run();
        }));
        box.addView(buttons);

        addView(box, new FrameLayout.LayoutParams(sizeAdapter.realSize(600f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private Button button(Context context, FunSizeAdapter sizeAdapter, String label, int color, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(FunResUtil.getString(label));
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, sizeAdapter.realSize(80f), 1f);
        lp.setMargins(sizeAdapter.realSize(10f), 0, sizeAdapter.realSize(10f), 0);
        button.setLayoutParams(lp);
        return button;
    }

    private void close() {
        FunViewManager.closeView(groupId, pageId);
    }
}
