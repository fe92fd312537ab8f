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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The logged-in account, saved under ConstantInternal.Shared.LOGIN_CURRENT_SP, and every account
 * logged in on this device, under LOGIN_HISTORY_SP (one guest at the most).
 */
public class AccountManager {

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

    /** The guest account of this device, null when there is none. */
    public FPUser getGuestAccount() {
        for (FPUser user : history()) {
            if (user.loginType == ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST) {
                return user;
            }
        }
        return null;
    }

    private static List<FPUser> history() {
        List<FPUser> users = new ArrayList<>();
        try {
            JSONArray array = FunJson.toJArray(FunSPref.getStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_HISTORY_SP, "[]"));
            for (int i = 0; i < array.length(); i++) {
                users.add(FPUser.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    private static void saveHistory(List<FPUser> users) {
        JSONArray array = new JSONArray();
        for (FPUser user : users) {
            array.put(user.toJson());
        }
        FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_HISTORY_SP, array.toString());
    }

    private static boolean isGuest(FPUser user) {
        return user.loginType == ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST;
    }

    /** Saved as the current account and first in the history, in place of its older entry. */
    public static void saveCurrentAccount(FPUser user) {
        FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_CURRENT_SP, user.toJson().toString());
        List<FPUser> users = history();
        users.removeIf(old -> isGuest(user) ? isGuest(old) : old.fpUid == user.fpUid);
        users.add(0, user);
        saveHistory(users);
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
     * Logs the saved account in again without a view (a guest through the FPX server, any other
     * user through its passport session); the result goes to the attached login callback. With no
     * saved account, or when that fails, the login view opens.
     */
    public void login(FPInfo fpInfo) {
        FPUser saved = getFpUser();
        if (saved == null) {
            loginUi();
            return;
        }
        int success = isGuest(saved) ? FunApiCode.FPX_CODE_SUCCESS : ConstantInternal.Code.HTTP_CODE_SUCCESS;
        FPResult.Callback<FPUser> relogin = result -> {
            if (result.code == success) {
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

    /** Removes the guest of that FPX account id from this device, as current account too. */
    public void deleteGuestAccount(String uid) {
        List<FPUser> users = history();
        users.removeIf(user -> isGuest(user) && uid.equals(user.fpxUserData.accountId));
        saveHistory(users);
        FPUser current = getFpUser();
        if (current != null && isGuest(current) && uid.equals(current.fpxUserData.accountId)) {
            FunSPref.remove(FunSdk.getAppContext(), ConstantInternal.Shared.LOGIN_CURRENT_SP);
        }
    }

    /** Removes this device's guest from the history once it is bound to a passport user. */
    public void deleteHistoryGuest() {
        List<FPUser> users = history();
        users.removeIf(AccountManager::isGuest);
        saveHistory(users);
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
