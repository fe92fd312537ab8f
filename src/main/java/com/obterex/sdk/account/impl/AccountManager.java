package com.obterex.sdk.account.impl;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunJson;
import com.fun.sdk.base.utils.FunSPref;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.account.FPInfo;
import com.obterex.sdk.account.api.FPAccountAPI;
import com.obterex.sdk.account.api.FPXAPI;
import com.obterex.sdk.account.api.FunApiCode;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;
import com.obterex.sdk.account.bi.BIUtils;
import com.obterex.sdk.account.bi.FPTraceRisk;
import com.obterex.sdk.account.callback.FPAccountVerifyCallback;
import com.obterex.sdk.account.callback.FPEventCallBack;
import com.obterex.sdk.account.social.SocialFactory;
import com.obterex.sdk.account.viewmodel.UIManager;

import org.json.JSONObject;

/**
 * The logged-in account, saved under ConstantInternal.Shared.LOGIN_CURRENT_SP, and the accounts
 * logged in on this device, under LOGIN_HISTORY_SP.
 */
public class AccountManager {
    private static final String GUEST = "guest";

    private AccountManager() {
    }

    private static class InstanceImpl {
        private static final AccountManager mInstance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /** Null when no one is logged in. */
    public FPUser getFpUser() {
        String json = FunSPref.getStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_CURRENT_SP, "");
        return json.isEmpty() ? null : FPUser.fromJson(FunJson.toJObject(json));
    }

    /** This device's guest account, null when there is none. */
    public FPUser getGuestAccount() {
        JSONObject guest = FunJson.optJObject(history(), GUEST);
        return guest == null ? null : FPUser.fromJson(guest);
    }

    /** The accounts logged in on this device by fpUid, and its guest under GUEST. */
    private static JSONObject history() {
        return FunJson.toJObject(FunSPref.getStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_HISTORY_SP, "{}"));
    }

    /** A null user removes the entry. */
    private static void putHistory(String key, FPUser user) {
        JSONObject history = history();
        FunJson.put(history, key, user == null ? null : user.toJson());
        FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_HISTORY_SP, history.toString());
    }

    private static boolean isGuest(FPUser user) {
        return user.loginType == ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST;
    }

    /** Saved as the current account and in the history, in place of its older entry. */
    public static void saveCurrentAccount(FPUser user) {
        FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_CURRENT_SP, user.toJson().toString());
        putHistory(isGuest(user) ? GUEST : String.valueOf(user.fpUid), user);
    }

    /** Saves the user, reports the login to BI, then to callback when there is one. */
    public void loginSuccess(FPAccountVerifyCallback callback, FPUser user) {
        saveCurrentAccount(user);
        BIUtils.clickFPXLoginFinish(String.valueOf(user.fpUid), user.loginType.title, true, "");
        if (callback != null) {
            callback.onSuccess(user);
        }
    }

    public void guestLogin(FPEventCallBack<FPXUserData> callback) {
        FPXAPI.guestLogin(result -> {
            boolean ok = result.code == FunApiCode.FPX_CODE_SUCCESS;
            FPTraceRisk.getInstance().loginPassportGuest(ok ? "success" : "fail", result.code, result.msg);
            if (ok) {
                loginSuccess(null, result.data);
                callback.onSuccess(result.code, new FPResult<FPXUserData>(result.code, result.msg).setData(result.data.fpxUserData));
            } else {
                callback.onFail(result.code);
            }
        });
    }

    /** Signs in with the type's helper, then logs that account in on the passport server. */
    public void socialLoginWithType(ConstantInternal.LoginType type, FPAccountVerifyCallback callback) {
        SocialFactory.auth(type, callback, info -> FPAccountAPI.socialLogin(type, info, result -> {
            boolean ok = result.code == ConstantInternal.Code.HTTP_CODE_SUCCESS;
            FPTraceRisk.getInstance().thirdLoginAuth(ok ? "success" : "fail", type.title, result.code, result.msg);
            if (ok) {
                loginSuccess(callback, result.data);
            } else {
                callback.onFail(result.code);
            }
        }));
    }

    public void loginUi() {
        UIManager.getInstance().showLoginView();
    }

    /**
     * The saved account logs in again (a guest on the FPX server, a user by its passport session)
     * and reaches the attached login callback; else the login view opens.
     */
    public void login(FPInfo fpInfo) {
        FPUser saved = getFpUser();
        if (saved == null) {
            loginUi();
            return;
        }
        FPResult.Callback<FPUser> relogin = result -> {
            if (result.data != null) {
                loginSuccess(null, result.data);
                CallbackManager.getInstance().callLoginSuccess(result.data);
            } else {
                loginUi();
            }
        };
        if (isGuest(saved)) {
            FPXAPI.guestLogin(relogin);
        } else {
            FPAccountAPI.checkSession(relogin);
        }
    }

    /** Forgets the current account, ends its social session, and reports the logout. */
    public void logout() {
        FPUser user = getFpUser();
        FunSPref.remove(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_CURRENT_SP);
        if (user != null) {
            SocialFactory.logout(user.loginType);
        }
        CallbackManager.getInstance().callLogout();
    }

    /** Removes this device's guest when uid is its FPX account id. */
    public void deleteGuestAccount(String uid) {
        FPUser guest = getGuestAccount();
        if (guest != null && uid.equals(guest.fpxUserData.accountId)) {
            deleteHistoryGuest();
        }
    }

    /** Removes this device's guest, once it is bound to a passport user. */
    public void deleteHistoryGuest() {
        putHistory(GUEST, null);
    }

    /** The user updated by a bind replaces the saved one; closeView closes the account's views. */
    public void bindActionSuccess(FPUser user, boolean closeView, String channel) {
        saveCurrentAccount(user);
        FPTraceRisk.getInstance().bindCallback("success", channel, 0, "");
        if (closeView) {
            FunViewManager.closeAllView(ConstantInternal.ViewGroup.GROUP_ID);
        }
    }

    public void unBindActionSuccess(FPUser user) {
        saveCurrentAccount(user);
    }
}
