/*
 * Acts as the process-wide singleton that fronts the account SDK. init stores the FPInfo, presets
 * privacy consent by area, sets up Huawei, hands build info to ConfigManager, loads the remote
 * config (falling back to the cached copy), and starts the social helpers for the CN or non-CN
 * area. Each public entry point, such as login, social login or bind, guest login, switch and the
 * user center, first runs checkInit. checkInit repeats the same fetch-or-cache step if init has
 * not completed, then hands off to AccountManager, BindAccountManager or UIManager. The flags
 * isInit, isFinishLoginAccount and isFinishSwitchAccount are shared across calls, and results come
 * back through the given callback or through CallbackManager.
 */
package com.obterex.sdk.account.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.DeviceUtils;
import com.fun.sdk.base.utils.FunLanguageUtils;
import com.fun.sdk.base.utils.FunSPref;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.account.FPAccountAreaEnum;
import com.obterex.sdk.account.FPInfo;
import com.obterex.sdk.account.api.FPAccountAPI;
import com.obterex.sdk.account.api.FPXAPI;
import com.obterex.sdk.account.api.FunApiCode;
import com.obterex.sdk.account.bean.FPConfig;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;
import com.obterex.sdk.account.bi.BIUtils;
import com.obterex.sdk.account.callback.FPAccountDeleteCallback;
import com.obterex.sdk.account.callback.FPAccountVerifyCallback;
import com.obterex.sdk.account.callback.FPEventCallBack;
import com.obterex.sdk.account.callback.FPLoginCallback;
import com.obterex.sdk.account.delegate.FPXDelegate;
import com.obterex.sdk.account.social.SocialFactory;
import com.obterex.sdk.account.social.impl.FacebookHelper;
import com.obterex.sdk.account.social.impl.GoogleHelper;
import com.obterex.sdk.account.social.impl.HuaweiHelper;
import com.obterex.sdk.account.social.impl.QHelper;
import com.obterex.sdk.account.social.impl.RichHelper;
import com.obterex.sdk.account.social.impl.WXHelper;
import com.obterex.sdk.account.utils.FPClickUtils;
import com.obterex.sdk.account.viewmodel.UIManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ObteRexIDInternal {

    /**
     * Stays null until init runs. setInit passes it to SocialFactory, and login passes it to
     * AccountManager.
     */
    private FPInfo fpInfo;
    /**
     * Changed only through setInit, and read by checkInit to skip a second config request.
     */
    private boolean isInit = false;

    //是否可点击登录的标识
    private boolean isFinishLoginAccount = true;

    //是否可点击切换的标识
    private Boolean isFinishSwitchAccount = true;

    private ObteRexIDInternal() {
    }

    /**
     * The JVM builds mInstance once, on the first getInstance call, under its class-initialization
     * locking.
     */
    private static class InstanceImpl {
        private static final ObteRexIDInternal mInstance = new ObteRexIDInternal();
    }

    public static ObteRexIDInternal getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Receives true when a fresh config or the cached one was applied, and false only when the
     * fetch failed and no cache exists.
     */
    public interface OnCheckInitListener {
        void onResult(boolean isOk);
    }


    public void init(FPInfo fpInfo) {
        // A null argument becomes a default FPInfo, so the later field reads on this.fpInfo have
        // an object to read from.
        if (fpInfo == null) {
            this.fpInfo = new FPInfo();
        } else {
            this.fpInfo = fpInfo;
        }

        // Privacy consent starts as agreed for every area except CN.
        this.fpInfo.isDefaultPrivacyAgree = this.fpInfo.gameArea != FPAccountAreaEnum.CN;

        checkHuawei(this.fpInfo);
        ConfigManager.getInstance().setBuildInfo(this.fpInfo);

        FunLog.e("[AccountInternal|init]");
        Activity activity = FunSdk.getActivity();


        // When ConfigManager reports that no request is needed, init completes at once with
        // whatever config it already holds.
        if (ConfigManager.getInstance().isNeedHttpRequest()) {
            FPAccountAPI.getConfig(result -> {
                // Success needs code 0 and non-null data. Otherwise the cache is applied, and if
                // there is none isInit stays false and only a log line is written, so a later
                // checkInit tries again.
                if (result.code == 0 && result.data != null) {
                    ConfigManager.getInstance().setConfig(result.data);
                    setInit(true);
                } else {
                    FPConfig cache = ConfigManager.getInstance().getFpConfigCache();
                    if (cache == null) {
                        FunLog.e("[AccountInternal|init] getConfig fail: plz check server");
                    } else {
                        ConfigManager.getInstance().setConfig(cache);
                        setInit(true);
                    }
                }
            });
        } else {
            setInit(true);
        }


        // The language is applied only when an Activity exists and lang is non-empty.
        if (activity != null && this.fpInfo.lang != null && !this.fpInfo.lang.isEmpty()) {
            FunLanguageUtils.init(activity, this.fpInfo.lang);
        }


        // Filled only in the non-CN branch, where it carries the single key clientId.
        JSONObject authInfo = new JSONObject();

        boolean isChina = (this.fpInfo.gameArea == FPAccountAreaEnum.CN);
        if (isChina) {
            JSONObject q = this.fpInfo.socialConfig.get("Q");
            QHelper.getInstance().init(q);

            JSONObject w = this.fpInfo.socialConfig.get("WX");
            WXHelper.getInstance().init(w);

            // RichHelper is started only when richAuthId is non-empty, and it receives the id
            // wrapped as {"appId": id}.
            if (!TextUtils.isEmpty(this.fpInfo.richAuthId)) {
                try {
                    JSONObject authId = new JSONObject();
                    authId.put("appId", this.fpInfo.richAuthId);
                    RichHelper.getInstance().init(authId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // The same authInfo object goes to the Google, Facebook and Huawei helpers.
            try {
                authInfo.put("clientId", this.fpInfo.googleClientId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (null != GoogleHelper.getInstance()) {
                GoogleHelper.getInstance().init(authInfo);
            }
            if (null != FacebookHelper.getInstance()) {
                FacebookHelper.getInstance().init(authInfo);
            }
            HuaweiHelper.getInstance().init(authInfo);
        }
    }

    /**
     * Enables Huawei login only when the "Huawei" entry in socialConfig has useHuaweiLogin equal
     * to "1". A missing key makes getString throw, the exception is caught, and the Huawei flag is
     * left untouched.
     */
    private void checkHuawei(FPInfo fpInfo) {
        JSONObject huawei = fpInfo.socialConfig.get("Huawei");
        if (huawei != null) {
            try {
                String useHuawei = huawei.getString("useHuaweiLogin");
                if ("1".equals(useHuawei)) {
                    HuaweiHelper.getInstance().setUseHuawei(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The listener may be null. The same fetch-or-cache rules as in init apply here, but the
     * outcome is reported to the listener.
     */
    public void checkInit(final OnCheckInitListener listener) {
        if (isInit) {
            if (listener != null) {
                listener.onResult(true);
            }
        } else {
            if (ConfigManager.getInstance().isNeedHttpRequest()) {
                FPAccountAPI.getConfig(result -> {
                    if (result.code == 0 && result.data != null) {
                        ConfigManager.getInstance().setConfig(result.data);
                        setInit(true);
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    } else {
                        FPConfig configCache = ConfigManager.getInstance().getFpConfigCache();
                        if (configCache == null) {
                            if (listener != null) {
                                listener.onResult(false);
                            }
                            FunLog.e("[AccountInternal|checkInit] getConfig fail: plz check server");
                        } else {
                            FunLog.e("[AccountInternal|checkInit] getConfig fail: start use cache");
                            ConfigManager.getInstance().setConfig(configCache);
                            setInit(true);
                            if (listener != null) {
                                listener.onResult(true);
                            }
                        }
                    }
                });
            } else {
                setInit(true);
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        }
    }


    //每个渠道的登陆.视平台账号(in) 然后验证
    public void thirdLogin(ConstantInternal.LoginType socialType, FPLoginCallback callBack) {
        // Unlike socialLoginWithType, this runs without checkInit. On failure it records a BI
        // event with the code as a string, then reports a non-guest failure.
        AccountManager.getInstance().socialLoginWithType(socialType, new FPAccountVerifyCallback() {
            @Override
            public void onSuccess(FPUser user) {
                callBack.onSuccess(user);
            }

            @Override
            public void onFail(int code) {
                BIUtils.clickFPXLoginFinish("", "fp", false, String.valueOf(code));
                callBack.onFail(false, code);
            }
        });
    }


    /**
     * When init has not completed, the callback receives FunApiCode.FAIL, not ERROR_CODE_NO_INIT.
     */
    public void socialLoginWithType(ConstantInternal.LoginType socialType, FPLoginCallback callBack) {
        checkInit(isInit -> {
            if (isInit) {
                AccountManager.getInstance().socialLoginWithType(socialType, new FPAccountVerifyCallback() {
                    @Override
                    public void onSuccess(FPUser user) {
                        callBack.onSuccess(user);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(false, code);
                    }
                });
            } else {
                callBack.onFail(false, FunApiCode.FAIL);
            }
        });
    }


    /**
     * Works like socialLoginWithType, but goes through BindAccountManager and reports failure with
     * a code only.
     */
    public void socialOnlyBindWithType(ConstantInternal.LoginType socialType, FPAccountVerifyCallback callBack) {
        checkInit(isInit -> {
            if (isInit) {
                BindAccountManager.getInstance().socialOnlyBindWithType(socialType, new FPAccountVerifyCallback() {
                    @Override
                    public void onSuccess(FPUser user) {
                        callBack.onSuccess(user);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
            } else {
                callBack.onFail(FunApiCode.FAIL);
            }
        });
    }


    /**
     * A tap is rejected by the fast-click check or while a guest or UI login is still pending, and
     * a rejected tap gets no callback. The flag is reset on success, on failure and when init
     * fails.
     */
    public void guestLogin(FPLoginCallback callback) {

        if (FPClickUtils.isFastClick() || !isFinishLoginAccount) {
            FunLog.e("[AccountInternal|guestLogin] fast click");
            return;
        }
        isFinishLoginAccount = false;
        checkInit(isInit -> {
            if (isInit) {
                AccountManager.getInstance().guestLogin(new FPEventCallBack<FPXUserData>() {
                    @Override
                    public void onSuccess(int code, FPResult<FPXUserData> data) {
                        // Passes the inner FPXUserData, not the FPResult wrapper, to
                        // onGuestSuccess.
                        callback.onGuestSuccess(data.data);
                        FunLog.d("FPAccountAPI.guestLogin(result==" + data);
                        isFinishLoginAccount = true;
                    }

                    @Override
                    public void onFail(int code) {
                        callback.onFail(true, code);
                        isFinishLoginAccount = true;
                    }

                    @Override
                    public void closeView() {

                    }
                });
            } else {
                isFinishLoginAccount = true;
                callback.onFail(false, FunApiCode.FAIL);
            }
        });


    }

    public void loginUI(FPLoginCallback callback) {

        FunLog.e("[AccountInternal|login]");
        // The callback is registered with CallbackManager before the click check, so this happens
        // even when the tap is then rejected.
        CallbackManager.getInstance().attachLoginCallback(callback);
        if (FPClickUtils.isFastClick() || !isFinishLoginAccount) {
            FunLog.e("[AccountInternal|switchAccount] fast click");
            return;
        }
        isFinishLoginAccount = false;
        checkInit(isInit -> {
            if (isInit) {
                AccountManager.getInstance().loginUi();
            } else {
                // Not being initialized is reported through CallbackManager as ERROR_CODE_NO_INIT
                // (-10000). login, by contrast, calls the callback directly with FunApiCode.FAIL.
                CallbackManager.getInstance().callLoginFail(ConstantInternal.Code.ERROR_CODE_NO_INIT);
            }
            // Cleared as soon as checkInit answers, not when the login UI closes, so the flag only
            // blocks taps while the config check is pending.
            isFinishLoginAccount = true;
        });
    }

    //游戏方主动调取账号登陆
    public void login(FPLoginCallback callback) {

        FunLog.e("[AccountInternal|login]");
        CallbackManager.getInstance().attachLoginCallback(callback);
        if (FPClickUtils.isFastClick() || !isFinishLoginAccount) {
            FunLog.e("[AccountInternal|login] fast click");
            return;
        }

        isFinishLoginAccount = false;
        checkInit(isInit -> {
            if (isInit) {
                // The flag is cleared right after AccountManager.login returns.
                AccountManager.getInstance().login(fpInfo);
                isFinishLoginAccount = true;
            } else {
                isFinishLoginAccount = true;
                callback.onFail(false, FunApiCode.FAIL);
            }
        });
    }


    /**
     * 验证通过之后跳转的切换账号页面
     */
    public void switchAccountByNameAuthentication(FPLoginCallback callback) {
        // Registers an adapter that forwards all four events to the caller's callback.
        CallbackManager.getInstance().attachLoginCallback(new FPLoginCallback() {
            @Override
            public void onSuccess(FPUser user) {
                callback.onSuccess(user);
            }

            @Override
            public void onGuestSuccess(FPXUserData user) {
                callback.onGuestSuccess(user);
            }

            @Override
            public void onFail(Boolean isGuest, int code) {
                callback.onFail(isGuest, code);
            }

            @Override
            public void onLogout() {
                callback.onLogout();
            }
        });
        // Only isFinishSwitchAccount gates this entry; there is no fast-click check, and the
        // login-flow flag is not consulted.
        if (!isFinishSwitchAccount) {
            FunLog.e("[AccountInternal|switchAccount] fast click");
            return;
        }

        isFinishSwitchAccount = false;
        FunLog.e("[AccountInternal|switchAccount]");
        checkInit(isInit -> {
            if (isInit) {
                AccountManager.getInstance().loginUi();
            } else {
                CallbackManager.getInstance().callLoginFail(ConstantInternal.Code.ERROR_CODE_NO_INIT);
            }
            isFinishSwitchAccount = true;
        });
    }

    public void changeAccount(FPLoginCallback callback) {
        // Registers a login callback whose methods do nothing, so this class passes no outcome of
        // the login UI opened below to any caller. No click guard or checkInit runs first.
        CallbackManager.getInstance().attachLoginCallback(new FPLoginCallback() {
            @Override
            public void onSuccess(FPUser user) {

            }

            @Override
            public void onGuestSuccess(FPXUserData user) {

            }

            @Override
            public void onFail(Boolean isGuest, int code) {

            }

            @Override
            public void onLogout() {

            }
        });
        AccountManager.getInstance().loginUi();
    }

    public void startNewGame(FPAccountVerifyCallback callBack) {

        // The player UUID is refreshed before the user check, so it changes even when the method
        // then fails.
        DeviceUtils.refreshPlayerUUID();

        FPUser fpUser = AccountManager.getInstance().getFpUser();
        // A current user with fpxUserData is required. Without one the callback fails with
        // CODE_VERIFY_VIEW_FAIL (-30000) and no request is sent.
        if (fpUser != null && fpUser.fpxUserData != null) {
            FPXAPI.startNewGame(true, fpUser.fpxUserData.sessionKey, result -> {
                // This request reports success as FPX_CODE_SUCCESS, not HTTP_CODE_SUCCESS as the
                // config requests do.
                if (result.code == FunApiCode.FPX_CODE_SUCCESS) {
                    // On success the steps run in this order: signal logout, store 1 under
                    // "SP_LOGIN_TYPE_LAST", save the returned account as current, then report
                    // success.
                    CallbackManager.getInstance().callLogout();
                    FunSPref.putInt(FunSdk.getAppContext(), "SP_LOGIN_TYPE_LAST", 1);
                    AccountManager.saveCurrentAccount(result.data);
                    callBack.onSuccess(result.data);
                } else {
                    callBack.onFail(result.code);
                }
            });
        } else {
            callBack.onFail(ConstantInternal.Code.CODE_VERIFY_VIEW_FAIL);
        }
    }

    public void attachDeleteAccountCallback(FPAccountDeleteCallback accountDeleteCallback) {
        CallbackManager.getInstance().attachDeleteAccountCallback(accountDeleteCallback);
    }

    public void logout() {
        AccountManager.getInstance().logout();
    }

    public void openUserCenter() {
        FunLog.d("[AccountInternal|openUserCenter]");
        // Only the fast-click check applies. If init fails, nothing is shown and no result is
        // reported.
        if (FPClickUtils.isFastClick()) {
            FunLog.e("[AccountInternal|openUserCenter] fast click");
            return;
        }

        checkInit(isInit -> {
            if (isInit) {
                UIManager.getInstance().showUserCenterView();
            }
        });
    }

    /**
     * Each call re-runs SocialFactory.init with fpInfo and the current config, so fpInfo must
     * already be set. A successful fetch in checkInit therefore triggers it again.
     */
    private void setInit(boolean init) {
        isInit = init;
        SocialFactory.init(fpInfo, ConfigManager.getInstance().getConfig());
    }

    public void setAccountDelegate(FPXDelegate delegate) {
        CallbackManager.getInstance().attachFPXDelegate(delegate);
    }

    public void closeAllView() {
        FunViewManager.closeAllView(ConstantInternal.ViewGroup.GROUP_ID);
    }

    public void deleteGuestAccount(String uid) {
        AccountManager.getInstance().deleteGuestAccount(uid);
    }
}
