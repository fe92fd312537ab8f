/*
 * Builds the SDK's account pages on FPPage and shows them through FunViewManager: the login
 * chooser, the user center, and the email or phone bind form. Each page reads the config from
 * ConfigManager when it is built, so a later config change reaches only pages opened afterwards.
 * Login results go to CallbackManager, social and guest logins run through AccountManager, and
 * deletion and binding call FPAccountAPI directly, with failures shown as failure toasts.
 */
package com.obterex.sdk.account.viewmodel;

import android.app.Activity;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunResUtil;
import com.fun.sdk.base.utils.FunSPref;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.account.api.FPAccountAPI;
import com.obterex.sdk.account.bean.FPConfig;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;
import com.obterex.sdk.account.bi.FPTraceRisk;
import com.obterex.sdk.account.callback.FPAccountVerifyCallback;
import com.obterex.sdk.account.callback.FPEventCallBack;
import com.obterex.sdk.account.impl.AccountManager;
import com.obterex.sdk.account.impl.CallbackManager;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.impl.ConstantInternal.LoginType;
import com.obterex.sdk.account.impl.ObteRexIDInternal;
import com.obterex.sdk.account.social.SocialFactory;
import com.obterex.sdk.account.utils.FPToast;
import com.obterex.sdk.account.view.widget.FP2ButtonDialog;
import com.obterex.sdk.account.view.widget.FPPage;
import com.obterex.sdk.account.view.widget.SloganView;
import com.obterex.sdk.account.viewmodel.user_center.FPAccountManageModel;

import java.util.List;

/**
 * Opens the account's views.
 */
public class UIManager {
    private UIManager() {
    }

    private static class InstanceImpl {
        private static final UIManager mInstance = new UIManager();
    }

    public static UIManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * A button per login type that a helper serves, and guest when the config shows device login
     * and the guest entry is not hidden; the result reaches the attached login callback, and the view closes.
     */
    public void showLoginView() {
        FPPage page = new FPPage(FunSdk.getActivity(), "fp_login");
        // The slogan spans the panel's width at a fixed height of 160 scaled units, above the
        // login buttons.
        page.list.addView(new SloganView().create(page.getContext(), page.sizeAdapter), ViewGroup.LayoutParams.MATCH_PARENT, page.sizeAdapter.realSize(160f));
        // Shared by every button on the page. Both outcomes close the page before reporting, so
        // the game never receives a result while the chooser is still open.
        FPAccountVerifyCallback done = new FPAccountVerifyCallback() {
            @Override
            public void onSuccess(FPUser user) {
                page.close();
                CallbackManager.getInstance().callLoginSuccess(user);
            }

            @Override
            public void onFail(int code) {
                page.close();
                CallbackManager.getInstance().callLoginFail(code);
            }
        };
        FPConfig config = ConfigManager.getInstance().getConfig();
        for (LoginType type : config.loginSupportTypeList) {
            // Only types with a registered helper get a button, so SocialFactory.init must have
            // run. A listed type without a helper is skipped rather than failing later with
            // E_LOGIN_TYPE_NOT_SUPPORT.
            if (SocialFactory.serves(type)) {
                page.addRow(type.icon, FunResUtil.getString(type.title), null, v -> AccountManager.getInstance().socialLoginWithType(type, done));
            }
        }
        // The "isShowGuest" preference defaults to true, so the guest button appears unless the
        // preference was set to false.
        if (config.showDeviceLogin && FunSPref.getBool(page.getContext(), "isShowGuest", true)) {
            LoginType guest = LoginType.KEY_LOGIN_TYPE_GUEST;
            page.addRow(guest.icon, guest.title, null, v -> AccountManager.getInstance().guestLogin(new FPEventCallBack<FPXUserData>() {
                @Override
                public void onSuccess(int code, FPResult<FPXUserData> data) {
                    // The data passed in is ignored; the saved user is reported instead, and
                    // callLoginSuccess then reports a guest by its fpxUserData.
                    done.onSuccess(AccountManager.getInstance().getFpUser());
                }

                @Override
                public void onFail(int code) {
                    done.onFail(code);
                }

                // Left empty because the shared callback closes the page.
                @Override
                public void closeView() {
                }
            }));
        }
        FunViewManager.showView(page);
    }

