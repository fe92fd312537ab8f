/*
 * Builds a confirm dialog as an FPPage: a centred message with equal space above and below it,
 * then a row of cancel and confirm buttons that share the width equally. showView builds the
 * dialog on the current activity and hands it to FunViewManager. Confirm closes the page before
 * running onConfirm, so the action runs after the dialog is gone.
 */
package com.obterex.sdk.account.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunResUtil;
import com.fun.sdk.base.utils.FunViewManager;

/**
 * A dialog page over the game with a text, a cancel and a confirm button; either button closes it.
 */
public class FP2ButtonDialog extends FPPage {

    public static void showView(String text, Runnable onConfirm) {
        FunViewManager.showView(new FP2ButtonDialog(FunSdk.getActivity(), text, onConfirm));
    }

    private FP2ButtonDialog(Context context, String text, Runnable onConfirm) {
        super(context, "fp_2_button_dialog");
        // The same 40 scaled units serve as the message's top and bottom margin.
        int padding = sizeAdapter.realSize(40f);
        TextView textView = text(text, Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLp.setMargins(0, padding, 0, padding);
        list.addView(textView, textViewLp);

        LinearLayout buttons = new LinearLayout(context);
        // Cancel only closes the page; onConfirm never runs.
        buttons.addView(button("fp_account_ui__cancel", 0xFF757575, v -> close()));
        buttons.addView(button("fp_account_ui__confirm", 0xFF1565C0, v -> {
            close();
            onConfirm.run();
        }));
        list.addView(buttons);
    }

    private Button button(String label, int color, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(FunResUtil.getString(label));
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        // Padding is zeroed so the label fits inside the fixed 80-unit height.
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 makes the two buttons split the row's width equally; the 10-unit
        // margins on each side keep them apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, sizeAdapter.realSize(80f), 1f);
        lp.setMargins(sizeAdapter.realSize(10f), 0, sizeAdapter.realSize(10f), 0);
        button.setLayoutParams(lp);
        return button;
    }
}
