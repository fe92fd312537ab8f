/*
 * Builds the account manage page: one row per type in the config's bind list, showing the bound
 * account's social_name or the type's subtitle. Taps and toolbar actions go to the listener given
 * in setAccountManagerView. refresh keeps the rows current by comparing the saved user's JSON with
 * the copy last drawn, rebuilding only when they differ, and it runs again on the UI thread each
 * second while the page is attached.
 */
package com.obterex.sdk.account.view.user_center;

import android.app.Activity;

import com.fun.sdk.base.utils.FunResUtil;
import com.fun.sdk.base.utils.thread.ThreadUtil;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.impl.AccountManager;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal.LoginType;
import com.obterex.sdk.account.view.widget.FPPage;
import com.obterex.sdk.account.view.widget.ToolbarViewNew;

import org.json.JSONObject;

/**
 * The account manage page: a row per type of the config's bind list, with what is bound to it.
 */
public class AccountManagerView extends FPPage {
    private OnAccountManageListener listener;
    /** The saved user that the rows show. */
    private String shown;

    public interface OnAccountManageListener {
        void onToolbarClosed();

        void onToolbarBacked();

        void openEmail();

        void openPhone();

        void onClickSocial(LoginType loginType);
    }

    public AccountManagerView(Activity activity, String pageId) {
        super(activity, pageId);
    }

    public void setAccountManagerView(OnAccountManageListener listener) {
        this.listener = listener;
        refresh();
    }

    /** Rebuilds the rows when a bind or unbind changed the saved user; looks again each second while shown. */
    private void refresh() {
        FPUser user = AccountManager.getInstance().getFpUser();
        // With no saved user, the existing rows are left as they are.
        if (user != null && !user.toJson().toString().equals(shown)) {
            shown = user.toJson().toString();
            // removeAllViews also drops the toolbar, so it is added again below.
            list.removeAllViews();
            ToolbarViewNew toolbar = addToolbar(true);
            // These replace the back and close actions that addToolbar sets by default, so the
            // listener decides what happens.
            toolbar.setOnBackListener(v -> listener.onToolbarBacked());
            toolbar.setOnClosedListener(v -> listener.onToolbarClosed());
            for (LoginType type : ConfigManager.getInstance().getConfig().bindSupportTypeList) {
                JSONObject bind = user.getBindInfo(type);
                // Example: with Google bound as "Ann", its row shows "Ann"; an unbound type shows
                // its subtitle string instead.
                addRow(type.icon, FunResUtil.getString(type.title), bind == null ? FunResUtil.getString(type.subtitle) : bind.optString("social_name"), v -> {
                    if (type == LoginType.KEY_LOGIN_TYPE_EMAIL) {
                        listener.openEmail();
                    } else if (type == LoginType.KEY_LOGIN_TYPE_PHONE) {
                        listener.openPhone();
                    } else {
                        listener.onClickSocial(type);
                    }
                });
            }
        }
        // Polling stops once the page is detached. A call made while the page is not attached
        // schedules no further check.
        if (isAttachedToWindow()) {
            ThreadUtil.runOnUI(this::refresh, 1000);
        }
    }
}