    /**
     * Account management, switch account, and start new game when the config shows it; delete
     * account when the config shows it and a passport user is logged in.
     */
    public void showUserCenterView() {
        Activity activity = FunSdk.getActivity();
        FPPage page = new FPPage(activity, "fp_user_center");
        page.addToolbar(false);
        // Opens account management over the user center, which stays open.
        page.addRow(null, FunResUtil.getString("fp_account_ui__account_manage"), null, v -> new FPAccountManageModel(activity).onCreate());
        page.addRow(null, FunResUtil.getString("fp_account_ui__switch_account"), null, v -> {
            // Every view is closed before the login UI opens, so the chooser is not stacked on the
            // user center.
            ObteRexIDInternal.getInstance().closeAllView();
            AccountManager.getInstance().loginUi();
        });
        FPConfig config = ConfigManager.getInstance().getConfig();
        if (config.showStartNewGame) {
            // On success every view closes and the new user is reported as a login; on failure the
            // page stays open and the code is formatted into the failed-code string.
            page.addRow(null, FunResUtil.getString("fp_account_ui__start_new_game"), null, v -> ObteRexIDInternal.getInstance().startNewGame(new FPAccountVerifyCallback() {
                @Override
                public void onSuccess(FPUser user) {
                    ObteRexIDInternal.getInstance().closeAllView();
                    CallbackManager.getInstance().callLoginSuccess(user);
                }

                @Override
                public void onFail(int code) {
                    FPToast.show(String.format(FunResUtil.getString("fp_account_ui__failed_code"), code), false);
                }
            }));
        }
        // The user is read once, when the page is built, and the delete action captures that
        // value.
        FPUser user = AccountManager.getInstance().getFpUser();
        // Guests never get a delete row, whatever the config says.
        if (config.showAccountDelete && user != null && user.loginType != LoginType.KEY_LOGIN_TYPE_GUEST) {
            // The delete request is sent only after the user confirms in the dialog; cancel sends
            // nothing.
            page.addRow(null, FunResUtil.getString("fp_account_ui__delete_account"), null, v -> FP2ButtonDialog.showView(FunResUtil.getString("fp_account_ui__delete_account_confirm"), () -> {
                FPAccountAPI.deleteAccount(result -> {
                    if (result.code == ConstantInternal.Code.HTTP_CODE_SUCCESS) {
                        // On success the views close, the game is told which user was deleted (the
                        // captured one), and logout runs last.
                        ObteRexIDInternal.getInstance().closeAllView();
                        CallbackManager.getInstance().callAccountDeleted(user);
                        AccountManager.getInstance().logout();
                    } else {
                        // On failure the server's message is shown and the user center stays open.
                        FPToast.show(result.msg, false);
                    }
                });
            }));
        }
        FunViewManager.showView(page);
    }

    public void showBindEmailView(int forward) {
        showBindView(LoginType.KEY_LOGIN_TYPE_EMAIL, forward);
    }

    public void showBindPhoneView(int forward) {
        showBindView(LoginType.KEY_LOGIN_TYPE_PHONE, forward);
    }

    /** One field and a confirm button, with a country code for a phone; forward 1 binds, 2 replaces the bound one. */
    private void showBindView(LoginType type, int forward) {
        FPPage page = new FPPage(FunSdk.getActivity(), "fp_bind");
        page.addToolbar(true);
        // This flag selects the country spinner, the input type, the account prefix and the trace
        // field used after success.
        boolean phone = type == LoginType.KEY_LOGIN_TYPE_PHONE;
        // The spinner is created for both types but added to the page only for a phone; the email
        // path never reads it.
        Spinner csc = new Spinner(page.getContext());
        if (phone) {
            FPConfig config = ConfigManager.getInstance().getConfig();
            List<FPConfig.CscCountry> countries = config.getCscList();
            ArrayAdapter<String> codes = new ArrayAdapter<>(page.getContext(), android.R.layout.simple_spinner_dropdown_item);
            int selected = 0;
            for (int i = 0; i < countries.size(); i++) {
                codes.add("+" + countries.get(i).csc + " " + countries.get(i).name);
                // The first entry whose csc equals defaultMobileCsc is selected. Example: entries
                // 1 and 86 with default 86 select index 1; with no match, the first entry stays
                // selected.
                if (selected == 0 && countries.get(i).csc.equals(config.defaultMobileCsc)) {
                    selected = i;
                }
            }
            csc.setAdapter(codes);
            csc.setSelection(selected);
            page.list.addView(csc);
        }
        EditText field = new EditText(page.getContext());
        field.setHint(FunResUtil.getString(type.title));
        field.setInputType(phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        page.list.addView(field);
        page.addRow(null, FunResUtil.getString("fp_account_ui__confirm"), null, v -> {
            // The code is taken as the text before the first space, so country names that contain
            // spaces still work. Example: "+86 China" with input " 12345 " gives "+86 12345"; an
            // email is only trimmed.
            String account = (phone ? csc.getSelectedItem().toString().split(" ")[0] + " " : "") + field.getText().toString().trim();
            FPAccountAPI.bindEmailOrPhone(type, account, forward, result -> {
                if (result.code == ConstantInternal.Code.HTTP_CODE_SUCCESS) {
                    page.close();
                    FPToast.show(FunResUtil.getString("fp_account_ui__bind_success"));
                    // The returned data goes to AccountManager together with the trace field that
                    // matches the type. On failure the page stays open so the input can be
                    // corrected.
                    AccountManager.getInstance().bindActionSuccess(result.data, false, phone ? FPTraceRisk.getInstance().mobile : FPTraceRisk.getInstance().email);
                } else {
                    FPToast.show(result.msg, false);
                }
            });
        });
        FunViewManager.showView(page);
    }
}
