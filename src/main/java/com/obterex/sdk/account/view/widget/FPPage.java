/*
 * Provides the shared frame for account pages: a translucent backdrop filling the page, and a
 * centred white vertical LinearLayout 650 scaled units wide that callers fill through list,
 * addToolbar, addRow and text. Every size passes through the page's FunSizeAdapter. close removes
 * only this page from its FunViewManager group, while the toolbar's default close action removes
 * the whole group.
 */
package com.obterex.sdk.account.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.sdk.base.utils.FunSizeAdapter;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.img_loader.ImgLoader;

/**
 * An account page over the dimmed game: a white panel with a vertical list of views and rows.
 */
public class FPPage extends FunViewManager.Page {
    /**
     * Public so that subclasses and UIManager can size their own views to match.
     */
    public final FunSizeAdapter sizeAdapter;
    /**
     * Public because callers add views to it directly, in the order they should appear.
     */
    public final LinearLayout list;

    public FPPage(Context context, String pageId) {
        // All account pages share GROUP_ID, which is what lets closeAllView(groupId) close every
        // one of them at once.
        super(context, ConstantInternal.ViewGroup.GROUP_ID, pageId);
        sizeAdapter = new FunSizeAdapter(context, 750f);
        setBackgroundColor(0x99000000);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = sizeAdapter.realSize(30f);
        list.setPadding(padding, 0, padding, padding);
        addView(list, new LayoutParams(sizeAdapter.realSize(650f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Back closes this page and close every account view, unless the caller sets other listeners. */
    public ToolbarViewNew addToolbar(boolean back) {
        ToolbarViewNew toolbar = new ToolbarViewNew(getContext(), sizeAdapter, back);
        // Callers such as AccountManagerView replace these defaults with the setters on the
        // returned toolbar.
        toolbar.setOnBackListener(v -> close());
        toolbar.setOnClosedListener(v -> FunViewManager.closeAllView(groupId));
        list.addView(toolbar);
        return toolbar;
    }

    /** A row to tap, named text: an icon (null for none), text and a grey note (null for none). */
    public void addRow(String icon, String text, String note, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFBBDEFB);
        int padding = sizeAdapter.realSize(20f);
        row.setPadding(padding, 0, padding, 0);
        row.setContentDescription(text);
        row.setOnClickListener(listener);
        if (icon != null) {
            ImageView image = new ImageView(getContext());
            ImgLoader.load(icon).into(image);
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(sizeAdapter.realSize(48f), sizeAdapter.realSize(48f));
            imageLp.setMarginEnd(padding);
            row.addView(image, imageLp);
        }
        // Width 0 with weight 1 lets the text take the space left over, which pushes the note to
        // the row's end.
        row.addView(text(text, Color.BLACK), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (note != null) {
            row.addView(text(note, 0xFF555555));
        }
        // Rows have a fixed 90-unit height, and a top margin of 20 units separates each row from
        // the view above it.
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeAdapter.realSize(90f));
        rowLp.topMargin = padding;
        list.addView(row, rowLp);
    }

    protected TextView text(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        // COMPLEX_UNIT_PX uses the adapter's value as raw pixels, so the size is not scaled again
        // as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeAdapter.realSize(30f));
        return view;
    }

    public void close() {
        // Closes only this page; other pages in the group stay open.
        FunViewManager.closeView(groupId, pageId);
    }
}
