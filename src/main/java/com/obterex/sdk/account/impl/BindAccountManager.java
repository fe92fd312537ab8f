package com.obterex.sdk.account.impl;

import com.obterex.sdk.account.api.FPAccountAPI;
import com.obterex.sdk.account.api.FPXAPI;
import com.obterex.sdk.account.api.FunApiCode;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;
import com.obterex.sdk.account.callback.FPAccountVerifyCallback;
import com.obterex.sdk.account.social.SocialFactory;

/**
 * Binds to the current user: a social account, or this device's guest FPX account.
 */
public class BindAccountManager {

    private BindAccountManager() {
    }

    private static class InstanceImpl {
        private static final BindAccountManager mInstance = new BindAccountManager();
    }

    public static BindAccountManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /** Signs in with the type's helper and binds that account; the updated user is saved, then handed to callback. */
    public void socialOnlyBindWithType(ConstantInternal.LoginType type, FPAccountVerifyCallback callback) {
        SocialFactory.auth(type, callback, info -> FPAccountAPI.socialBind(type, info, result -> {
            if (result.code == ConstantInternal.Code.HTTP_CODE_SUCCESS) {
                AccountManager.saveCurrentAccount(result.data);
                callback.onSuccess(result.data);
            } else {
                callback.onFail(result.code);
            }
        }));
    }

    /** The guest's FPX account becomes the user's one, also in user itself on success. */
    public void bindFPXAccount(FPUser user, FPResult.Callback<FPXUserData> callback) {
        FPUser guest = AccountManager.getInstance().getGuestAccount();
        if (guest == null) {
            callback.onResult(new FPResult<>(FunApiCode.FAIL, "no guest account on this device"));
            return;
        }
        FPXAPI.bindAccount(guest.fpxUserData, user, result -> {
            if (result.code == FunApiCode.FPX_CODE_SUCCESS) {
                user.fpxUserData = result.data;
            }
            callback.onResult(result);
        });
    }
}
