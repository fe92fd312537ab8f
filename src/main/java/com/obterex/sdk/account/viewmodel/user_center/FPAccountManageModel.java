/*
 * Drives the user-center account management page for the logged-in user. onCreate shows an
 * AccountManagerView sliding in from the right and wires its listener. The toolbar closes this
 * page or the whole group, and the email and phone rows open their bind views in bind or rebind
 * mode. Social rows either bind that account or, after a confirm dialog, unbind it. A guest
 * binding a social account goes through a social login plus an FPX bind, which on success makes
 * the bound user current and deletes the stored guest data. Each step sends BI and risk-trace
 * events.
 */
package com.obterex.sdk.account.viewmodel.user_center;

import android.content.Context;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunResUtil;
import com.fun.sdk.base.utils.FunSPref;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.account.api.FPAccountAPI;
import com.obterex.sdk.account.api.FunApiCode;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bi.BIUtils;
import com.obterex.sdk.account.bi.FPTraceRisk;
import com.obterex.sdk.account.callback.FPAccountVerifyCallback;
import com.obterex.sdk.account.impl.AccountManager;
import com.obterex.sdk.account.impl.BindAccountManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.SocialFactory;
import com.obterex.sdk.account.utils.AnimationUtils;
import com.obterex.sdk.account.utils.FPToast;
import com.obterex.sdk.account.view.user_center.AccountManagerView;
import com.obterex.sdk.account.view.widget.FP2ButtonDialog;
import com.obterex.sdk.account.viewmodel.UIManager;

public class FPAccountManageModel {
    /**
     * Used both to create the view and to close only this page on back.
     */
    private static final String PAGE_ID = "fp_user_center_account_manage";
    private AccountManagerView thisView;

    /**
     * Stays "0" until onCreate finds a user, and serves as the user id in BI events.
     */
    private String fpUid = "0";
    private Context context;

    public FPAccountManageModel(Context context) {
        this.context = context;
    }

