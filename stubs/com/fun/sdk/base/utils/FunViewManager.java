// Stand-in for the base SDK's view manager: SDK pages shown over the activity's content, kept in
// a stack by group id and page id; back closes the top one.
package com.fun.sdk.base.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fun.sdk.base.FunSdk;

import java.util.ArrayList;
import java.util.List;

public final class FunViewManager {
    private static final List<Page> pages = new ArrayList<>();

    private FunViewManager() {
    }

    /** A full-screen SDK page. */
    public static class Page extends FrameLayout {
        public final String groupId;
        public final String pageId;

        public Page(Context context, String groupId, String pageId) {
            super(context);
            this.groupId = groupId;
            this.pageId = pageId;
            setClickable(true);
        }
    }

    /** A page of the same group and id replaces the one shown. */
    public static void showView(Page page) {
        closeView(page.groupId, page.pageId);
        ViewGroup content = FunSdk.getActivity().findViewById(android.R.id.content);
        content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.add(page);
    }

    public static void closeView(String groupId, String pageId) {
        for (Page page : new ArrayList<>(pages)) {
            if (page.groupId.equals(groupId) && page.pageId.equals(pageId)) {
                remove(page);
            }
        }
    }

    public static void closeAllView(String groupId) {
        for (Page page : new ArrayList<>(pages)) {
            if (page.groupId.equals(groupId)) {
                remove(page);
            }
        }
    }

    /** Closes the top page; false when none is shown. */
    public static boolean isConsumeBackPressed() {
        if (pages.isEmpty()) {
            return false;
        }
        remove(pages.get(pages.size() - 1));
        return true;
    }

    private static void remove(Page page) {
        pages.remove(page);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
    }
}