    /**
     * With no logged-in user it only logs a warning, and no view is shown.
     */
    public void onCreate() {
        if (AccountManager.getInstance().getFpUser() != null) {
            fpUid = String.valueOf(AccountManager.getInstance().getFpUser().fpUid);
            BIUtils.userCenterOnClick(fpUid, "account_manage");
            thisView = new AccountManagerView(FunSdk.getActivity(), PAGE_ID);
            FunViewManager.showView(thisView);
            //开始位移动画
            thisView.startAnimation(AnimationUtils.inFromRightAnimation());
            // Each callback reads getFpUser() again, so it acts on the user that is current at
            // click time.
            thisView.setAccountManagerView(new AccountManagerView.OnAccountManageListener() {
                @Override
                public void onToolbarClosed() {
                    // Close plays the out animation and closes every view in the group, not just
                    // this page.
                    thisView.startAnimation(AnimationUtils.outToRightAnimation());
                    FunViewManager.closeAllView(ConstantInternal.ViewGroup.GROUP_ID);
                }

                @Override
                public void onToolbarBacked() {
                    thisView.startAnimation(AnimationUtils.outToRightAnimation());
                    // Back closes only this page and leaves the rest of the group open.
                    FunViewManager.closeView(ConstantInternal.ViewGroup.GROUP_ID, PAGE_ID);
                }

                @Override
                public void openEmail() {
                    int forward = 0;
                    //点击后需要跳转页面 输入邮箱
                    if (AccountManager.getInstance().getFpUser().getBindInfo(ConstantInternal.LoginType.KEY_LOGIN_TYPE_EMAIL) != null) {
                        forward = 2;//需要重新绑定邮箱
                        BIUtils.clickAccountManager(fpUid, "change_bind_mail");
                    } else {
                        BIUtils.clickAccountManager(fpUid, "bind_mail");
                        forward = 1;//需要绑定邮箱
                    }
                    // The risk trace records a bind "success" as soon as the row is tapped, before
                    // any binding has happened; the phone row does the same.
                    FPTraceRisk.getInstance().bind("success", "Email", 0, "");
                    UIManager.getInstance().showBindEmailView(forward);
                }

                @Override
                public void openPhone() {
                    int forward = 0;
                    //点击后需要跳转页面 输入手机号
                    if (AccountManager.getInstance().getFpUser().getBindInfo(ConstantInternal.LoginType.KEY_LOGIN_TYPE_PHONE) != null) {
                        forward = 2;//需要重新绑定手机号
                        BIUtils.clickAccountManager(fpUid, "change_bind_phone");

                    } else {
                        BIUtils.clickAccountManager(fpUid, "bind_phone");
                        forward = 1;//需要绑定手机号
                    }
                    FPTraceRisk.getInstance().bind("success", "Mobile", 0, "");
                    UIManager.getInstance().showBindPhoneView(forward);
                }

                @Override
                public void onClickSocial(ConstantInternal.LoginType loginType) {
                    // For a guest, the social account is first logged in, and the resulting user
                    // is then bound through bindFPXAccount.
                    if (AccountManager.getInstance().getFpUser().loginType == ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST) {
                        //游客登陆的直接调用账号绑定流程

                        FPTraceRisk.getInstance().bind("success", loginType.title, 0, "");
                        AccountManager.getInstance().socialLoginWithType(loginType, new FPAccountVerifyCallback() {
                            @Override
                            public void onSuccess(FPUser user) {

                                BindAccountManager.getInstance().bindFPXAccount(user, result -> {
                                    // On FPX success the bound user is recorded, the guest option
                                    // is turned off, 2 is stored as the last login type, both BI
                                    // bind events are sent, stored guest data is deleted and the
                                    // whole group closes.
                                    if (result.code == FunApiCode.FPX_CODE_SUCCESS) {
                                        AccountManager.getInstance().bindActionSuccess(user, false, loginType.title);
                                        FunSPref.putBool(context, "isShowGuest", false);
                                        FPToast.show(FunResUtil.getString("fp_account_ui__bind_success"));
                                        FunSPref.putInt(context, "SP_LOGIN_TYPE_LAST", 2);
                                        BIUtils.bindFPX(String.valueOf(user.fpUid), result.data.accountId);
                                        BIUtils.guestBind(String.valueOf(user.fpUid), result.data.accountId, user.loginType.title, true, "");
                                        //删除游客数据
                                        AccountManager.getInstance().deleteHistoryGuest();
                                        FunViewManager.closeAllView(ConstantInternal.ViewGroup.GROUP_ID);

                                    } else {

                                        // For either of these two codes, if saved guest FPX data
                                        // is still present, the guest is logged back in from that
                                        // data before the error toast; for any other code only the
                                        // toast is shown.
                                        if ((result.code == 10106 || result.code == 110004) && AccountManager.getInstance().getGuestAccount() != null && AccountManager.getInstance().getGuestAccount().fpxUserData != null) {
                                            FPUser fpUser = new FPUser();
                                            fpUser.loginType = ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST;
                                            fpUser.fpxUserData = AccountManager.getInstance().getGuestAccount().fpxUserData;
                                            AccountManager.getInstance().loginSuccess(null, fpUser);
                                        }

                                        FPToast.show(result.msg, false);
                                    }

                                    // Only a failed bind reports this; its data may be null.
                                    if (result.code != FunApiCode.FPX_CODE_SUCCESS) {
                                        BIUtils.guestBind(fpUid, result.data != null ? result.data.accountId : "", user.loginType.title, false, String.valueOf(result.code));
                                    }

                                });

                            }

                            @Override
                            public void onFail(int code) {
                                // A failed social login shows the type's title followed by the
                                // localized failure string.
                                FPToast.show(loginType.title + FunResUtil.getString("fp_account_ui__login_failed"), false);
                            }
                        });

                    } else {
                        // For non-guests, a type with no bind starts the bind-only flow, and a
                        // type that is already bound offers unbinding.
                        if (AccountManager.getInstance().getFpUser().getBindInfo(loginType) == null) {
                            FPTraceRisk.getInstance().bind("success", loginType.title, 0, "");
                            BindAccountManager.getInstance().socialOnlyBindWithType(loginType, new FPAccountVerifyCallback() {
                                @Override
                                public void onSuccess(FPUser user) {

                                    AccountManager.getInstance().bindActionSuccess(user, false, loginType.title);
                                    FPToast.show(FunResUtil.getString("fp_account_ui__bind_success"));
                                    // Success closes the whole view group; failure only goes to
                                    // the risk trace, with no toast.
                                    FunViewManager.closeAllView(ConstantInternal.ViewGroup.GROUP_ID);


                                }

                                @Override
                                public void onFail(int code) {
                                    FPTraceRisk.getInstance().bindCallback("fail", loginType.title, code, "error");
                                }
                            });

                        } else {
                            // The unbind "success" trace is sent when the row is tapped, before
                            // the dialog or the request.
                            FPTraceRisk.getInstance().unbind("success", loginType.title, 0, "");
                            // The localized template gets the type's title, and the unbind request
                            // is sent only if the user confirms.
                            FP2ButtonDialog.showView(String.format(FunResUtil.getString("fp_account_ui__social_bind_cancel_type"), loginType.title), () -> {

                                FPAccountAPI.socialUnBind(loginType, result -> {
                                    // Success here is HTTP_CODE_SUCCESS, not FPX_CODE_SUCCESS as in
                                    // the bind flow.
                                    if (result.code == ConstantInternal.Code.HTTP_CODE_SUCCESS) {
                                        FPTraceRisk.getInstance().unbindCallback("success", loginType.title, 0, "");
                                        // The response data is handed to AccountManager, and then
                                        // the social session for that type is logged out through
                                        // SocialFactory.
                                        AccountManager.getInstance().unBindActionSuccess(result.data);
                                        SocialFactory.logout(loginType);

                                    } else {
                                        // A failure goes to the risk trace with its code and
                                        // message and is also shown to the user as a toast.
                                        FPTraceRisk.getInstance().unbindCallback("fail", loginType.title, result.code, result.msg);
                                        FPToast.show(result.msg, false);
                                    }
                                });
                            });

                        }

                    }
                }
            });

        } else {
            FunLog.w("FPUserCenterModel onCreate fpUid is null ");
        }
    }
}
